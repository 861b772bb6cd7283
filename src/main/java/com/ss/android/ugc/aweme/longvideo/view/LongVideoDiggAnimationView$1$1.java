package com.ss.android.ugc.aweme.longvideo.view;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.facebook.keyframes.KeyframesDrawableBuilder;
import com.facebook.keyframes.model.KFImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.anim.AnimationLoadListener;
import com.ss.android.ugc.aweme.festival.christmas.ChristmasUtils;

public final class LongVideoDiggAnimationView$1$1 implements AnimationLoadListener {
    public static ChangeQuickRedirect patchRedirect;
    final LongVideoDiggAnimationView$1 parent;

    LongVideoDiggAnimationView$1$1(LongVideoDiggAnimationView$1 diggAnimationView$1) {
        this.parent = diggAnimationView$1;
    }

    /**
     * Builds the animation drawable around a 120x114 image. It restores the scale that performDigg
     * shrank to zero and starts playback at alpha 0.
     */
    @Override
    public final void onAnimationLoaded(KFImage animationComposition, String str) {
        if (PatchProxy.proxy(new Object[]{animationComposition, str}, this, patchRedirect, false, 135214).isSupported) {
            return;
        }
        ChristmasUtils.ensureInit();
        Drawable drawable = ContextCompat.getDrawable(this.parent.diggView.getContext(), 2130841742);
        if (drawable != null) {
            drawable.setBounds(0, 0, 120, 114);
            this.parent.diggView.animationDrawable = new KeyframesDrawableBuilder().withImage(animationComposition).withExperimentalFeatures().withParticleFeatureConfigs(Pair.create("keyframes", Pair.create(drawable, new Matrix()))).build();
        }
        // Undoes the 200 ms shrink from performDigg; the 1 ms duration makes it effectively
        // immediate.
        this.parent.diggView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(1L).start();
        this.parent.diggView.setVisibility(0);
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE.
        this.parent.diggView.setLayerType(1, null);
        this.parent.diggView.setImageDrawable(this.parent.diggView.animationDrawable);
        this.parent.diggView.setImageAlpha(0);
        this.parent.diggView.animationDrawable.startAnimation();
        this.parent.diggView.animationDrawable.stopAnimationAtLoopEnd();
        // Registered after starting, so the listener later resets alpha and the drawable.
        this.parent.diggView.animationDrawable.setAnimationListener(this.parent.diggView.animationListener);
    }
}
