package com.ss.android.ugc.aweme.face2face.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.base.ImageLoader;
import com.ss.android.ugc.aweme.base.ui.AnimationImageView;
import com.ss.android.ugc.aweme.base.ui.AvatarImageView;
import com.ss.android.ugc.aweme.face2face.net.FaceUser;
import com.ss.android.ugc.aweme.animation.AnimationInterpolator;
import com.ss.android.ugc.aweme.profile.model.User;

import java.util.ArrayList;
import java.util.List;

public class Face2FaceAvatarWidget implements OnClickListener, LifecycleObserver, Observer<List<FaceUser>> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The views below are package-private so the listener classes in this package can write their
     * scale, translation and color directly.
     */
    View rootView;
    View backgroundView;
    public TextView titleText;
    AnimationImageView scanLinesView;
    AvatarImageView avatarView;
    /**
     * Called from animator listeners without a null check, so the constructor's callback argument
     * must not be null.
     */
    public AnimationCallback callback;
    /**
     * Used only to work out how far the expand moves the root view.
     */
    private View anchorView;
    private AnimationImageView hiddenView;
    private FragmentActivity activity;
    private List<FaceUser> faceUsers = new ArrayList<>();
    private int count = 0;

    /**
     * Registers as a lifecycle observer and stores its arguments even when PatchProxy takes over;
     * requireViewById throws if any of the five ids is absent from the root view, so the layout
     * passed in must contain them all.
     */
    public Face2FaceAvatarWidget(FragmentActivity fragmentActivity, AnimationCallback animationCallback, View view, View view2) {
        fragmentActivity.getLifecycle().addObserver(this);
        this.callback = animationCallback;
        this.activity = fragmentActivity;
        this.rootView = view;
        this.anchorView = view2;
        // The original body only runs when no hot patch handles this call.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 95267).isSupported) {
            this.scanLinesView = (AnimationImageView) ViewCompat.requireViewById(view, 2131169231);
            this.hiddenView = (AnimationImageView) ViewCompat.requireViewById(view, 2131169230);
            this.avatarView = (AvatarImageView) ViewCompat.requireViewById(view, 2131169276);
            this.titleText = (TextView) ViewCompat.requireViewById(view, 2131170296);
            this.backgroundView = (View) ViewCompat.requireViewById(view, 2131168035);
            this.avatarView.setOnClickListener(this);
            this.scanLinesView.loop(true);
            // The hidden view takes no layout space.
            this.hiddenView.setVisibility(View.GONE);
            this.scanLinesView.setAnimation("scan_lines_lottie_android_common.json");
            this.scanLinesView.playAnimation();
            // The returned user is dereferenced directly, so an account must be available when the
            // widget is built.
            User curUser = AccountProxy.userService().getCurUser();
            ImageLoader.bindImage(this.avatarView, curUser.getAvatarMedium());
        }
    }

    /**
     * Reports every click to ClickAgent first, then plays the pulse only when the clicked view has
     * the avatar's id.
     */
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 95272).isSupported) {
            ClickAgent.onClick(view);
            if (view.getId() == 2131169276) {
                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 95268).isSupported) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setInterpolator(new AnimationInterpolator());
                    animatorSet.setDuration(300);
                    // Both animators share the set's 300 ms duration: the avatar dips to 0.9 and
                    // back while the scan lines swell to 1.2 and back. Each tap starts a new set
                    // without cancelling an earlier one.
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{1.0f, 0.9f, 1.0f});
                    ofFloat.addUpdateListener(new AvatarScaleListener(this));
                    ValueAnimator ofFloat2 = ValueAnimator.ofFloat(new float[]{1.0f, 1.2f, 1.0f});
                    ofFloat2.addUpdateListener(new ScanLinesScaleListener(this));
                    animatorSet.playTogether(new Animator[]{ofFloat, ofFloat2});
                    animatorSet.start();
                }
            }
        }
    }

    /**
     * True once a non-empty list has triggered the expand; read by onChanged to decide whether the
     * next list should animate.
     */
    private boolean isExpanded;

    /**
     * The most recent expand set, kept so a collapse can cancel it partway through; the collapse
     * set itself is not stored.
     */
    private AnimatorSet expandAnimator;

    /**
     * Null and empty lists both take the collapse branch through CollectionUtils.isEmpty. Lists
     * [a], [a, b], then [] run one expand and then one collapse, because the second non-empty list
     * finds isExpanded already true.
     */
    public void onChanged(List<FaceUser> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 95273).isSupported) {
            if (CollectionUtils.isEmpty(list)) {
                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 95278).isSupported) {
                    if (isExpanded) {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 95275).isSupported) {
                            // Cancelling first stops the expand's TranslateDownListener from
                            // writing translationY while the collapse is animating the same
                            // property.
                            if (this.expandAnimator != null) {
                                this.expandAnimator.cancel();
                            }
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.setInterpolator(new AnimationInterpolator());
                            animatorSet.setDuration(300);
                            // Starting from the current translation rather than the full slide
                            // distance lets a collapse that interrupts an expand return smoothly
                            // from wherever the root view stopped.
                            ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{this.rootView.getTranslationY(), 0.0f});
                            ofFloat.addUpdateListener(new TranslateUpListener(this));
                            // Reverses the expand's shrink, taking the title from about 0.857 back
                            // to full size.
                            ValueAnimator ofFloat2 = ValueAnimator.ofFloat(new float[]{0.85714287f, 1.0f});
                            ofFloat2.addUpdateListener(new TextGrowListener(this));
                            ValueAnimator valueAnimator = new ValueAnimator();
                            // The two colors are in the opposite order to the expand, so the
                            // background returns to the expand's starting color.
                            valueAnimator.setIntValues(new int[]{this.activity.getResources().getColor(2131624078), this.activity.getResources().getColor(2131623943)});
                            valueAnimator.setEvaluator(new ArgbEvaluator());
                            valueAnimator.addUpdateListener(new ColorFadeOutListener(this));
                            animatorSet.playTogether(new Animator[]{ofFloat, ofFloat2, valueAnimator});
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                public static ChangeQuickRedirect patchRedirect;

                                public final void onAnimationStart(Animator animator) {
                                    if (!PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 95266).isSupported) {
                                        super.onAnimationStart(animator);
                                        // onStart is the only callback for a collapse; nothing is
                                        // reported when it finishes.
                                        callback.onStart();
                                    }
                                }
                            });
                            animatorSet.start();
                        }
                    }
                    // Cleared even when the inner PatchProxy guard skips the animation, so the
                    // flag follows the list and not what was drawn.
                    this.isExpanded = false;
                }
                // Returning here keeps an empty list out of the expand branch below.
                return;
            }
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 95284).isSupported) {
                if (!this.isExpanded) {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 95280).isSupported) {
                        AnimatorSet animatorSet2 = new AnimatorSet();
                        animatorSet2.setInterpolator(new AnimationInterpolator());
                        animatorSet2.setDuration(300);
                        // Moves the root view down until it sits just below the anchor view.
                        ValueAnimator ofFloat3 = ValueAnimator.ofFloat(new float[]{0.0f, (this.anchorView.getY() - this.rootView.getY()) + ((float) this.anchorView.getMeasuredHeight())});
                        ofFloat3.addUpdateListener(new TranslateDownListener(this));
                        // Title shrinks from full size to about 0.857 over the same 300 ms as the
                        // slide.
                        ValueAnimator ofFloat4 = ValueAnimator.ofFloat(new float[]{1.0f, 0.85714287f});
                        ofFloat4.addUpdateListener(new TextShrinkListener(this));
                        ValueAnimator valueAnimator2 = new ValueAnimator();
                        valueAnimator2.setIntValues(new int[]{this.activity.getResources().getColor(2131623943), this.activity.getResources().getColor(2131624078)});
                        valueAnimator2.setEvaluator(new ArgbEvaluator());
                        valueAnimator2.addUpdateListener(new ColorFadeInListener(this));
                        animatorSet2.playTogether(new Animator[]{ofFloat3, ofFloat4, valueAnimator2});
                        animatorSet2.addListener(new AnimatorListenerAdapter() {
                            public static ChangeQuickRedirect patchRedirect;

                            public final void onAnimationEnd(Animator animator) {
                                if (!PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 95265).isSupported) {
                                    super.onAnimationEnd(animator);
                                    // Android's Animator.cancel also delivers onAnimationEnd, so
                                    // an expand cut short by a collapse still calls onEnd.
                                    callback.onEnd();
                                }
                            }
                        });
                        // Stored before start so a collapse arriving at any point during the
                        // expand finds it and can cancel it.
                        this.expandAnimator = animatorSet2;
                        animatorSet2.start();
                    }
                }
                // Set even if the animation was skipped, which stops a repeated non-empty list
                // from starting a second expand.
                this.isExpanded = true;
            }
        }
    }

    /**
     * Host hook: onStart fires when a collapse begins and onEnd when an expand finishes or is
     * cancelled; both are called from animator listeners.
     */
    public interface AnimationCallback {
        void onEnd();

        void onStart();
    }
}
