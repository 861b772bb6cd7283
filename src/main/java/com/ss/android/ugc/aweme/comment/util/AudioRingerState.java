/*
 * Callback for the outcome of a phone-binding check, where true means binding is needed first.
 */
package com.ss.android.ugc.aweme.comment.util;

/**
 * 绑定手机检查的结果：true 表示要先绑手机、这次不发
 */
public interface AudioRingerState {
    void onResult(boolean needBind);
}
