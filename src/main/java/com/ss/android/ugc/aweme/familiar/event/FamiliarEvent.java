/*
 * Immutable event carrying one int type fixed at construction.
 */
package com.ss.android.ugc.aweme.familiar.event;

/**
 * 好友流“已看完”提示的事件：0 显示，1 淡出结束，2 点击返回首页
 */
public class FamiliarEvent {
    public final int type;

    public FamiliarEvent(int type) {
        this.type = type;
    }
}
