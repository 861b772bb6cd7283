// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): layout animation of a UI (size, position, opacity).
package com.zenlafen.tasm.behavior.ui;

public class LayoutAnimator {
    public float alpha = 1f;

    public void updateAlpha(float alpha) {
        this.alpha = alpha;
    }
}
