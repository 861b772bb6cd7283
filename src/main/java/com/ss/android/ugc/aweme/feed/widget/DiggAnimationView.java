/*
 * Shows the like icon and plays the like animation chosen in onDiggClicked. With a true Christmas
 * tag, or when the view is already selected, the work goes to DiggUtils.playDiggAnimation;
 * otherwise playExplodeAnimation runs. The explode path shrinks the view to zero scale, loads the
 * "anim_likes_explode" keyframes asynchronously, builds a KeyframesDrawable into the shared
 * animation field and starts it. When that drawable reaches the end of its loop, animatorListener
 * puts back the static icon resource, and resetDiggIcon sets the same icon directly at full image
 * alpha.
 */
package com.ss.android.ugc.aweme.feed.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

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

public class DiggAnimationView extends AppCompatImageView {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Written only in the load callback of playExplodeAnimation and read right after there, so it
     * keeps the last built drawable between plays.
     */
    KeyframesDrawable animation;
    /**
     * Shared by every explode play. It replaces the finished keyframes drawable with the static
     * icon resource at image alpha 254, instead of the 0 used during playback.
     */
    public KeyframesDrawable.OnAnimationEnd animatorListener = new KeyframesDrawable.OnAnimationEnd() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public final void onAnimationEnd() {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107250).isSupported) {
                DiggAnimationView.this.setImageAlpha(254);
                ChristmasUtils.ensureInit();
                DiggAnimationView.this.setImageDrawable(ContextCompat.getDrawable(DiggAnimationView.this.getContext(), 2130841698));
            }
        }
    };

    public DiggAnimationView(Context context) {
        super(context);
    }

    public DiggAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DiggAnimationView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Reads the view tag stored under ChristmasUtils.TAG_KEY. A missing tag counts as false, and a
     * tag that is not a Boolean throws ClassCastException at the cast.
     */
    private boolean hasChristmasTag() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107255);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Boolean tag = (Boolean) getTag(ChristmasUtils.TAG_KEY);
        if (tag == null) {
            return false;
        }
        return tag.booleanValue();
    }

    public final void playExplodeAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107254).isSupported) {
            // The view scales to 0 over 200 ms first, and the asset load starts only from
            // withEndAction, so the drawable swap happens while the view is shrunk to nothing.
            animate().scaleY(0.0f).scaleX(0.0f).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107249).isSupported) {
                        // Loading uses the application context, while drawable lookups in the
                        // callback use the view's own context.
                        AnimationLoader.getInstance().loadAnimation(AppContextManager.INSTANCE.getApplicationContext(), "anim_likes_explode", new AnimationLoadListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public final void onAnimationLoaded(KFImage animationData, String str) {
                                if (!PatchProxy.proxy(new Object[]{animationData, str}, this, patchRedirect, false, 107248).isSupported) {
                                    ChristmasUtils.ensureInit();
                                    Drawable drawable = ContextCompat.getDrawable(DiggAnimationView.this.getContext(), 2130841742);
                                    // When the resource lookup returns null, no new drawable is
                                    // built and animation keeps whatever it held before.
                                    if (drawable != null) {
                                        // Fixed 120 x 120 px bounds for the particle image,
                                        // independent of screen density.
                                        drawable.setBounds(0, 0, 120, 120);
                                        DiggAnimationView.this.animation = new KeyframesDrawableBuilder().withImage(animationData).withExperimentalFeatures().withParticleFeatureConfigs(Pair.create("keyframes", Pair.create(drawable, new Matrix()))).build();
                                    }
                                    ImageView view = DiggAnimationView.this;
                                    // Returns the view to full size in 1 ms before the keyframes
                                    // drawable is attached and shown.
                                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(1).start();
                                    view.setVisibility(View.VISIBLE);
                                    // Set before the animated drawable is attached.
                                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                    view.setImageDrawable(DiggAnimationView.this.animation);
                                    view.setImageAlpha(0);
                                    DiggAnimationView.this.animation.startAnimation();
                                    // Called after the start, so playback ends at the end of the
                                    // current loop instead of repeating, and that end triggers the
                                    // listener registered next.
                                    DiggAnimationView.this.animation.stopAnimationAtLoopEnd();
                                    DiggAnimationView.this.animation.setAnimationListener(DiggAnimationView.this.animatorListener);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * 点赞后的静态图标
     */
    public final void resetDiggIcon() {
        // Full image alpha, unlike the 254 set when the explode animation ends; nothing is stopped
        // here, so a running keyframes drawable is simply replaced.
        setImageAlpha(255);
        setImageDrawable(ContextCompat.getDrawable(getContext(), 2130841698));
    }

    /**
     * The view argument, not this view, is passed to DiggUtils, and isSelected() is read before
     * any change, so only an unselected view without the tag explodes. For example, a true tag
     * with selected false still goes to DiggUtils.
     */
    public final void onDiggClicked(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 107253).isSupported) {
            if (hasChristmasTag()) {
                DiggUtils.playDiggAnimation(view);
            } else if (!isSelected()) {
                playExplodeAnimation();
            } else {
                DiggUtils.playDiggAnimation(view);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107256).isSupported) {
            return;
        }
        // Same nesting as the other views: the DetachRedirectHolder redirect can skip both super
        // and LancetHelper, and the inner one skips only super.
        if (!PatchProxy.proxy(new Object[]{this}, null, DetachRedirectHolder.patchRedirect, true, 107251).isSupported) {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107252).isSupported) {
                super.onDetachedFromWindow();
            }
            // This runs even when the inner redirect skipped super, so LancetHelper always hears
            // of the detach once the outer checks pass.
            LancetHelper.onViewDetached(this);
        }
    }

    /**
     * Holds the static redirect consulted in onDetachedFromWindow with this view as its argument.
     */
    public static final class DetachRedirectHolder {
        public static ChangeQuickRedirect patchRedirect;
    }
}
