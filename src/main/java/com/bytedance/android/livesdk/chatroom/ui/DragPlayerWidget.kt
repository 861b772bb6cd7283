/*
 * Shows a floating, draggable container that temporarily takes over a video view sent through
 * RxBus as a VideoDragEvent. A visible event either runs a shrink-and-move animation whose
 * RestoreAnimationListener then calls attachVideoView, or attaches directly. attachVideoView moves
 * the view out of its parent into the container, positions it and shows a tip. A hidden event
 * calls restoreVideoView to put the view back in the remembered parent, then plays the reverse
 * animation. The touch listener drags the container, and every position passes through
 * updateContainerPosition, which clamps it to screenBounds.
 */
package com.bytedance.android.livesdk.chatroom.ui

import com.bytedance.android.livesdk.R

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.animation.PathInterpolatorCompat

import com.bytedance.android.live.core.rxutils.RxSchedulerHelper
import com.bytedance.android.live.core.rxutils.autodispose.AutoDisposeHelper
import com.bytedance.android.livesdk.bus.RxBus
import com.bytedance.android.livesdk.common.CommonSettings
import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.sdk.widgets.LiveRecyclableWidget

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * @Desc 拖拽播放器小部件
 */
class DragPlayerWidget : LiveRecyclableWidget() {

    /**
     * Receives the moved video view as its child; it is bound in onInit.
     */
    lateinit var mVideoViewContainer: FrameLayout

    /**
     * Shown only while a drag is moving and hidden again on up or cancel.
     */
    lateinit var mTopShadow: View

    /**
     * Shown on each attach and hidden five seconds later by scheduleDragTipHide.
     */
    lateinit var mDragTipImage: ImageView

    /**
     * The view currently taken over; it is set in attachVideoView and read by restoreVideoView,
     * onEvent and ResetAnimationListener.
     */
    var videoView: View? = null

    /**
     * The view's parent before attach, where restoreVideoView re-adds it; it is replaced only when
     * the view had a parent at attach time.
     */
    private var parentContainer: ViewGroup? = null

    /**
     * Clamping rectangle from the last attached event; while null, updateContainerPosition does
     * not clamp.
     */
    private var screenBounds: Rect? = null

    /**
     * Shrink factors computed in the animated show path and reused, reversed, by the hide
     * animation.
     */
    private var scaleX = 1f

    private var scaleY = 1f

