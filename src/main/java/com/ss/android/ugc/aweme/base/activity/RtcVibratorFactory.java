/*
 * No-argument action that RtcVibrator.perform posts to run later.
 */
package com.ss.android.ugc.aweme.base.activity;

/**
 * 页面准备好后要做的动作
 */
public interface RtcVibratorFactory {
    void onAction();
}
