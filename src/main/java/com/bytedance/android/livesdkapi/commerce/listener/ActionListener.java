package com.bytedance.android.livesdkapi.commerce.listener;

/**
 * Receives the promotion state and the user actions that commerce messages report.
 */
public interface ActionListener {
    void reportState(String state);

    void reportAction(String target, String detail);
}
