/*
 * Counts max - min + 1 items and maps index i to min + i. For example, 1..12 gives 12 items, index
 * 0 is 1 and index 11 is 12.
 */
package com.bytedance.ies.xelement.picker.adapter;

/**
 * The numbers min..max, both included.
 */
public final class WheelNumericAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;

    public WheelNumericAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        return minValue + index;
    }
}
