package com.ss.android.ugc.aweme.translation.ui;

/**
 * 翻译结果的监听方
 */
public interface TranslationListener {
}
