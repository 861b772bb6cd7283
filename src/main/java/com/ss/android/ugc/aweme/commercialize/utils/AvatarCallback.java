/*
 * Single-method callback with no arguments, used to signal that an avatar needs refreshing.
 */
package com.ss.android.ugc.aweme.commercialize.utils;

/**
 * 头像需要刷新时回调
 */
public interface AvatarCallback {
    void onCallback();
}
