package com.ss.android.ugc.aweme.animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * The app's standard ease curve (cubic-bezier 0.25, 0.1, 0.25, 1): quick start, soft landing.
 */
public class AnimationInterpolator implements Interpolator {
    private final Interpolator curve = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
