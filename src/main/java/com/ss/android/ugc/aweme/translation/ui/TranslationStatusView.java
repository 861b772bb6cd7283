/*
 * Declares only the StatusCallback contract, whose status is a plain int.
 */
package com.ss.android.ugc.aweme.translation.ui;

/**
 * 翻译状态视图：状态由 StatusCallback 记下
 */
public class TranslationStatusView {
    public interface StatusCallback {
        void setStatus(int status);
    }
}
