package com.ss.android.ugc.aweme.main.bubble;

/**
 * 收起首页上的气泡提示
 */
public class BubbleEvent {
}
