package com.bytedance.ies.xelement.picker.adapter;

/**
 * The values a wheel scrolls through.
 */
public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);
}
