package com.bytedance.ies.xelement.picker.listener;

/**
 * Told when the picked time changes.
 */
public interface TimeChangeListener {
    void onTimeChanged();
}
