package com.bytedance.ies.xelement.picker.listener;

/**
 * Told when a wheel settles on an item.
 */
public interface WheelChangeListener {
    void onItemSelected(int index);
}
