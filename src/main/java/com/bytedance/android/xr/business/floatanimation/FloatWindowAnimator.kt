/*
 * Animates a floating call window between full-screen, half-height video, expanded and small-ball
 * layouts, with an audio-only avatar inside resized to match. Each transition takes the view's
 * shared ViewPropertyAnimator, cancels whatever it was running, and sets new scale and translation
 * targets, either animated over 460 ms with one cubic Bézier curve or applied at once. When the
 * window is a MovedRelativeLayout, a per-frame update listener also rescales its TextureView
 * children, and in some transitions its corner radius. Most transitions finish by calling
 * animateAudioLayout with a size state of 1, 2 or 3 so the avatar matches the window.
 */
package com.bytedance.android.xr.business.floatanimation

import android.animation.ValueAnimator
import android.view.TextureView
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.factory.EffectFactory
import my.maya.core.service.registry.ServiceRegistry
import com.bytedance.android.xr.R
import com.bytedance.android.xr.business.floatwindow.FloatWindowConfig
import com.bytedance.android.xr.business.floatwindow.MovedRelativeLayout
import com.bytedance.android.xr.common.DimenUtils
import com.bytedance.android.xr.widget.OvalClipImageView

object FloatWindowAnimator {

    // 动画持续时间（毫秒）
    private const val duration = 460L

    // 透明度阈值计算用的时长（毫秒）
    private const val settleDuration = 460L

    // 缩放大小
    private const val largeScale = 2.1f

