/*
 * Image view that plays a like animation for long videos. onDigg either hands off to
 * DiggUtils.playDiggAnimation or, when the view is unselected and has no true tag under
 * ChristmasUtils.TAG_KEY, runs its own sequence. That sequence shrinks the view to zero over 200
 * ms, loads a named keyframes animation, builds a KeyframesDrawable with a particle image,
 * restores the scale and starts the drawable for one pass. When that pass ends, animationListener
 * swaps in a static drawable. Detaching goes through PatchProxy checks before the super call and
 * LancetHelper.onViewDetached.
 */
package com.ss.android.ugc.aweme.commercialize.loft.longvideo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.facebook.keyframes.KeyframesDrawable;
import com.facebook.keyframes.KeyframesDrawableBuilder;
import com.facebook.keyframes.model.KFImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.anim.AnimationLoadListener;
import com.ss.android.ugc.aweme.anim.AnimationLoader;
import com.ss.android.ugc.aweme.app.AppContextHolder;
import com.ss.android.ugc.aweme.feed.utils.DiggUtils;
import com.ss.android.ugc.aweme.festival.christmas.ChristmasUtils;
import com.ss.android.ugc.aweme.lancet.LancetHelper;

public class LongVideoDiggAnimationView extends AppCompatImageView {
    public static ChangeQuickRedirect patchRedirect;

    public LongVideoDiggAnimationView(Context context) {
        super(context);
    }

    public LongVideoDiggAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LongVideoDiggAnimationView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Reads a Boolean tag stored under ChristmasUtils.TAG_KEY; an absent tag counts as false. A
     * tag of any other type fails the cast with ClassCastException.
     */
    private boolean hasDiggTag() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 73713);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Object tag = getTag(ChristmasUtils.TAG_KEY);
        if (tag == null) {
            return false;
        }
        return ((Boolean) tag).booleanValue();
    }

    /**
     * Assigned only inside the load callback, so it is null until the first animation loads; each
     * later load replaces it.
     */
    KeyframesDrawable animationDrawable;
    /**
     * Runs when the keyframes drawable stops at its loop end. It raises image alpha to 254 and
     * replaces the animated drawable with a static resource, so the view ends on a still image.
     */
    public KeyframesDrawable.OnAnimationEnd animationListener = new KeyframesDrawable.OnAnimationEnd() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public final void onAnimationEnd() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 73709).isSupported) {
                return;
            }
            LongVideoDiggAnimationView.this.setImageAlpha(254);
            ChristmasUtils.ensureInit();
            LongVideoDiggAnimationView.this.setImageDrawable(ContextCompat.getDrawable(LongVideoDiggAnimationView.this.getContext(), 2130839682));
        }
    };

    /**
     * The shrink hides the current image first. The animation load starts only in the end action,
     * so the explode animation begins after the 200 ms shrink has finished.
     */
    private void playDiggAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 73712).isSupported) {
            animate().scaleY(0.0f).scaleX(0.0f).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 73708).isSupported) {
                        AnimationLoader.getInstance().loadAnimation(AppContextHolder.getApplicationContext(), "new_follow_anim_likes_explode", new AnimationLoadListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public final void onAnimationLoaded(KFImage animationComposition, String animationName) {
                                if (!PatchProxy.proxy(new Object[]{animationComposition, animationName}, this, patchRedirect, false, 73707).isSupported) {
                                    ChristmasUtils.ensureInit();
                                    Drawable drawable = ContextCompat.getDrawable(LongVideoDiggAnimationView.this.getContext(), 2130841742);
                                    // If the particle resource resolves to null, no new drawable
                                    // is built, and whatever animationDrawable already holds is
                                    // used below.
                                    if (drawable != null) {
                                        // Each particle image is drawn at fixed bounds of 120 by
                                        // 114 pixels.
                                        drawable.setBounds(0, 0, 120, 114);
                                        LongVideoDiggAnimationView.this.animationDrawable = new KeyframesDrawableBuilder().withImage(animationComposition).withExperimentalFeatures().withParticleFeatureConfigs(Pair.create("keyframes", Pair.create(drawable, new Matrix()))).build();
                                    }
                                    // A 1 ms scale animation snaps the view back from the zero
                                    // scale left by the shrink.
                                    LongVideoDiggAnimationView.this.animate().scaleX(1.0f).scaleY(1.0f).setDuration(1).start();
                                    LongVideoDiggAnimationView.this.setVisibility(View.VISIBLE);
                                    // The animation drawable is rendered on the software layer.
                                    LongVideoDiggAnimationView.this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                    LongVideoDiggAnimationView.this.setImageDrawable(LongVideoDiggAnimationView.this.animationDrawable);
                                    // Image alpha stays at 0 while the animation plays and is
                                    // raised to 254 by animationListener once the loop ends.
                                    LongVideoDiggAnimationView.this.setImageAlpha(0);
                                    LongVideoDiggAnimationView.this.animationDrawable.startAnimation();
                                    // Stopping at the loop end limits the animation to a single
                                    // pass; the listener set next then fires when that pass
                                    // completes.
                                    LongVideoDiggAnimationView.this.animationDrawable.stopAnimationAtLoopEnd();
                                    LongVideoDiggAnimationView.this.animationDrawable.setAnimationListener(LongVideoDiggAnimationView.this.animationListener);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * The view's own animation runs only when the view is unselected and has no true tag. A tagged
     * view or a selected view gets the shared DiggUtils animation on the passed view instead. For
     * example, an unselected, untagged view runs playDiggAnimation, while a selected one goes to
     * DiggUtils.
     */
    public final void onDigg(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 73711).isSupported) {
            if (hasDiggTag()) {
                DiggUtils.playDiggAnimation(view);
            } else if (!isSelected()) {
                playDiggAnimation();
            } else {
                DiggUtils.playDiggAnimation(view);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // A patch that claims this call replaces the whole detach, including the super call.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 73714).isSupported) {
            return;
        }
        // Detaching is routed through the lancet hook, which runs after the super call
        if (!PatchProxy.proxy(new Object[]{this}, null, DetachRedirectHolder.patchRedirect, true, 73710).isSupported) {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 73715).isSupported) {
                super.onDetachedFromWindow();
            }
            LancetHelper.onViewDetached(this);
        }
    }

    /**
     * Holds only the static patch slot consulted when the view detaches.
     */
    static final class DetachRedirectHolder {
        public static ChangeQuickRedirect patchRedirect;
    }
}
