/*
 * Mutable holder passed to setFocusAreas; the constructor takes the view size first, then the tap
 * point, then the scale.
 */
package com.ss.android.ttvecamera;

/**
 * 点击对焦区域：预览视图大小、点击位置和对焦框缩放。
 */
public class FocusArea {
    public int viewWidth;
    public int viewHeight;
    public int x;
    public int y;
    public float scaleFactor;

    public FocusArea(int viewWidth, int viewHeight, int x, int y, float scaleFactor) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.x = x;
        this.y = y;
        this.scaleFactor = scaleFactor;
    }
}
