/*
 * Wires the splash video player's controls to views looked up by id in one container: ad label,
 * skip button, replay button, loading icon, mute icon, progress and duration labels, the render
 * surface and a bottom bar. Text, icon and button-background resource ids are taken from
 * SplashSettings when non-zero, and otherwise from the bundled defaults. Touch-down on the root,
 * skip and replay taps, and the surface's create, change and destroy events are all forwarded to
 * the single public listener. surfaceReady mirrors the surface lifecycle so callers can check it
 * before drawing. The listener is a public field, so it is set after construction, and every
 * forward checks hasListener first.
 */
package com.ss.android.ad.splash.core.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.ss.android.ad.splash.R;
import com.ss.android.ad.splash.core.SplashSettings;
import com.ss.android.ad.splash.utils.SplashUtils;

/**
 * 闪屏视频控件
 */
public final class SplashVideoControls implements SurfaceCallbackListener {

    /**
     * Each callback passes this controls instance back, so one listener can serve several controls
     * and tell which one fired.
     */
    interface Listener {
        void onSkip();

        void onTouchDown(SplashVideoControls controls, View view, MotionEvent event);

        void onSurfaceCreated(SplashVideoControls surfaceCtr, SurfaceHolder holder);

        void onSurfaceChanged(
                SplashVideoControls surfaceCtr, SurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(SplashVideoControls surfaceCtr, SurfaceHolder holder);
    }

    /**
     * When true, reset() also hides the skip container and the progress and duration labels; when
     * false, reset() leaves those three as they were.
     */
    public boolean keepSkipHidden;

    public ImageView loadingIcon;

    /**
     * May be null; events that arrive while it is null are dropped, not queued.
     */
    public Listener listener;

    // Surface是否已创建且尚未销毁
    public boolean surfaceReady;

    View rootView;
    Context context;
    SSRenderSurfaceView surfaceView;
    FrameLayout skipContainer;
    FrameLayout mainLayout;
    TextView skipLabel;
    Space spacer;
    TextView durationLabel;
    TextView progressLabel;
    int displayMode;

    TextView replayButton;
    TextView adLabel;
    ImageView muteIcon;

    View bottomBar;

    int lastVisibility;

    /**
     * Only ACTION_DOWN reaches the listener; other actions are swallowed here.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (hasListener()) {
                    listener.onTouchDown(SplashVideoControls.this, v, event);
                }
            }
            // Returning true claims the whole gesture, so this view keeps getting the MOVE and UP
            // events instead of them passing to views behind it.
            return true;
        }
    };

    /**
     * With a null container no view is bound and rootView stays null, so reset, hideBottomBar, the
     * surface callbacks and similar methods need a container that held every id looked up here.
     */
    SplashVideoControls(Context context, View container) {
        this.context = context;
        setRootVisibility(View.GONE);
        if (container != null) {
            replayButton = (TextView) container.findViewById(R.id.tt_splash_ad_loading_back);
            mainLayout = (FrameLayout) container.findViewById(R.id.tt_splash_ad_layout_root);
            adLabel = (TextView) container.findViewById(R.id.tt_splash_ad_text);
            // A settings id of 0 means no override, since 0 is never a valid Android resource id;
            // the same rule picks the replay text, loading icon and button background below.
            if (SplashSettings.getAdLabelTextId() != 0) {
                adLabel.setText(SplashSettings.getAdLabelTextId());
            } else {
                adLabel.setText(R.string.tt_splash_ad_logo);
            }

            loadingIcon = (ImageView) container.findViewById(R.id.tt_splash_ad_loading_icon);
            muteIcon = (ImageView) container.findViewById(R.id.tt_splash_ad_mute);
            skipLabel = (TextView) container.findViewById(R.id.tt_splash_skip_text);
            skipContainer = (FrameLayout) container.findViewById(R.id.tt_splash_skip_btn_container);
            spacer = (Space) container.findViewById(R.id.tt_splash_skip_spacer);
            progressLabel = (TextView) container.findViewById(R.id.tt_splash_progress_text);
            durationLabel = (TextView) container.findViewById(R.id.tt_splash_duration_text);
            if (SplashSettings.getReplayTextId() != 0) {
                replayButton.setText(SplashSettings.getReplayTextId());
            } else {
                replayButton.setText(R.string.tt_splash_replay);
            }

            if (SplashSettings.getLoadingIconId() != 0) {
                loadingIcon.setImageResource(SplashSettings.getLoadingIconId());
            } else {
                loadingIcon.setImageResource(R.drawable.tt_circle_solid_mian);
            }

            // With no override the layout's own backgrounds stay, because no default background is
            // set here.
            if (SplashSettings.getButtonBackgroundId() != 0) {
                replayButton.setBackgroundResource(SplashSettings.getButtonBackgroundId());
                skipLabel.setBackgroundResource(SplashSettings.getButtonBackgroundId());
            }

            surfaceView = (SSRenderSurfaceView) container.findViewById(R.id.surface_view);
            // Registers these controls so surface lifecycle events arrive through the three
            // onSurface overrides below.
            surfaceView.setCallbackListener(this);

            bottomBar = container.findViewById(R.id.tt_splash_top_bottom_bar_container);
            // ViewGroups skip their own onDraw by default; clearing the flag lets mainLayout draw
            // itself.
            mainLayout.setWillNotDraw(false);
            skipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(v);
                    if (hasListener()) {
                        listener.onSkip();
                    }
                }
            });
            replayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(v);
                    // Replay hides its button and shows a spinning loading icon, then calls the
                    // same onSkip as the skip button, so the listener cannot tell the two taps
                    // apart by callback.
                    v.setVisibility(View.INVISIBLE);

