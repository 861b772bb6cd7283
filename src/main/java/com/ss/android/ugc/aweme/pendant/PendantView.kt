package com.ss.android.ugc.aweme.pendant

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.lighten.loader.SmartImageView
import kotlin.jvm.internal.Ref

/**
 * 悬浮挂件：大图/小图、胶囊文字滚动、lottie 切换、侧滑进出和关闭按钮。
 */
abstract class PendantView(
    val context: Context,
    val content: View,
    bigImageView: SmartImageView,
    smallImageView: SmartImageView,
    closeBtn: View,
    val capsule: View,
    val config: PendantConfig
) {
    /** The big image is the pendant's face; the small one sits beside it. */
    val primaryView: View = bigImageView
    val secondaryView: View = smallImageView
    var lottieView: View = LottieAnimationView(context)
    /** The view that slides in and out. */
    val offsetView: View = content
    /** The close button, shown while the pendant is out. */
    val endView: View = closeBtn

    val capsuleText = TextView(context)
    val capsuleAnimText = TextView(context)
    /** How far a capsule text rolls. */
    var capsuleOffset = 24 * context.resources.displayMetrics.density
    var capsuleActive = false
    var capsuleTexts: List<String> = emptyList()
    private var capsuleIndex = 0

    var expanded = false
    var translationScale = 0f
    var clicked = false
    var isLoaded = false
    var dismissed = false
        private set
    var animating = false
        private set

    init {
        if (capsule is ViewGroup) {
            capsule.addView(capsuleText)
            capsule.addView(capsuleAnimText)
        }
        capsuleAnimText.visibility = View.GONE
        lottieView.visibility = View.GONE
        if (content is ViewGroup) {
            content.addView(lottieView)
        }
        if (config.dismissable) {
            closeBtn.setOnClickListener(DismissOnClickListener({ config.onDismiss?.invoke() }, this))
        } else {
            closeBtn.visibility = View.GONE
        }
        content.setOnClickListener { config.onClick?.invoke() }
    }

    abstract fun applyResourceConfig(resConfigure: ResourceConfig)

    /** Rolls the capsule's text up to the given one. */
    fun rollCapsule(text: String) {
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION)
        animator.addUpdateListener(CapsuleTextUpdateListener(this, text))
        animator.addListener(CapsuleTextAnimatorListener(this, text))
        animator.start()
    }

    /** Starts the capsule over at its first text. */
    fun restartCapsule() {
        capsuleIndex = 0
        capsuleTexts.firstOrNull()?.let { capsuleText.text = it }
    }

    /** Rolls to the capsule's next text; the capsule becomes active. */
    fun nextCapsuleText() {
        if (capsuleTexts.isEmpty()) return
        capsuleActive = true
        capsuleIndex = (capsuleIndex + 1) % capsuleTexts.size
        rollCapsule(capsuleTexts[capsuleIndex])
    }

    /** showImages false swaps the images for the lottie; true brings the images back. */
    fun switchLottie(showImages: Boolean) {
        animating = true
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION)
        animator.addListener(LottieSwitchAnimatorListener(this, showImages))
        animator.addListener(ShowViewAnimatorListener(this, showImages))
        animator.start()
    }

    /** Slides the pendant out to the side by range pixels, or back in. */
    fun slide(show: Boolean, range: Float) {
        val start = Ref.FloatRef().apply { element = offsetView.translationX }
        val distance = Ref.FloatRef().apply { element = range }
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION)
        animator.addUpdateListener(
            if (show) OffsetSubtractUpdateListener(this, start, distance)
            else OffsetAddUpdateListener(this, start, distance))
        animator.addListener(VisibilityAnimatorListener(this, show))
        animator.start()
    }

    /** Moves the pendant by translationScale from where it stands. */
    fun peek() {
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION)
        animator.addUpdateListener(ScaledTranslationUpdateListener(this, offsetView.translationX))
        animator.start()
    }

    fun onAnimationComplete() {
        animating = false
    }

    fun dismiss() {
        dismissed = true
        content.visibility = View.GONE
        endView.visibility = View.GONE
        capsuleActive = false
    }

    companion object {
        const val DURATION = 300L
    }
}
