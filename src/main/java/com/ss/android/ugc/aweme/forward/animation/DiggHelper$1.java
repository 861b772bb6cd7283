package com.ss.android.ugc.aweme.forward.animation;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.facebook.keyframes.KeyframesDrawableBuilder;
import com.facebook.keyframes.model.KFImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.anim.AnimationLoadListener;
import com.ss.android.ugc.aweme.anim.AnimationLoader;

/**
 * Loads the "new_follow_anim_likes_explode" animation and, once it arrives in the callback,
 * installs it on the owner's image view.
 */
public final class DiggHelper$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DiggHelper owner;

    DiggHelper$1(DiggHelper helper) {
        this.owner = helper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 111033).isSupported) {
            return;
        }
        AnimationLoader.getInstance().loadAnimation(AppContextManager.INSTANCE.getApplicationContext(), "new_follow_anim_likes_explode", new AnimationLoadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.ss.android.ugc.aweme.anim.AnimationLoadListener
            public final void onAnimationLoaded(KFImage model, String str) {
                if (PatchProxy.proxy(new Object[]{model, str}, this, changeQuickRedirect, false, 111032).isSupported) {
                    return;
                }
                // The animation is rebuilt only when this drawable resolves; otherwise
                // owner.animation keeps what it held before. The 120 x 114 bounds are in pixels
                // and are what the "keyframes" entry is drawn with.
                Drawable drawable = ContextCompat.getDrawable(owner.context, 2130841742);
                if (drawable != null) {
                    drawable.setBounds(0, 0, 120, 114);
                    owner.animation = new KeyframesDrawableBuilder().withImage(model).withExperimentalFeatures().withParticleFeatureConfigs(Pair.create("keyframes", Pair.create(drawable, new Matrix()))).build();
                }
                ImageView imageView = owner.imageView;
                // A 1 ms scale back to 1.0 undoes any scale left on the view by an earlier run
                // before it is shown again.
                imageView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(1).start();
                imageView.setVisibility(0);
                // Layer type 1 draws this view in software.
                imageView.setLayerType(1, null);
                imageView.setImageDrawable(owner.animation);
                // Image alpha 0 keeps the drawable unseen although the view itself is visible.
                imageView.setImageAlpha(0);
                owner.animation.startAnimation();
                owner.animation.stopAnimationAtLoopEnd();
                owner.animation.setAnimationListener(owner.listener);
            }
        });
    }
}