                    loadingIcon.setVisibility(View.VISIBLE);
                    // RELATIVE_TO_SELF with 0.5 is the icon's own centre. Ending at 359 instead of 360
                    // avoids drawing the 0/360 frame twice at the loop seam.
                    RotateAnimation rotateAnimation = new RotateAnimation(0F, 359F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    rotateAnimation.setDuration(800L);
                    // 10 repeats give 11 runs of 800 ms, about 8.8 s of spinning in all. RESTART
                    // restarts each run from 0 degrees.
                    rotateAnimation.setRepeatCount(10);
                    rotateAnimation.setRepeatMode(Animation.RESTART);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    loadingIcon.startAnimation(rotateAnimation);
                    if (hasListener()) {
                        listener.onSkip();
                    }
                }
            });
        }
        this.rootView = container;
        if (this.rootView != null) {
            rootView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Returns null when rootView has no layout params or they are not FrameLayout params, since
     * instanceof is false for null.
     */
    public final FrameLayout.LayoutParams getRootLayoutParams() {
        if (rootView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            return (FrameLayout.LayoutParams) rootView.getLayoutParams();
        }
        return null;
    }

    public final void setSurfaceVisibility(int visibility) {
        // The root is always made visible first, so passing GONE or INVISIBLE hides only the
        // surface and never the root.
        rootView.setVisibility(View.VISIBLE);
        if (surfaceView != null) {
            surfaceView.setVisibility(visibility);
        }
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        // Events from any holder other than this surface's own are ignored.
        if (holder != surfaceView.getHolder()) {
            return;
        }
        // Set before the listener runs, so the listener already sees the surface as ready.
        surfaceReady = true;
        if (hasListener()) {
            listener.onSurfaceCreated(this, holder);
        }
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder != surfaceView.getHolder()) {
            return;
        }
        if (hasListener()) {
            listener.onSurfaceChanged(this, holder, format, width, height);
        }
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        if (holder != surfaceView.getHolder()) {
            return;
        }
        // Cleared before the listener runs, so code reached from the listener no longer treats the
        // surface as usable.
        surfaceReady = false;
        if (hasListener()) {
            listener.onSurfaceDestroyed(this, holder);
        }
    }

    /**
     * Replaces the label's layout params, pinning it to the parent's top-right corner with a 14 dp
     * top margin and a 9 dp right margin; at density 3.0 these come to 42 px and 27 px.
     */
    void layoutAdLabel() {
        RelativeLayout.LayoutParams lbMarginParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lbMarginParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lbMarginParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lbMarginParam.setMargins(0, (int) com.ss.android.ad.splash.utils.SplashUtils
                .dpToPx(context, 14.0F), (int) com.ss.android.ad.splash.utils.SplashUtils
                .dpToPx(context, 9.0F), 0);
        adLabel.setLayoutParams(lbMarginParam);
    }

    public final void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Replay button and loading icon go INVISIBLE, so they keep their space, while the other views
     * go GONE and free theirs.
     */
    public final void reset() {
        setRootVisibility(View.GONE);
        replayButton.setVisibility(View.INVISIBLE);
        mainLayout.setVisibility(View.GONE);
        this.adLabel.setVisibility(View.GONE);

        muteIcon.setVisibility(View.GONE);

        loadingIcon.setVisibility(View.INVISIBLE);
        if (this.keepSkipHidden) {
            skipContainer.setVisibility(View.GONE);
            progressLabel.setVisibility(View.GONE);
            durationLabel.setVisibility(View.GONE);
        }
    }

    public final void setRootVisibility(int visibility) {
        SplashUtils.setViewVisibility(rootView, visibility);
    }

    public final boolean hasListener() {
        if (listener != null) {
            return true;
        }
        return false;
    }
}