    // 贝塞尔曲线动画缓动插值器
    private val interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0.0f, 1.0f)

    // 最小时间单位
    val unitDuration = 1L

    /**
     * Hides the large window and puts the audio avatars back to their small-ball size in the large
     * window and their normal size in the small one, running as a Runnable so it can be posted to
     * a view or handler.
     */
    private class FadeOutRunnable(val bigView: View, val smallView: View) : Runnable {
        override fun run() {

            // 大视图淡出
            bigView.animate().cancel()
            // Fades over 480 ms with a linear curve, slightly longer than the 460 ms transitions,
            // and leaves the view in place with alpha 0 instead of removing it.
            bigView.animate().alpha(0f)
                .setDuration(unitDuration * 480)
                .setInterpolator(LinearInterpolator())
                .start()
            // The avatar is reset with animate set to true, so it fades out and back in during the
            // 480 ms fade.
            if (bigView is MovedRelativeLayout) {
                animateAudioLayout(bigView, 1, true)
            }
            if (smallView is MovedRelativeLayout) {
                animateAudioLayout(smallView, 2, true)
            }
        }
    }

    /**
     * State picks the avatar scale: 1 gives 2.1 on both axes with the ball background and a 2 dp
     * border, 2 gives 1 by 1, and 3 gives 1 wide by 2 tall. That 2 offsets the 0.5 scaleY that
     * animateVideoView and animateVideoScale put on the parent, so the avatar keeps its shape (0.5
     * × 2 = 1). Any other state value falls to 1 by 1 with the pip background.
     */
    @JvmStatic
    fun animateAudioLayout(
        parent: MovedRelativeLayout,
        state: Int, // 小：1 中：2 大：3
        animate: Boolean
    ) {
        // Returns without doing anything when the window has no child tagged audio_view, as
        // happens for a pure video window.
        val audioView = parent.findViewWithTag<FrameLayout>("audio_view") ?: return
        val audioAvatar = audioView.findViewById<OvalClipImageView?>(R.id.avatar)
        val bgView = audioView.findViewById<FrameLayout>(R.id.v_bg)
        if (audioAvatar != null) {
            val scaleX = when(state) {
                1 -> largeScale
                2 -> 1f
                3 -> 1f
                else -> 1f
            }
            val scaleY = when(state) {
                1 -> largeScale
                2 -> 1f
                3 -> 2f
                else -> 1f
            }
            // When the avatar already has the target scale, no fade is needed. Its running fade is
            // cancelled and the background and border are applied again with alpha forced to 1, so
            // an earlier fade cut off halfway cannot leave it half transparent.
            if (audioAvatar.scaleX == scaleX && audioAvatar.scaleY == scaleY) {
                audioAvatar.animate().cancel()
                applyAvatarScale(audioAvatar, bgView, state == 1, scaleX, scaleY)
                audioAvatar.alpha = 1f
            } else {
                if (animate) {
                    audioAvatar.animate().cancel()
                    audioAvatar.clearAnimation()
                    // Changes the size behind a cross-fade: 160 ms down to alpha 0, the new scale
                    // and border applied in the end action while it is invisible, then 160 ms back
                    // up. A later call cancels the pending end action, and that later call sets
                    // its own scale.
                    audioAvatar.animate().alpha(0f)
                        .withEndAction(object : Runnable {
                            override fun run() {
                                applyAvatarScale(audioAvatar, bgView, state == 1, scaleX, scaleY)
                                audioAvatar.animate().alpha(1f).setDuration(160).start()
                            }

                        })
                        .setInterpolator(interpolator)
                        .setDuration(160)
                        .start()
                } else {
                    applyAvatarScale(audioAvatar, bgView, state == 1, scaleX, scaleY)
                    audioAvatar.alpha = 1f
                }
            }
        }
    }

    /**
     * Sets the avatar scale and, on the container, swaps between the ball and pip background
     * drawables. The border width is 2 dp for the ball and 1 dp otherwise, white in both cases.
     * Both views are nullable and each step is skipped on null.
     */
    @JvmStatic
    fun applyAvatarScale(
        avatarView: OvalClipImageView?,
        bgView: FrameLayout?,
        isBall: Boolean,
        scaleX: Float,
        scaleY: Float
    ) {
        avatarView?.scaleX = scaleX
        avatarView?.scaleY = scaleY
        if (isBall) {
            bgView?.setBackgroundResource(R.drawable.bg_ball)
            avatarView?.setBorderStyle(5, DimenUtils.dpToPx(2).toInt(), avatarView.context.resources.getColor(R.color.white))
        } else {
            bgView?.setBackgroundResource(R.drawable.bg_pip)
            avatarView?.setBorderStyle(5,
                DimenUtils.dpToPx(1).toInt(),
                avatarView.context.resources.getColor(R.color.white)
            )
        }
    }

    /**
     * Shows the small window, setting its scale and translation at once while its alpha fades in
     * over 140 ms. It also clears the large window's rounded corners and rounds the small one's by
     * ScreenConfig.paddingDp. onEnd runs straight away, not when the fade finishes.
     */
    private class FadeInRunnable(
        val bigView: View,
        val smallView: View,
        val scaleX: Float,
        val scaleY: Float,
        val translationX: Float,
        val translationY: Float,
        val onEnd: (() -> Unit)?
    ) : Runnable {
        override fun run() {

            if (bigView is MovedRelativeLayout) {
                bigView.cornerRadius = 0f
            }

            smallView.animate().cancel()
            smallView.animate().alpha(1f)
                .setInterpolator(LinearInterpolator())
                .setDuration(unitDuration * 140)
                .start()

            // Scale and translation jump to their values while only alpha is animated, so the
            // window appears in its final place.
            smallView.scaleX = scaleX
            smallView.scaleY = scaleY

            smallView.translationX = translationX
            smallView.translationY = translationY

            if (smallView is MovedRelativeLayout) {
                smallView.cornerRadius = ScreenConfig.paddingDp.toFloat()
            }
            // Runs in the same frame that the fade starts, before the window is fully opaque.
            if (onEnd != null) {
                onEnd()
            }
        }
    }
    // 动画1
    @JvmStatic
    fun animateFloatingViewWithCallback(
        floatingView: View,
        translationX: Float,
        translationY: Float,
        animate: Boolean,
        isTop: Boolean,
        onEnd: (() -> Unit)?
    ) {
        // Moves the view to the half-height layout while fading it in: it starts at the given
        // translation, then scaleY goes to 0.5, scaleX to 1, translationX to 0, and it ends a
        // quarter of its height up or down. With a centre pivot and height 1200, a translationY of
        // −300 puts the scaled top edge at 600 − 300 − 300 = 0, so the window's top stays flush
        // with its original top when isTop is true.
        val interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0.0f, 1.0f)  // 贝塞尔曲线

        // 清除可能正在执行的动画
        floatingView.animate().cancel()

        // 应用新的translationX和translationY值
        floatingView.translationX = translationX
        floatingView.translationY = translationY

        val startScaleY = floatingView.scaleY
        val endScaleY = 0.5f

        // 准备执行新的动画
        val translationYNew = if (isTop) -floatingView.height / 4f else floatingView.height / 4f

        // The animator is the view's cached ViewPropertyAnimator, shared with every other call on
        // this view. That is why each update listener clears itself at the end; otherwise it would
        // keep firing during later animations.
        val animator  = floatingView.animate()
            .scaleY(endScaleY)
            .scaleX(1f)
            .translationX(0f)
            .translationY(translationYNew)
            .setInterpolator(interpolator)
            .setDuration(duration)
        animator.start()
        animator.setUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val progress = animation.animatedFraction
                val threshold = duration * 1f / settleDuration
                // With threshold 1, alpha equals the animated fraction, for example 0.4 at 40 %
                // progress, and it is capped at 1.
                floatingView.alpha = 1f.coerceAtMost(threshold * progress)
                // onEnd runs only on a frame that reaches fraction 1. If another call cancels the
                // animation before then, onEnd is never called.
                if (progress == 1f) {
                    animator.setUpdateListener(null)
                    onEnd?.invoke()
                }
            }

        })
    }

    // 应用悬浮窗变换
    @JvmStatic
    fun applyFloatingViewTransform(floatingView: View, animate: Boolean, isTop: Boolean) {
        // Puts the window in the same half-height position as animateFloatingViewWithCallback,
        // without changing alpha or scale on the animated path.
        val interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0.0f, 1.0f)
        // The animated branch moves translation only, so scale and alpha keep whatever values they
        // already have. The instant branch below sets the full end state: alpha 1, scaleX 1,
        // scaleY 0.5.
        if (animate) {
            floatingView.animate()
                .translationY(if (isTop) -floatingView.height / 4f else floatingView.height / 4f)
                .translationX(0f)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .start()
        } else {
            floatingView.animate().cancel()
            floatingView.translationY = if (isTop) -floatingView.height / 4f else floatingView.height / 4f
            floatingView.translationX = 0f
            floatingView.alpha = 1f
            floatingView.scaleX = 1f
            floatingView.scaleY = 0.5f
        }
    }

    // 动画2
    // 展开
    fun animateAvatarExpand(
        floatingView: View,
        width: Int,
        height: Int,
        animate: Boolean
    ) {
        // Brings the window back to full size at its laid-out position. TextureView children start
        // at the compensating scale from animateVideoView and return to 1, so the video seems to
        // grow with the window instead of stretching.
        if (animate) {
            val interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0.0f, 1.0f)  // 贝塞尔曲线

            // 清除可能正在执行的动画
            floatingView.animate().cancel()

            val intScaleY = floatingView.scaleY
            val toScaleY = 1f

            // 准备执行新的动画
            val animator = floatingView.animate()
                .scaleY(toScaleY)
                .scaleX(1f)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .translationY(0f)
                .translationX(0f)

            animator.start()

            // Views that are not a MovedRelativeLayout, or that have no children, get only the
            // window scale and leave this method here, so the audio avatar is not updated for
            // them.
            if (floatingView !is MovedRelativeLayout) {
                return
            }
            if ((floatingView as MovedRelativeLayout).childCount <= 0) {
                return
            }

            // 视频窗最终宽
            val toWidth = ((floatingView as MovedRelativeLayout).width)
            // 视频窗最终高
            val toHeight = (((floatingView as MovedRelativeLayout).width).toFloat() * height.toFloat() / width.toFloat()).toInt()

            // At fraction 0 a child's scale is toHeight·2/fromHeight by toWidth/fromWidth, and at
            // fraction 1 it is 1 by 1. toHeight is the window width scaled by the height/width
            // ratio passed in. The child's measured size is used when it has one; otherwise the
            // passed width and height are.
            animator.setUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // 百分比变化
                    val percent = animation.animatedFraction
                    val count = (floatingView as MovedRelativeLayout).childCount
                    for (i in 0..count) {
                        val child = (floatingView as MovedRelativeLayout).getChildAt(i)
                        if (child is TextureView) {
                            var fromWidth = width
                            var fromHeight = height
                            if (child.width > 0 && child.height > 0) {
                                fromWidth = child.width
                                fromHeight = child.height
                            }
                            child.scaleY = 1f + (toHeight * 2f/ fromHeight - 1f) * (1f - percent)
                            child.scaleX = 1f + (toWidth * 1f/ fromWidth - 1f) * (1f - percent)
                        }
                    }
                    if (percent == 1f) {
                        // 结束时移除更新监听
                        animator.setUpdateListener(null)
                    }
                }
            })

        } else {
            // On the instant path, child scales are reset in a post so they are set after any
            // layout pass still pending for the child.
            floatingView.scaleY = 1f
            floatingView.scaleX = 1f
            floatingView.translationY = 0f
            floatingView.translationX = 0f
            if (floatingView !is MovedRelativeLayout) {
                return
            }
            if ((floatingView as MovedRelativeLayout).childCount <= 0) {
                return
            }
            val count = (floatingView as MovedRelativeLayout).childCount
            for (i in 0..count) {
                val child = (floatingView as MovedRelativeLayout).getChildAt(i)
                if (child is TextureView) {
                    child.post {
                        child.scaleY = 1f
                        child.scaleX = 1f
                    }
                }
            }
        }

        // 更改音频窗大小
        animateAudioLayout(floatingView as MovedRelativeLayout, 2, animate)

    }

    // 动画3
    // 缩放视频窗
    fun animateVideoView(
        floatingView: View,
        width: Int = 0,
        height: Int = 0,
        animate: Boolean = true,
        fromTranslationX: Float = 0f,
        fromTranslationY: Float = 0f,
        isTop: Boolean,
        onAnimationEnd: (() -> Unit)? = null) {

        // 尝试找到特定tag的VIEW
        val videoView = floatingView.findViewWithTag<TextureView>("video_view")

        // The window moves by a quarter of the starting translation, with the sign flipped when
        // isTop is true. For example, fromTranslationY 800 gives −200 at the top and 200 at the
        // bottom.
        val translationY = (if (isTop) -fromTranslationY else fromTranslationY) / 4f

        if (animate) {

            val interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0.0f, 1.0f)

            floatingView.animate().cancel()

            val intScaleY = floatingView.scaleY
            val intScaleX = floatingView.scaleX

            val toScaleY = 0.5f

            val animator = floatingView.animate()
                .scaleY(toScaleY)
                .scaleX(1f)
                .translationY(translationY)
                .setInterpolator(interpolator)
                .setDuration(duration)
            animator.start()

            if (floatingView !is MovedRelativeLayout) {
                return
            }
            if ((floatingView as MovedRelativeLayout).childCount <= 0) {
                return
            }
            // The source size comes from the child tagged video_view, or from the first child when
            // no such tag exists. If that view has not been measured yet, the width and height
            // arguments are used. If those are missing too, an effect is created by name through
            // ServiceRegistry and the method returns, skipping the child scaling, onAnimationEnd
            // and the audio update.
            val fw = (if (videoView != null) videoView.width else (floatingView as MovedRelativeLayout).getChildAt(0).width)
            val fh =  (if (videoView != null) videoView.height else (floatingView as MovedRelativeLayout).getChildAt(0).height)
            if (fw <= 0 || fh <= 0) {
                if (width > 0 && height > 0) {
                    // 子view未布局，使用传入的宽高
                } else {
                    ServiceRegistry.get(EffectFactory::class.java)?.createEffectByName(
                        XQContext.contextSecurity,
                        "子view未布局，需要传入宽高"
                    )
                    return
                }
            }
            // The measured size wins over the arguments whenever both dimensions are positive.
            var intWidth = if (fw > 0 && fh > 0) fw else width
            var intHeight = if (fw > 0 && fh > 0) fh else height
            // 视频窗最终宽度
            val toWidth = ((floatingView as MovedRelativeLayout).width)
            // 视频窗最终高度（用这个高度去压缩传入的宽高）
            val toHeight = (((floatingView as MovedRelativeLayout).width).toFloat() * intHeight.toFloat() / intWidth.toFloat()).toInt()


            // Each TextureView is scaled so that, under the parent's 0.5 scaleY, it fills the
            // window width at its own aspect ratio. For example, with a window width of 1080 and a
            // 720×1280 source, toHeight is 1920, the target scaleY is 3840/1280 = 3 and scaleX is
            // 1080/720 = 1.5. Since 0.5 × 3 = 1.5, the aspect ratio is kept.
            animator.setUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // 百分比变化
                    val percent = animation.animatedFraction
                    val count = (floatingView as MovedRelativeLayout).childCount
                    for (i in 0..count) {
                        val child = (floatingView as MovedRelativeLayout).getChildAt(i)
                        if (child is TextureView) {
                            var fromWidth = intWidth
                            var fromHeight = intHeight
                            if (child.width > 0 && child.height > 0) {
                                fromWidth = child.width
                                fromHeight = child.height
                            }
                            // Interpolation starts from the window's own scale captured before
                            // this animation, not from the child's current scale.
                            child.scaleY = intScaleY + (toHeight * 2f/ fromHeight - intScaleY) * percent
                            child.scaleX = intScaleX + (toWidth.toFloat()* 1f/ fromWidth - intScaleX) * percent
                        }
                    }
                    // onAnimationEnd runs before the listener is cleared, on the frame that
                    // reaches fraction 1, and is skipped if the animation is cancelled before
                    // then.
                    if (percent == 1f) {
                        if (onAnimationEnd != null) {
                            onAnimationEnd()
                        }
                        // 结束时移除更新监听
                        animator.setUpdateListener(null)
                    }
                }
            })

        } else {
            floatingView.translationY = translationY
            floatingView.scaleY = 0.5f
            floatingView.scaleX = 1f

            if (floatingView !is MovedRelativeLayout) {
                return
            }
            if ((floatingView as MovedRelativeLayout).childCount <= 0) {
                return
            }
            val fw = (if (videoView != null) videoView.width else (floatingView as MovedRelativeLayout).getChildAt(0).width)
            val fh =  (if (videoView != null) videoView.height else (floatingView as MovedRelativeLayout).getChildAt(0).height)
            var intWidth = if (fw > 0 && fh > 0) fw else 0
            var intHeight = if (fw > 0 && fh > 0) fh else 0
            // Here the arguments replace the measured size only when the measured size is missing,
            // and the same reporting call and early return apply when neither is available.
            if (fw <= 0 || fh <= 0) {
                if (width > 0 && height > 0) {
                    intWidth = width
                    intHeight = height
                } else {
                    ServiceRegistry.get(EffectFactory::class.java)?.createEffectByName(
                        XQContext.contextSecurity,
                        "子view未布局，需要传入宽高"
                    )
                    return
                }
            }
            // 视频窗最终宽度
            val toWidth = ((floatingView as MovedRelativeLayout).width)
            // 视频窗最终高度（用这个高度去压缩传入的宽高）
            val toHeight = (((floatingView as MovedRelativeLayout).width).toFloat() * intHeight.toFloat() / intWidth.toFloat()).toInt()

            val count = (floatingView as MovedRelativeLayout).childCount
            for (i in 0..count) {
                val child = (floatingView as MovedRelativeLayout).getChildAt(i)
                if (child is TextureView) {
                    // Each child is scaled in a post so its own size can be read after layout. If
                    // it is still unmeasured at that point, the size chosen above is used.
                    // onAnimationEnd below runs before these posts do.
                    child.post(object : Runnable {
                        override fun run() {
                            val useChild = child.width > 0 && child.height > 0
                            child.scaleX = toWidth * 1f/ (if (useChild) child.width else intWidth)
                            child.scaleY = toHeight * 2f/ (if (useChild) child.height else intHeight)
                        }
                    })
                }
            }
            onAnimationEnd?.invoke()
        }

        // 更改音频窗大小
        animateAudioLayout(floatingView as MovedRelativeLayout, 3, animate)
    }

    // 动画4
    // 缩小至小悬浮窗
    fun animateToCorner(
        floatingView: View,
        animate: Boolean = true
    ) {
        // The window ends at 0.24 by 0.2383808 of its size, and initialX and initialY are half of
        // each, so H·initialY is half the scaled height.
        val ratioX: Float = 0.24f // target scale
        val ratioY: Float = 0.2383808f // target scale
        val initialX: Float = ratioX/2  // target anchor x
        val initialY: Float = ratioY/2 // target anchor y
        // With a centre pivot, the scaled top edge ends at FloatWindowConfig.Dimens.ballTop. The top edge
        // is H/2 + translationY − H·initialY, which equals ballTop.
        val translationY = -(floatingView.height / 2f - FloatWindowConfig.Dimens.ballTop - floatingView.height * initialY)
        // Uses the same relation as translationY for the left edge. For example, with width 1000
        // and an 8 dp offset of 24 px, translationX = −(500 − 120 − 24) = −356, and the scaled
        // left edge is 500 − 356 − 120 = 24 px from the original left.
        val translationX = -(floatingView.width / 2f - floatingView.width * initialX - DimenUtils.dpToPx(8f))

        // No update listener is attached here, so TextureView children keep whatever scale they
        // had before.
        if (animate) {
            val interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0.0f, 1.0f)
            floatingView.animate().cancel()
            floatingView.animate()
                .scaleY(ratioY)
                .scaleX(ratioX)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .translationX(DimenUtils.dpToPx(8f))
                .translationY(translationY)
                .translationX(translationX)
                .start()
        } else {
            floatingView.scaleY = ratioY
            floatingView.scaleX = ratioX
            floatingView.translationX = translationX
            floatingView.translationY = translationY
        }

        // Avatar state 1 is the ball look, with 2.1 scale on top of the window's roughly 0.24
        // scale.
        if (floatingView is MovedRelativeLayout) {
            // 更改音频窗大小
            animateAudioLayout(floatingView as MovedRelativeLayout, 1, animate)
        }
    }

    // 动画 xx
    // 移动到某个位置
    fun animateMoveTo(
        floatingView: View,
        animate: Boolean,
        toCenterX: Float,
        toCenterY: Float
    ) {
        val interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0.0f, 1.0f)  // 贝塞尔曲线

        // 清除可能正在执行的动画
        floatingView.animate().cancel()

        val toScaleY = 0.2383808f
        val intScaleY = floatingView.scaleY
        // 准备执行新的动画
        val animator = floatingView.animate()
            .scaleY(0.2383808f)
            .scaleX(0.24f)
            .setInterpolator(interpolator)
            .setDuration(duration)
            .translationX(toCenterX - floatingView.width / 2f)
            .translationY(toCenterY - floatingView.height / 2f)
        // Shrinks the window to the same scale as animateToCorner and fades it out. translation =
        // toCenter − size/2 moves the centre by that amount, so when the view's left and top are
        // 0, its centre ends at (toCenterX, toCenterY). Alpha is 1 − fraction, reaching 0 at the
        // end.
        animator.setUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val progress = animation.animatedFraction
                val threshold = duration * 1f / settleDuration
                floatingView.alpha = 1f - 1f.coerceAtMost(threshold * progress)
                if (progress == 1f) {
                    // 结束时移除更新监听
                    animator.setUpdateListener(null)
                }
            }

        })
        animator.start()
    }

    // 动画 xx
    // 移动到某个位置
    fun animateMoveWithCallbacks(
        floatingView: View,
        animate: Boolean,
        toCenterX: Float,
        toCenterY: Float,
        animateFinish: () -> Unit,
        animating: (() -> Unit)?
    ) {
        val interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0.0f, 1.0f)  // 贝塞尔曲线

        // 清除可能正在执行的动画
        floatingView.animate().cancel()

        // Makes sure animating runs only once, since the listener fires on every frame after
        // progress passes 0.1.
        var hasCalledAnimating = false

        val intScaleY = floatingView.scaleY
        val toScaleY = 0.2383808f
        // 准备执行新的动画
        val animator = floatingView.animate()
            .scaleY(0.2383808f)
            .scaleX(0.24f)
            .setInterpolator(interpolator)
            .setDuration(duration)
            .translationX(toCenterX - floatingView.width / 2f)
            .translationY(toCenterY - floatingView.height / 2f)

        animator.start()

        // The listener is attached only to a MovedRelativeLayout. For any other view the shrink
        // still runs, but neither animateFinish nor animating is ever called.
        if (floatingView is MovedRelativeLayout) {
            // 1. 获取初始缩放值
            val startScaleX = floatingView.getChildAt(0)?.scaleX ?: 1f
            // The starting scale is read from the first child only, and that value is applied to
            // every TextureView, which all move linearly towards 1.
            val startScaleY = floatingView.getChildAt(0)?.scaleY ?: 1f

            val startCornerRadius = floatingView.cornerRadius
            val endCornerRadius = ScreenConfig.paddingDp

            animator.setUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val progress = animation.animatedFraction
                    // Fires on the first frame after 10 % progress, for example at about 46 ms if
                    // frames are evenly spaced, letting callers react while the window is still
                    // moving.
                    if (animating != null) {
                        // 当进度超过0.1时调用animating
                        if (progress > 0.1f && !hasCalledAnimating) {
                            hasCalledAnimating = true
                            animating()
                        }
                    }
                    val count = (floatingView as MovedRelativeLayout).childCount
                    for (i in 0..count) {
                        val child = (floatingView as MovedRelativeLayout).getChildAt(i)
                        if (child is TextureView) {
                            // Children scale linearly in progress, while the window follows the
                            // Bézier curve, so the two do not change at the same rate.
                            child.scaleY = startScaleY + (1f - startScaleY) * progress
                            child.scaleX = startScaleX + (1f - startScaleX) * progress
                        }
                    }
                    // 2. 根据 progress 动态计算 cornerRadius (线性插值)
                    // 公式: start + (end - start) * progress
                    val newRadius = startCornerRadius + (endCornerRadius - startCornerRadius) * progress
                    // 3. 应用新的圆角半径到 View
                    (floatingView as MovedRelativeLayout).cornerRadius = newRadius
                    // animateFinish runs only when a frame reaches fraction 1. A cancel from
                    // another call on this view skips it, and hasCalledAnimating is not reset.
                    if (progress == 1f) {
                        // 结束时移除更新监听
                        animator.setUpdateListener(null)
                        animateFinish()
                    }
                }
            })
        }



        // The avatar always cross-fades here, even when animate is false, because true is passed
        // whatever the argument says.
        if (floatingView is MovedRelativeLayout) {
            animateAudioLayout(floatingView as MovedRelativeLayout, 1, true)
        }


    }



    // 执行动画 5
    // 缩放视频窗
    fun animateVideoScale(
        floatingView: View,
        animate: Boolean = true,
        isTop: Boolean,
        onAnimationEnd: (() -> Unit)? = null) {

        // 尝试找到特定tag的VIEW
        val videoView = floatingView.findViewWithTag<TextureView>("video_view")

        // Works like animateVideoView but always moves to translationX 0 and ±height/4 like
        // applyFloatingViewTransform, and it takes no fallback size. It also takes the corner
        // radius from ScreenConfig.paddingDp down to 0 over the animation.
        if (animate) {

            val interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0.0f, 1.0f)

            floatingView.animate().cancel()

            val intScaleY = floatingView.scaleY

            val toScaleY = 0.5f

            val animator = floatingView.animate()
                .scaleY(toScaleY)
                .scaleX(1f)
                .translationX(0f)
                .translationY(if (isTop) -floatingView.height / 4f else floatingView.height / 4f)
                .setInterpolator(interpolator)
                .setDuration(duration)
            animator.start()

            // With no measured video child this reports through ServiceRegistry and returns, so
            // onAnimationEnd and the audio update are skipped even though the window animation has
            // already started.
            if (floatingView is MovedRelativeLayout && (floatingView as MovedRelativeLayout).childCount > 0) {
                val fw = (if (videoView != null) videoView.width else (floatingView as MovedRelativeLayout).getChildAt(0).width)
                val fh =  (if (videoView != null) videoView.height else (floatingView as MovedRelativeLayout).getChildAt(0).height)
                if (fw <= 0 || fh <= 0) {
                    ServiceRegistry.get(EffectFactory::class.java)?.createEffectByName(
                        XQContext.contextSecurity,
                        "子view未布局..."
                    )
                    return
                }
                var intWidth = if (fw > 0 && fh > 0) fw else 0
                var intHeight = if (fw > 0 && fh > 0) fh else 0
                // 视频窗最终宽度
                val toWidth = ((floatingView as MovedRelativeLayout).width)
                // 视频窗最终高度（用这个高度去压缩传入的宽高）
                val toHeight = (((floatingView as MovedRelativeLayout).width).toFloat() * intHeight.toFloat() / intWidth.toFloat()).toInt()


                animator.setUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        // 百分比变化
                        val percent = animation.animatedFraction
                        val count = (floatingView as MovedRelativeLayout).childCount
                        for (i in 0..count) {
                            val child = (floatingView as MovedRelativeLayout).getChildAt(i)
                            if (child is TextureView) {
                                var fromWidth = intWidth
                                var fromHeight = intHeight
                                if (child.width > 0 && child.height > 0) {
                                    fromWidth = child.width
                                    fromHeight = child.height
                                }
                                // Child scales start at 1, not at the window's scale, and end at
                                // the compensating values. For example, with a 1080-wide window
                                // and a 720×1280 child, they reach 3 tall and 1.5 wide.
                                child.scaleY = 1f + (toHeight * 2f/ fromHeight - 1f) * percent
                                child.scaleX = 1f + (toWidth.toFloat()* 1f/ fromWidth - 1f) * percent
                            }
                        }
                        // 动态计算并应用圆角
                        (floatingView as MovedRelativeLayout).cornerRadius = ScreenConfig.paddingDp * (1f - percent)
                        if (percent == 1f) {
                            if (onAnimationEnd != null) {
                                onAnimationEnd()
                            }
                            // 结束时移除更新监听
                            animator.setUpdateListener(null)
                        }
                    }
                })
            }

        } else {
            // The instant path also removes rounded corners at once, matching the animated end
            // value of 0.
            floatingView.scaleY = 0.5f
            floatingView.scaleX = 1f
            floatingView.translationX = 0f
            floatingView.translationY = if (isTop) -floatingView.height / 4f else floatingView.height / 4f

            if (floatingView is MovedRelativeLayout) {
                (floatingView as MovedRelativeLayout).cornerRadius = 0f
            }


            if (floatingView is MovedRelativeLayout && (floatingView as MovedRelativeLayout).childCount > 0) {
                val fw = (if (videoView != null) videoView.width else (floatingView as MovedRelativeLayout).getChildAt(0).width)
                val fh =  (if (videoView != null) videoView.height else (floatingView as MovedRelativeLayout).getChildAt(0).height)
                var intWidth = if (fw > 0 && fh > 0) fw else 0
                var intHeight = if (fw > 0 && fh > 0) fh else 0
                if (fw <= 0 || fh <= 0) {
                    ServiceRegistry.get(EffectFactory::class.java)?.createEffectByName(
                        XQContext.contextSecurity,
                        "子view未布局..."
                    )
                    return
                }
                // 视频窗最终宽度
                val toWidth = ((floatingView as MovedRelativeLayout).width)
                // 视频窗最终高度（用这个高度去压缩传入的宽高）
                val toHeight = (((floatingView as MovedRelativeLayout).width).toFloat() * intHeight.toFloat() / intWidth.toFloat()).toInt()

                val count = (floatingView as MovedRelativeLayout).childCount
                for (i in 0..count) {
                    val child = (floatingView as MovedRelativeLayout).getChildAt(i)
                    if (child is TextureView) {
                        // Sizes are read from the child inside the post after layout. Unlike
                        // animateVideoView, there is no fallback to the size measured earlier.
                        child.post(object : Runnable {
                            override fun run() {
                                child.scaleY = toHeight * 2f/ child.height
                                child.scaleX = toWidth * 1f/ child.width
                            }
                        })
                    }
                }
            }
            // Runs synchronously, before the posted child scaling, and is skipped by the early
            // return above when the video child has not been laid out.
            onAnimationEnd?.invoke()
        }

        // Checked again here because a non-MovedRelativeLayout view reaches this point without
        // returning, unlike in animateVideoView.
        if (floatingView is MovedRelativeLayout) {
            // 更改音频窗大小
            animateAudioLayout(floatingView as MovedRelativeLayout, 3, animate)
        }
    }

}
