/*
 * Builds a full-screen overlay inside the activity's content view and switches it between a
 * loading mode, which shows a percent text, and a message mode, which shows message text with an
 * optional clickable action. The constructor inflates the layout and calls initView, which adds
 * the overlay hidden and wires the close button. The runnables set isShowingMessage, fill the
 * icon, title and background through setBackground, setTitle and loadBackground, and then call
 * show. setProgress only ever raises the shown percent while no message is showing. hide fades the
 * overlay out before it sets it GONE and resets the percent to "0%".
 */
package com.lanrotec.wgame;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrotec.wgame.ui.ImageLoader;
import com.lanrotec.wgame.ui.ImageRequest2;
import com.lanrotec.wgame.ui.RoundedImageView;

import java.lang.ref.WeakReference;

public final class MessageView {

    /**
     * Guards initView so the overlay is added to the container only once, even though setProgress
     * and ShowActionMessageRunnable call initView again.
     */
    private boolean initialized;
    public WeakReference<Activity> activity;

    private View closeButton;
    public ViewGroup container;
    public ImageView background;
    public TextView percentText;
    private RoundedImageView imageView;
    public TextView loadingText;
    public TextView titleText;
    private RelativeLayout contentLayout;
    /**
     * Starts as the dimension resource and is replaced by the icon's measured height once that
     * height is known; the icon is rounded by 0.2 of this value.
     */
    private float cornerRadius;
    public ImageLoader imageLoader;
    /**
     * Volatile because setProgress reads it on the caller's thread before posting, while the
     * runnables write it on the UI thread.
     */
    public volatile boolean isShowingMessage;
    public WeakReference<MessageListener> listener;
    public View messageView;
    /**
     * Holds the fade-out most recently started by hide, so that show can cancel it.
     */
    private ObjectAnimator hideAnimator;

    public interface MessageListener {

        void onClose();

        void onActionClick(MessageInfo info);
    }

    public MessageView(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // A missing content view is only logged, and construction goes on.
        container = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (container == null) {
            Logger2.warn("WGameMessageView", "content view is null");
        }
        // Inflated without a parent; initView supplies the layout params when it adds the view to
        // the container.
        messageView = LayoutInflater.from(activity).inflate(R.layout.wgame_message_view, null);
        float defaultRadius = activity.getResources().getDimensionPixelSize(R.dimen
                .wgame_message_view_corner_radius);
        // 设置初始的圆角半径
        cornerRadius = defaultRadius;
        initView();
    }

