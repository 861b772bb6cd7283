/*
 * Builds one popup tip as a window-level view and handles touches on it, leaving timing and
 * ordering to PowerTipQueue. Callers configure it through chained setters; show then inflates the
 * content layout, binds text and hands the tip to the queue. The queue later calls addToWindow,
 * which attaches the container through the WindowManager. The queue also runs the show and hide
 * animations on that container and calls dismiss to remove it. Touch listeners scale the container
 * slightly while it is pressed and, when swipe dismissal is on, ask the queue to hide the tip
 * after an upward swipe.
 */
package com.ss.android.ugc.aweme.power;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.main.dialogmanager.HomeDialogManager;

public final class PowerTipView {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Resource id of cachedView; inflateView returns cachedView without inflating when the same id
     * is requested again.
     */
    private int cachedLayoutRes;
    /**
     * Milliseconds the queue waits after showing the tip before it hides it.
     */
    public long displayDuration = 2500L;
    /**
     * isDisabled treats true here as disabled.
     */
    private boolean enabled;
    /**
     * True from addToWindow until dismiss; dismiss does nothing while it is false.
     */
    private boolean showing;
    public boolean animating;
    /**
     * Chooses between two default layouts when inflateView gets -1 and customLayoutRes is not
     * positive.
     */
    private boolean useLargeLayout;
    private int customLayoutRes;
    public Context context;
    private View contentView;
    private ImageView imageView;
    /**
     * Defaults to TOP|CENTER; only a gravity of exactly TOP makes addToWindow apply the y offset
     * from screenLocation[0].
     */
    private int gravity = Gravity.TOP | Gravity.CENTER;
    /**
     * Root view added to the window; the show, hide and press animations all act on it. It stays
     * null when the tip is disabled at construction.
     */
    ViewGroup container;
    private WindowManager windowManager;
    /**
     * Built on the first addToWindow and reused after that, so later changes to gravity or offset
     * have no effect.
     */
    private WindowManager.LayoutParams layoutParams;
    public String text;
    private AnimatorSet hideAnimator;
    AnimatorSet showAnimator;
    /**
     * Pixel distance read from a dimension resource; the tip slides in and out by this amount.
     */
    int translationDistance;
    /**
     * Only index 0 is read, as the window y offset for TOP gravity.
     */
    private int[] screenLocation;
    private TextView textView;
    private View cachedView;
    /**
     * Y of the latest DOWN event; on UP it is compared with touchY, the latest DOWN or MOVE, to detect an
     * upward swipe.
     */
    public float touchDownY;
    public float touchY;
    /**
     * When true, an upward swipe of more than 20 pixels hides the tip through the queue.
     */
    public boolean swipeDismissable;
    /**
     * Press scaling runs only when this is true.
     */
    private boolean animateScale;
    /**
     * When either set is null, animatePress builds a new set on each call instead of reusing one.
     */
    public AnimatorSet pressDownAnimator, pressUpAnimator;

