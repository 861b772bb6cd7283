/*
 * Defers an action by posting it to the window's decor view, so it runs later on the main thread.
 */
package com.ss.android.ugc.aweme.base.activity;

import android.app.Activity;

/**
 * 等页面当前这一帧画完再执行动作（关闭动画从画好的画面开始）
 */
public class RtcVibrator {
    public static void perform(Activity activity, RtcVibratorFactory action) {
        activity.getWindow().getDecorView().post(action::onAction);
    }
}
