/*
 * Holds a rectangle's four edges as mutable public floats, all set by the constructor; nothing
 * checks their order.
 */
package com.bytedance.lighten.core;

    /**
     * 支持Float类型的Rect
     */
    public final class FloatRect {
        /**
         * 坐标
         */
        public float left;
        public float top;
        public float right;
        public float bottom;

        public FloatRect(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
