/*
 * Single-method callback for key-down events, usable as a lambda.
 */
package com.ss.android.ugc.aweme.base.activity;

import android.view.KeyEvent;

/**
 * 页面把按键事件交给注册的监听者；返回 true 表示已消费
 */
public interface KeyEventListener {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