    public PowerTipView(Context context) {
        // A disabled tip returns before the container is built, so container stays null and later
        // steps rely on isDisabled to skip it.
        if (PatchProxy.proxy(new Object[]{context, null}, this, patchRedirect, false, 154806).isSupported) {
            return;
        }
        this.context = context;
        this.screenLocation = new int[4];
        if (isDisabled()) {
            return;
        }
        this.container = new FrameLayout(this.context);
        this.translationDistance = (int) context.getResources().getDimension(2131428139);
        container.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, motionEvent}, this, patchRedirect, false, 154793);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // Every case returns false, so this listener never consumes the touch.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchDownY = motionEvent.getY();
                        touchY = touchDownY;
                        animatePress(pressDownAnimator, 1, 0.98f);
                        return false;
                    }
                    case MotionEvent.ACTION_UP: {
                        animatePress(pressUpAnimator, 0.98f, 1);
                        // Upward swipe test: DOWN at y 100 with the last MOVE at 70 gives -30,
                        // which is negative and larger than 20 in size, so the tip hides; ending
                        // at 85 gives -15 and the tip stays.
                        if (swipeDismissable && touchY - touchDownY < 0 && Math.abs(touchY - touchDownY) > 20) {
                            PowerTipQueue.getInstance().hideTip(PowerTipView.this);
                            return false;
                        }
                        return false;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        animatePress(pressUpAnimator, 0.98f, 1);
                        return false;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        touchY = motionEvent.getY();
                        return false;
                    }
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Plain TOP gravity makes addToWindow use yOffset as the window y. This must be called before
     * the first show, because the layout params are built only once.
     */
    public final PowerTipView setGravityTop(int yOffset) {
        this.gravity = Gravity.TOP;
        this.screenLocation[0] = yOffset;
        return this;
    }

    /**
     * Needs contentView from inflateView first. It keeps the text for addToWindow, looks up the
     * text and image views, hides the image and measures the content with at-most bounds so it
     * takes its wrapped size.
     */
    private void bindContent(String text, int id) {
        if (PatchProxy.proxy(new Object[]{text, id}, this, patchRedirect, false, 154798).isSupported) {
            return;
        }
        if (isDisabled()) {
            return;
        }
        this.text = text;
        if (contentView != null) {
            textView = contentView.findViewById(2131171162);
            imageView = contentView.findViewById(2131167533);
        }
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }

        // 1073741823 is the largest size a measure spec can hold
        contentView.measure(View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST));
    }

    public final PowerTipView setDisplayDuration(long duration) {
        this.displayDuration = duration;
        return this;
    }

    public final PowerTipView setAnimateScale(boolean animateScale) {
        this.animateScale = animateScale;
        return this;
    }

    /**
     * Inflates one fixed layout resource and binds empty text, then queues the tip. Because the
     * text is empty, addToWindow leaves the layout's own text in place.
     */
    public final void show(int id, PowerCallback callback) {
        if (PatchProxy.proxy(new Object[]{2131690425, null}, this, patchRedirect, false, 154802).isSupported) {
            return;
        }
        contentView = inflateView(2131690425);
        bindContent("", -1);
        PowerTipQueue.getInstance().enqueue(this);
    }

    /**
     * Returns the cached view when id matches the last inflated id. An id of -1 picks
     * customLayoutRes if it is positive, otherwise the large or the default layout. Inflating
     * against container gives the root view its layout params without attaching it.
     */
    private View inflateView(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, patchRedirect, false, 154809);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        LayoutInflater inflater = LayoutInflater.from(context);

        if (id == cachedLayoutRes) {
            return cachedView;
        } else {
            int resId = id;
            if (id == -1) {
                resId = customLayoutRes > 0 ? customLayoutRes : useLargeLayout ? 2131690304 : 2131690303;
            }

            try {
                View cv = inflater.inflate(resId, container, false);
                cachedView = cv;
                cachedLayoutRes = resId;
                return cachedView;
            } catch (InflateException ex) {
                // After an inflate failure the default layout is used; it is inflated only when
                // nothing is cached, and cachedLayoutRes is set to it either way.
                if (cachedView == null) {
                    cachedView = inflater.inflate(2131690303, container, false);
                }
                cachedLayoutRes = 2131690303;
                return cachedView;
            }
        }
    }

    /**
     * Scales the container on both axes from startV to endV over 80 ms. DOWN passes 1 to 0.98 and
     * UP or CANCEL pass 0.98 to 1, a 2% shrink while pressed. Nothing happens unless animateScale
     * is set, and no set is built while contentView is null.
     */
    public final void animatePress(AnimatorSet pressAnimator, float startV, float endV) {
        if (PatchProxy.proxy(new Object[]{pressAnimator, Float.valueOf(startV), Float.valueOf(endV)}, this, patchRedirect, false, 154810).isSupported) {
            return;
        }
        if (!animateScale) {
            return;
        }
        AnimatorSet animatorSet = pressAnimator;
        if (animatorSet == null && contentView != null) {
            animatorSet = new AnimatorSet();
            animatorSet.play(ObjectAnimator.ofFloat(container, "scaleX", startV, endV)).with(ObjectAnimator.ofFloat(container, "scaleY", startV, endV));
            animatorSet.setDuration(80L);
        }


        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * Gives another view the same press scaling and swipe-to-hide handling as the container's
     * listener, reading and writing the same touchDownY and touchY fields.
     */
    public final void attachTouchListener(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 154804).isSupported) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, motionEvent}, this, patchRedirect, false, 154794);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchDownY = motionEvent.getY();
                        touchY = touchDownY;
                        animatePress(pressDownAnimator, 1, 0.98f);
                        return false;
                    }
                    case MotionEvent.ACTION_UP: {
                        animatePress(pressUpAnimator, 0.98f, 1);
                        if (swipeDismissable && touchY - touchDownY < 0 && Math.abs(touchY - touchDownY) > 20) {
                            PowerTipQueue.getInstance().hideTip(PowerTipView.this);
                            return false;
                        }
                        return false;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        animatePress(pressUpAnimator, 0.98f, 1);
                        return false;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        touchY = motionEvent.getY();
                        return false;
                    }
                    default:
                        return false;
                }
            }
        });
    }

    public final View getAnchorView() {
        // Falls back to the container before any content is inflated.
        return contentView != null ? contentView : container;
    }

    public final PowerTipView setUseLargeLayout(boolean useLargeLayout) {
        this.useLargeLayout = useLargeLayout;
        return this;
    }

    public final PowerTipView setSwipeDismissable(boolean swipeDismissable) {
        this.swipeDismissable = swipeDismissable;
        return this;
    }

    public final boolean isContentShown() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 154805);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window, so this turns false once dismiss detaches the content.
        return contentView != null && contentView.isShown();
    }

    public final void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 154800).isSupported) {
            return;
        }
        if (!showing) {
            return;
        }
        // The container has a parent only while it is attached as a window root, so removeView is
        // skipped for a container the window never took.
        if (container != null && container.getParent() != null) {
            windowManager.removeView(container);
            container.removeView(contentView);
        }
        // Clears the home dialog manager's power-tip flag each time a showing tip is dismissed.
        HomeDialogManager.Companion.setPowerTipShowing(false);
        showing = false;
    }

    /**
     * Called from the queue's show message. It puts non-empty bound text into the text view, marks
     * the tip as showing, moves contentView into the container and adds the container as an
     * application window that takes no focus.
     */
    final void addToWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 154801).isSupported) {
            return;
        }
        if (isDisabled()) {
            return;
        }
        if (textView != null && !StringUtils.isEmpty(text)) {
            textView.setText(text);
        }
        showing = true;

        // addView needs contentView to have no parent. removeAllViews already clears it from the
        // container, and the else branch detaches it from any other parent.
        container.removeAllViews();
        if (contentView.getParent() == null) {
            container.addView(contentView);
        } else {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
            container.addView(contentView);
        }
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    0x00040000
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    PixelFormat.TRANSPARENT);
            layoutParams.flags = 0x00040000 | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            layoutParams.gravity = gravity;
            if (layoutParams.gravity == Gravity.TOP) {
                layoutParams.y = screenLocation[0];
            }

        }


        // The window manager comes from the context unless TipPatchHolder's redirect supplies one;
        // it is stored so that dismiss can remove the view later.
        PatchProxyResult serviceResult = PatchProxy.proxy(new Object[]{context, Context.WINDOW_SERVICE}, null, TipPatchHolder.patchRedirect, true, 154795);
        windowManager = (WindowManager) (serviceResult.isSupported ? serviceResult.result : context.getSystemService(Context.WINDOW_SERVICE));
        // Adding a view that is already attached would fail, so an attached container is removed
        // first.
        if (container.getParent() != null) {
            windowManager.removeView(container);
        }
        try {

            windowManager.addView(container, layoutParams);

        } catch (Exception ign) {
            // the tip is simply not shown if the window refuses the view
        }
    }

    /**
     * Built once per tip and reused. It slides the container up by translationDistance and fades
     * it out over 320 ms. PowerTipQueue adds a listener to it on each hide.
     */
    public final AnimatorSet getHideAnimator() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 154803);
        if (proxyResult.isSupported) {
            return (AnimatorSet) proxyResult.result;
        }
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            hideAnimator.playTogether(
                    ObjectAnimator.ofFloat(container, "translationY", 0, -translationDistance),
                    ObjectAnimator.ofFloat(container, "alpha", 1, 0)
            );
            hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            hideAnimator.setDuration(320L);
        }
        return hideAnimator;
    }

    final boolean isDisabled() {
        // The constructor, bindContent and addToWindow return early when this is true, and the
        // queue dismisses and drops such tips.
        return context == null || enabled;
    }
}
