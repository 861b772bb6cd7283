/*
 * A tap enters through performDigg. On the animating path the view shrinks, and
 * LoadAnimationRunnable runs as the shrink's end action to request the explode animation from
 * AnimationLoader. AnimationLoadedListener then builds a KeyframesDrawable, restores the scale,
 * shows the view and starts the drawable. When the drawable stops at its loop end,
 * animationListener swaps in a resting drawable. The runnable and the listener reach the view
 * through diggView, and animationDrawable is the state they share with it.
 */
package com.ss.android.ugc.aweme.longvideo.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.facebook.keyframes.KeyframesDrawable;
import com.facebook.keyframes.KeyframesDrawableBuilder;
import com.facebook.keyframes.model.KFImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.anim.AnimationLoadListener;
import com.ss.android.ugc.aweme.anim.AnimationLoader;
import com.ss.android.ugc.aweme.feed.utils.DiggUtils;
import com.ss.android.ugc.aweme.festival.christmas.ChristmasUtils;
import com.ss.android.ugc.aweme.lancet.LancetHelper;

/**
 * Like button. A tagged or already selected view forwards the tap to DiggUtils.playDiggAnimation.
 * Otherwise it shrinks and then loads and plays an explode animation.
 */
public class LongVideoDiggAnimationView extends AppCompatImageView {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Rebuilt by AnimationLoadedListener on each successful load; it stays null until the first
     * load.
     */
    KeyframesDrawable animationDrawable;

    public LongVideoDiggAnimationView(Context context) {
        super(context);
    }

    public LongVideoDiggAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LongVideoDiggAnimationView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onDetachedFromWindow() {
        // Three redirect checks gate detaching: this method's own, the static one in
        // DetachRedirectHolder, and one around the super call. Unless redirected,
        // LancetHelper.onViewDetached runs after super.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 135221).isSupported) {
            return;
        }
        if (!PatchProxy.proxy(new Object[]{this}, null, DetachRedirectHolder.patchRedirect, true, 135217).isSupported) {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 135222).isSupported) {
                super.onDetachedFromWindow();
            }
            LancetHelper.onViewDetached(this);
        }
    }

    /**
     * Only the unselected, untagged path animates: it shrinks to zero over 200 ms, then
     * LoadAnimationRunnable loads the animation. That path does not call playDiggAnimation here.
     */
    public final void performDigg(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 135218).isSupported) {
            return;
        }
        // Boolean flag stored on the view under ChristmasUtils.TAG_KEY
        boolean tagged;
        PatchProxyResult tagResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 135220);
        if (tagResult.isSupported) {
            tagged = (Boolean) tagResult.result;
        } else {
            Boolean tag = (Boolean) getTag(ChristmasUtils.TAG_KEY);
            // A missing tag counts as untagged, so such views fall through to the selection check.
            if (tag == null) {
                tagged = false;
            } else {
                tagged = tag;
            }
        }
        // The tag is checked before selection, so a tagged view never shrinks, even when
        // unselected.
        if (tagged) {
            DiggUtils.playDiggAnimation(view);
        } else if (!isSelected()) {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 135219).isSupported) {
                // Scale goes to 0 over 200 ms with ease in-out. LoadAnimationRunnable is the end
                // action, so the load begins from a fully shrunk view.
                animate().scaleY(0.0f).scaleX(0.0f).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new LoadAnimationRunnable(this)).start();
            }
        } else {
            DiggUtils.playDiggAnimation(view);
        }
    }

    /**
     * Runs once the explode drawable stops at its loop end. It sets alpha 254 in place of the 0
     * set in onAnimationLoaded. It calls ChristmasUtils.ensureInit before fetching the resting
     * drawable.
     */
    public KeyframesDrawable.OnAnimationEnd animationListener = new KeyframesDrawable.OnAnimationEnd() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public final void onAnimationEnd() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 135216).isSupported) {
                return;
            }
            LongVideoDiggAnimationView.this.setImageAlpha(254);
            ChristmasUtils.ensureInit();
            LongVideoDiggAnimationView.this.setImageDrawable(ContextCompat.getDrawable(LongVideoDiggAnimationView.this.getContext(), 2130841896));
        }
    };

    /**
     * End action of the shrink animation in performDigg. It loads the named animation and passes the
     * result to AnimationLoadedListener.
     */
    static final class LoadAnimationRunnable implements Runnable {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Lets the load callback reach the view through this runnable.
         */
        final LongVideoDiggAnimationView diggView;

        LoadAnimationRunnable(LongVideoDiggAnimationView diggAnimationView) {
            this.diggView = diggAnimationView;
        }

        @Override
        public final void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 135215).isSupported) {
                return;
            }
            // The application context, not the view's, is given to the loader. The loaded
            // composition goes to AnimationLoadedListener.
            AnimationLoader.getInstance().loadAnimation(AppContextManager.INSTANCE.getApplicationContext(), "new_follow_anim_likes_explode", new AnimationLoadedListener(this));
        }
    }

    /**
     * Takes the loaded composition, attaches a particle image to it, and restarts the view at full
     * scale with the new drawable.
     */
    static final class AnimationLoadedListener implements AnimationLoadListener {
        public static ChangeQuickRedirect patchRedirect;
        final LoadAnimationRunnable parent;

        AnimationLoadedListener(LoadAnimationRunnable loadRunnable) {
            this.parent = loadRunnable;
        }

        @Override
        public final void onAnimationLoaded(KFImage animationComposition, String str) {
            if (PatchProxy.proxy(new Object[]{animationComposition, str}, this, patchRedirect, false, 135214).isSupported) {
                return;
            }
            ChristmasUtils.ensureInit();
            Drawable drawable = ContextCompat.getDrawable(this.parent.diggView.getContext(), 2130841742);
            if (drawable != null) {
                // The particle image gets fixed bounds of 120 by 114 and is attached under the
                // "keyframes" key with an identity Matrix.
                drawable.setBounds(0, 0, 120, 114);
                this.parent.diggView.animationDrawable = new KeyframesDrawableBuilder().withImage(animationComposition).withExperimentalFeatures().withParticleFeatureConfigs(Pair.create("keyframes", Pair.create(drawable, new Matrix()))).build();
            }
            // A 1 ms animation brings scale back to 1, undoing the shrink from performDigg, and
            // the view is made visible.
            this.parent.diggView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(1L).start();
            this.parent.diggView.setVisibility(View.VISIBLE);
            // The view uses a software layer. The drawable is then set at image alpha 0, started,
            // told to stop at its loop end, and given animationListener, which later installs the
            // resting image.
            this.parent.diggView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.parent.diggView.setImageDrawable(this.parent.diggView.animationDrawable);
            this.parent.diggView.setImageAlpha(0);
            this.parent.diggView.animationDrawable.startAnimation();
            this.parent.diggView.animationDrawable.stopAnimationAtLoopEnd();
            this.parent.diggView.animationDrawable.setAnimationListener(this.parent.diggView.animationListener);
        }
    }

    /**
     * Holds the static redirect checked by onDetachedFromWindow.
     */
    static final class DetachRedirectHolder {
        public static ChangeQuickRedirect patchRedirect;
    }
}
