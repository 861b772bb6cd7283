package com.bytedance.ies.xelement.picker.adapter;

/**
 * The numbers from min up to max counted modulo mod, so a range may wrap: 22..2 mod 24 is 22, 23,
 * 0, 1, 2.
 */
public final class WheelCircularAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final int mod;

    public WheelCircularAdapter(int minValue, int maxValue, int mod) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.mod = mod;
    }

    @Override
    public int getItemsCount() {
        return (maxValue - minValue + mod) % mod + 1;
    }

    @Override
    public Object getItem(int index) {
        return (minValue + index) % mod;
    }
}
