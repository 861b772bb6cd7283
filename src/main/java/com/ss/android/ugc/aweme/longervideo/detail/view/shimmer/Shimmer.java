/*
 * Mutable shimmer settings held in public fields. The constructor runs update once, so colors and
 * positions match the defaults. After changing baseColor, highlightColor, intensity or dropoff,
 * callers must call update again, because nothing else recomputes the two arrays. computeWidth and
 * computeHeight turn a view's size into the shimmer's size.
 */
package com.ss.android.ugc.aweme.longervideo.detail.view.shimmer;

import android.animation.ValueAnimator;

/**
 * 闪光占位的参数：形状（0 线性，1 径向）、方向（0 左到右，1 上到下，2 右到左，3 下到上）、渐变颜色与位置、
 * 倾斜角、动画时长与重复。默认是一道白色高光从左到右扫过半透明的底色。
 */
public class Shimmer {
    public int shape = 0;
    public int direction = 0;
    /**
     * White at alpha 0x4C, about 30% opaque.
     */
    public int baseColor = 0x4CFFFFFF;
    public int highlightColor = 0xFFFFFFFF;
    /**
     * Four stops: base, highlight, highlight, base. The gradient rises to a flat band of highlight
     * and falls back to base.
     */
    public final int[] colors = new int[4];
    public final float[] positions = new float[4];
    public float intensity = 0f;
    public float dropoff = 0.5f;
    public int fixedWidth = 0;
    public int fixedHeight = 0;
    public float widthRatio = 1f;
    public float heightRatio = 1f;
    public float tilt = 20f;
    public boolean alphaShimmer = true;
    public boolean translucent = true;
    public boolean autoStart = true;
    public int repeatCount = ValueAnimator.INFINITE;
    public int repeatMode = ValueAnimator.RESTART;
    public long animationDuration = 1000L;
    public long repeatDelay = 0L;
    public long startDelay = 0L;

    public Shimmer() {
        update();
    }

    /** 按底色、高光、强度和衰减重算渐变的颜色与位置 */
    public final void update() {
        colors[0] = baseColor;
        colors[1] = highlightColor;
        colors[2] = highlightColor;
        colors[3] = baseColor;
        // With the defaults (intensity 0, dropoff 0.5), the positions are 0.25, 0.4995, 0.5005 and
        // 0.75. That gives a thin highlight centred at 0.5 that fades to base over 0.25 on each
        // side.
        positions[0] = Math.max((1f - intensity - dropoff) / 2f, 0f);
        // The 0.001 keeps stops 1 and 2 apart even when intensity is 0. max and min clamp every
        // stop into 0..1; for example, dropoff 1.2 pins stop 0 at 0.
        positions[1] = Math.max((1f - intensity - 0.001f) / 2f, 0f);
        positions[2] = Math.min((1f + intensity + 0.001f) / 2f, 1f);
        positions[3] = Math.min((1f + intensity + dropoff) / 2f, 1f);
    }

    public int computeWidth(int width) {
        // A positive fixedWidth wins. Otherwise the ratio scales the given width and the result is
        // rounded, so ratio 1.5 on a width of 101 gives 152.
        return fixedWidth > 0 ? fixedWidth : Math.round(widthRatio * width);
    }

    public int computeHeight(int height) {
        return fixedHeight > 0 ? fixedHeight : Math.round(heightRatio * height);
    }
}