    public final void initView() {
        if (initialized) {
            return;
        }
        Logger2.info("WGameMessageView", "init message view");
        // Kept GONE until show runs, so adding the overlay to the content view does not make it
        // visible.
        messageView.setVisibility(View.GONE);
        container.addView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        background = (ImageView) messageView.findViewById(R.id.loading_background_image);
        percentText = (TextView) messageView.findViewById(R.id.loading_percent_text);
        imageView = (RoundedImageView) messageView.findViewById(R.id.loading_image);
        titleText = (TextView) messageView.findViewById(R.id.loading_title);
        loadingText = (TextView) messageView.findViewById(R.id.message_text);
        closeButton = messageView.findViewById(R.id.close_button);
        contentLayout = (RelativeLayout) messageView.findViewById(R.id.content_layout);
        // The overlay fades out first, and the listener is told after that, but only if the weakly
        // held listener is still alive.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info("WGameMessageView", "message view => on button close clicked");
                hide();
                MessageListener messageListener = listener.get();
                if (messageListener != null) {
                    messageListener.onClose();
                }
            }
        });
        initialized = true;
    }

    /**
     * The shown percent comes from maxProgress, and a value of -1 means no update. The percent is
     * written only when it is larger than the number now shown, so it never goes down.
     */
    public final void setProgress(int progress, final int maxProgress) {
        // The flag is checked here and again inside the posted runnable, because message mode may
        // start between posting and running.
        if (isShowingMessage) {
            return;
        }
        final Activity activity = this.activity.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowingMessage) {
                    return;
                }
                initView();
                if (maxProgress != -1) {
                    int originPercent = -1;
                    String str = (String) percentText.getText();
                    try {
                        // Drops the trailing '%' and parses the rest, so "40%" becomes 40; then 65
                        // replaces it while 30 leaves it. If parsing fails, originPercent stays
                        // -1, so any maxProgress of 0 or more is written.
                        String subStr = str.substring(0, str.length() - 1);
                        originPercent = Integer.parseInt(subStr);
                    } catch (Exception e) {
                        Logger2.warn("WGameMessageView", e, "parse int failed");
                    }
                    if (maxProgress > originPercent) {
                        percentText.setText(maxProgress + "%");
                    }
                }
            }
        });
    }

    public final void setTitle(MessageInfo info) {
        if (!TextUtils.isEmpty(info.title)) {
            titleText.setText(info.title);
        }
    }

    /**
     * Sets the rounded icon image rather than the background image.
     */
    public final void setBackground(final MessageInfo info) {
        GradientDrawable defaultBackground = new GradientDrawable();
        defaultBackground.setColor(0xFFF4F5F6);
        int h = imageView.getHeight();
        // Before layout the height is 0 and the previous radius is kept. A measured height of 100
        // px gives cornerRadius 100 and a rounding of 20 px.
        if (h > 0 && (float) h != cornerRadius) {
            cornerRadius = (float) h;
        }
        // 圆角为头像高度的 0.2 倍
        float radius = cornerRadius * 0.2F;
        imageView.setCornerRadius(radius);
        if (!TextUtils.isEmpty(info.iconUrl) && imageLoader != null) {
            ImageRequest2 request = new ImageRequest2(info.iconUrl);
            request.placeholder = defaultBackground;
            request = request.into(imageView);
            imageLoader.load(request);
        } else {
            // Without a URL or a loader, the gray placeholder is used only when the icon is empty,
            // so an icon loaded earlier stays.
            if (imageView.getDrawable() == null) {
                imageView.setImageDrawable(defaultBackground);
            }
        }
    }

    /**
     * Loads the background image with its visibility deferred; a successful load fades it in.
     * Without a URL or a loader nothing changes, so any earlier background remains.
     */
    public final void loadBackground(final MessageInfo info) {
        Logger2.info("WGameMessageView", "message view => show loading background");
        if (!TextUtils.isEmpty(info.backgroundUrl) && imageLoader != null) {
            ImageRequest2 request = new ImageRequest2(info.backgroundUrl);
            request.deferVisibility = true;
            request = request.into(background);
            imageLoader.load(request, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess() {
                    final Activity activity = MessageView.this.activity.get();
                    if (activity == null) {
                        return;
                    }
                    // The fade is skipped when the activity is gone or the overlay is hidden, and
                    // also when the background is already visible, so it runs at most once while
                    // shown.
                    if (messageView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    if (background.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // The view changes are posted, so the fade runs on the UI thread whatever
                    // thread delivers the callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlphaAnimation anim = new AlphaAnimation(0, 1);
                            anim.setDuration(500);
                            background.startAnimation(anim);
                            background.setVisibility(View.VISIBLE);
                            // Text turns white once the background image is visible behind it.
                            titleText.setTextColor(Color.WHITE);
                            percentText.setTextColor(Color.WHITE);
                        }
                    });
                }

                @Override
                public void onFailure(Throwable error) {
                    Logger2.error("WGameMessageView", "error when loading background", error);
                }
            });
        }
    }

    public final void show() {
        Logger2.debug("WGameMessageView", "message view => show");
        // A hide() fade that is still running is stopped without its end action, so the overlay
        // fades in again instead of being set to GONE afterwards.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
            // Setting GONE here stops the visibility check below from returning early, so the
            // fade-in restarts from alpha 0.
            messageView.setVisibility(View.GONE);
        }
        // An overlay that is already visible gets no second fade-in.
        if (messageView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Raises the overlay above any views added to the content view after it.
        container.bringChildToFront(messageView);
        messageView.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(messageView, "alpha", 0f, 1f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(1000);
        anim.start();
    }

    public final void hide() {
        Logger2.debug("WGameMessageView", "message view => hide");
        if (messageView.getVisibility() == View.GONE) {
            return;
        }
        // The view stays visible during the one-second fade; only the end callback hides it.
        ObjectAnimator anim = ObjectAnimator.ofFloat(messageView, "alpha", 1f, 0f);
        hideAnimator = anim;
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(1000);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only if show did not cancel the fade, since show removes the listeners
                // before cancelling.
                messageView.setVisibility(View.GONE);
                percentText.setText("0%");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }
}
