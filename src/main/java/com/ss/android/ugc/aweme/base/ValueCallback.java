/*
 * Single-method callback taking one untyped result; callers cast it themselves.
 */
package com.ss.android.ugc.aweme.base;

/**
 * 带一个结果的回调
 */
public interface ValueCallback {
    void run(Object value);
}
