/*
 * Eagerly creates a single shared tracker; its enabled flag starts true and callers may change it.
 */
package com.brilaria.lite.analytics;

/**
 * 埋点管理
 */
public final class AnalyticsTracker {
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    /** 埋点是否启用 */
    public boolean enabled = true;

    public static AnalyticsTracker getInstance() {
        return instance;
    }
}
