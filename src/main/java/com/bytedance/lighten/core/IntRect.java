/*
 * Holds a rectangle's four edges as mutable public ints, all zero until assigned.
 */
package com.bytedance.lighten.core;

    /**
     * 支持Int类型的Rect
     */
    public final class IntRect {
        /**
         * 坐标
         */
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
