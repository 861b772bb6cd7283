package com.ss.android.ugc.aweme.longvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.facebook.keyframes.KeyframesDrawable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.feed.utils.DiggUtils;
import com.ss.android.ugc.aweme.festival.christmas.ChristmasUtils;
import com.ss.android.ugc.aweme.lancet.LancetHelper;

/**
 * Like button. A tagged or already selected view forwards the tap to DiggUtils.playDiggAnimation.
 * Otherwise it shrinks and then loads and plays an explode animation.
 */
public class LongVideoDiggAnimationView extends AppCompatImageView {
    public static ChangeQuickRedirect patchRedirect;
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
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 135221).isSupported) {
            return;
        }
        // If the outer static hook handles the call, both super and LancetHelper.onViewDetached
        // are skipped. The inner hook skips only super.
        if (!PatchProxy.proxy(new Object[]{this}, null, LongVideoDiggAnimationView$3.patchRedirect, true, 135217).isSupported) {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 135222).isSupported) {
                super.onDetachedFromWindow();
            }
            LancetHelper.onViewDetached(this);
        }
    }

    /**
     * Only the unselected, untagged path animates: it shrinks to zero over 200 ms, then $1 loads
     * the animation. That path does not call playDiggAnimation here.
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
            // A missing tag counts as false, since unboxing a null Boolean would throw.
            Boolean tag = (Boolean) getTag(ChristmasUtils.TAG_KEY);
            if (tag == null) {
                tagged = false;
            } else {
                tagged = tag;
            }
        }
        if (tagged) {
            DiggUtils.playDiggAnimation(view);
        } else if (!isSelected()) {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 135219).isSupported) {
                animate().scaleY(0.0f).scaleX(0.0f).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new LongVideoDiggAnimationView$1(this)).start();
            }
        } else {
            DiggUtils.playDiggAnimation(view);
        }
    }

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
}
