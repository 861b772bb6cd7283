// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): corner radii of an element.
package com.zenlafen.tasm.behavior.ui.utils;

public class BorderRadius {
    /** One corner: a length in px, or a fraction of the box when percent is set. */
    public static class Corner {
        public final float value;
        public final boolean percent;

        public Corner(float value, boolean percent) {
            this.value = value;
            this.percent = percent;
        }

        public float toPx(float boxSize) {
            return percent ? value * boxSize : value;
        }
    }

    /** Top-left, top-right, bottom-right, bottom-left. */
    private final Corner[] mCorners = new Corner[4];

    /**
     * Position 0 sets all corners, 1..4 one corner clockwise from top-left.
     */
    public void set(int position, Corner corner) {
        if (position == 0) {
            for (int i = 0; i < 4; i++) {
                mCorners[i] = corner;
            }
        } else {
            mCorners[position - 1] = corner;
        }
    }

    public Corner get(int corner) {
        return mCorners[corner];
    }

    /** The eight radii (x, y per corner) for Path.addRoundRect. */
    public float[] toArray(float width, float height) {
        float[] radii = new float[8];
        float size = Math.min(width, height);
        for (int i = 0; i < 4; i++) {
            float r = mCorners[i] == null ? 0 : mCorners[i].toPx(size);
            radii[i * 2] = r;
            radii[i * 2 + 1] = r;
        }
        return radii;
    }
}