    private var dragTipDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return 2131693426
    }

    /**
     * Disposing the previous timer first makes repeated attaches restart the five-second
     * countdown, so an older timer cannot hide the tip early.
     */
    private fun scheduleDragTipHide() {
        if (dragTipDisposable != null && !dragTipDisposable!!.isDisposed) {
            dragTipDisposable!!.dispose()
        }

        UIUtils.setViewVisibility(mDragTipImage, View.VISIBLE)

        // The emitted value is ignored; only the delay matters.
        dragTipDisposable = Observable.just(0)
                .delay(5, TimeUnit.SECONDS)
                .compose(RxSchedulerHelper.applySchedulers<Int>())
                .subscribe {
                    UIUtils.setViewVisibility(mDragTipImage, View.GONE)
                }
    }

    private fun restoreVideoView() {
        // The view must leave the floating container before it is added back, because a view with
        // a parent cannot be added to another ViewGroup.
        if (videoView?.parent != null) {
            (videoView?.parent as ViewGroup).removeView(videoView)
        }
        // With no remembered parent, the view stays detached, but the container is still hidden.
        parentContainer?.addView(videoView)
        UIUtils.setViewVisibility(containerView, View.GONE)

        CommonSettings.setEnabled(false)
    }

    /**
     * Clamps the requested top-left translation into screenBounds, checking left and top before
     * right and bottom. Example: with bounds 0..1080 and width 300, x=900 gives 780 and x=-20
     * gives 0. If the container is wider than the bounds, the right edge rule runs last and wins.
     */
    fun updateContainerPosition(x: Float, y: Float) {
        var translationX = x.toInt()
        var translationY = y.toInt()
        containerView?.apply {

            fun updatePosition(bounds: Rect) {
                // 限制在边界范围之中
                translationX = translationX.coerceAtLeast(bounds.left)
                if (translationX + width > bounds.right) {
                    translationX = bounds.right - width
                }

                translationY = translationY.coerceAtLeast(bounds.top)
                if (translationY + height > bounds.bottom) {
                    translationY = bounds.bottom - height
                }
            }

            screenBounds?.let {
                updatePosition(it)
            }

            // Both values were truncated to Int on entry, so the final translation is always a
            // whole pixel.
            this.translationX = translationX.toFloat()
            this.translationY = translationY.toFloat()
        }
    }

    /**
     * The view is removed from its old parent before addView, since Android rejects a child that
     * still has a parent.
     */
    fun attachVideoView(event: VideoDragEvent) {

        videoView = event.videoView
        if (containerView != null) {

            // swap parent
            if (videoView?.parent != null) {
                parentContainer = videoView?.parent as ViewGroup
                (videoView?.parent as ViewGroup).removeView(videoView)
            }

            screenBounds = event.bounds
            // This lambda runs at once. It repositions only when both offsets are positive;
            // otherwise the container keeps its previous translation.
            updatePosition@{
                if (event.translateX > 0 && event.translateY > 0) {
                    updateContainerPosition(event.translateX.toFloat(), event.translateY.toFloat())
                }
            }()

            mVideoViewContainer.addView(videoView)

            UIUtils.setViewVisibility(containerView, View.VISIBLE)

            scheduleDragTipHide()
        }
    }

    fun onEvent(event: VideoDragEvent?) {
        event ?: return
        if (event.visible) {
            if (event.animated) {
                val scaleAnimation = AnimationSet(true)
                val width = UIUtils.dip2Px(context, 100f)
                // Example: 100 dp at density 3 is 300 px, so a view 1080 px wide gets scaleX ≈
                // 0.278.
                scaleX = width.div(event.videoView.width.toFloat())
                val height = UIUtils.dip2Px(context, 144F)
                scaleY = height.div(event.videoView.height)
                val sa = ScaleAnimation(1f, scaleX, 1f, scaleY)
                val ta = TranslateAnimation(0f, event.translateX.toFloat(),
                        0f, event.translateY.toFloat())
                scaleAnimation.addAnimation(sa)
                scaleAnimation.addAnimation(ta)
                // An ease-in curve, also used by the hide animation.
                scaleAnimation.interpolator = PathInterpolatorCompat.create(0.42f, 0f, 1.0f, 1.0f)
                scaleAnimation.duration = 300
                // Attach runs only when the animation ends, so the shrink plays on the view while
                // it is still in its original parent.
                scaleAnimation.setAnimationListener(RestoreAnimationListener(this, event))
                event.videoView.startAnimation(scaleAnimation)
            } else {
                attachVideoView(event)
            }
        } else {
            // The view is returned first, so the reverse animation plays in the original parent,
            // starting from the container's last translation.
            restoreVideoView()
            if (event.animated && videoView != null && containerView != null) {
                val scaleAnimation = AnimationSet(true)
                val sa = ScaleAnimation(scaleX, 1F, scaleY, 1F)
                val ta = TranslateAnimation(containerView!!.translationX, 0F,
                        containerView!!.translationY, 0F)
                scaleAnimation.addAnimation(sa)
                scaleAnimation.addAnimation(ta)
                scaleAnimation.interpolator = PathInterpolatorCompat.create(0.42f, 0f, 1.0f, 1.0f)
                scaleAnimation.duration = 300
                scaleAnimation.setAnimationListener(ResetAnimationListener(this))
                videoView!!.startAnimation(scaleAnimation)
            }
        }
    }

    /**
     * These lateinit lookups must run before onLoad's listener or any event touches the fields.
     */
    override fun onInit(vararg objects: Any?) {
        mVideoViewContainer = contentView.findViewById(R.id.video_view_container)
        mTopShadow = contentView.findViewById(R.id.top_shadow)
        mDragTipImage = contentView.findViewById(R.id.drag_tip_image)
    }

    override fun onLoad(vararg objects: Any?) {

        UIUtils.setViewVisibility(containerView, View.GONE)

        CommonSettings.setEnabled(false)

        // downX and downY are relative to the container, so each move adds the finger's offset to
        // the container's current x and y.
        containerView?.setOnTouchListener(object : View.OnTouchListener {

            private var deltaX = 0
            private var deltaY = 0
            private var downX = 0
            private var downY = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Every touch event enables the setting, but only ACTION_UP turns it off again;
                // cancel leaves it on.
                CommonSettings.setEnabled(true)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x.toInt()
                        downY = event.y.toInt()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        UIUtils.setViewVisibility(mTopShadow, View.VISIBLE)

                        mVideoViewContainer.alpha = 0.5F

                        deltaX = event.x.toInt() - downX
                        deltaY = event.y.toInt() - downY

                        // 拖拽时，跟随手势移动
                        updateContainerPosition(containerView!!.x + deltaX, containerView!!.y + deltaY)
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        UIUtils.setViewVisibility(mTopShadow, View.GONE)
                        mVideoViewContainer.alpha = 0.75F
                    }
                    MotionEvent.ACTION_UP -> {
                        UIUtils.setViewVisibility(mTopShadow, View.GONE)
                        mVideoViewContainer.alpha = 0.75F

                        CommonSettings.setEnabled(false)
                    }
                }
                // Consuming every event, including DOWN, is what keeps MOVE and UP events coming
                // to this listener.
                return true
            }
        })
        // Events are observed on the main thread because onEvent changes views, and the
        // subscription is bound to this widget through AutoDisposeHelper.
        RxBus.getInstance().register(VideoDragEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDisposeHelper.bind<VideoDragEvent>(this))
                .subscribe {
                    it ?: return@subscribe
                    onEvent(it)
                }
    }

    /**
     * Puts the view back and cancels any pending tip hide.
     */
    override fun onUnload() {
        restoreVideoView()
        if (dragTipDisposable != null && !dragTipDisposable!!.isDisposed) {
            dragTipDisposable!!.dispose()
        }
        CommonSettings.setEnabled(false)
    }
}
