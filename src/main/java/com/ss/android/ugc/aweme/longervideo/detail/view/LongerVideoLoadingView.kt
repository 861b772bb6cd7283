/*
 * Full-size loading layer with three layers in order: a dark background, a view filled with the
 * shimmer, and centred white text whose alpha pulses. setContent picks the text, setAutoPlaying
 * starts or cancels the pulse, and detaching from the window also cancels it.
 */
package com.ss.android.ugc.aweme.longervideo.detail.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.ss.android.ugc.aweme.longervideo.detail.view.shimmer.Shimmer
import com.ss.android.ugc.aweme.longervideo.detail.view.shimmer.ShimmerDrawable
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Loading placeholder of the longer-video detail page: a pulsing line of text while the page's
 * parts load.
 */
class LongerVideoLoadingView(context: Context) : FrameLayout(context) {
    private val contentView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    /** 文案后面扫过的闪光占位 */
    val shimmer = ShimmerDrawable().apply { setShimmer(Shimmer().apply { alphaShimmer = false }) }

    /**
     * Fades alpha from 1 to 0.3 over 600 ms and back in reverse, repeating until cancelled. One
     * full dim-and-brighten cycle therefore takes 1200 ms.
     */
    private val pulse = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0.3f).apply {
        duration = 600
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    init {
        // Opaque colour in ARGB hex; parseColor needs the leading #.
        setBackgroundColor(Color.parseColor("#FF161823"))
        // Added before the text, so the shimmer draws behind it.
        addView(View(context).apply { background = shimmer }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAutoPlaying(autoPlaying: Boolean) {
        if (autoPlaying) startLoadingAnimation() else pulse.cancel()
    }

    fun setContent(@StringRes content: Int) {
        contentView.setText(content)
    }

    fun startLoadingAnimation() {
        pulse.start()
    }

    /**
     * Cancelled before the super call, so the infinite animator does not keep running after the
     * view leaves the window.
     */
    override fun onDetachedFromWindow() {
        pulse.cancel()
        super.onDetachedFromWindow()
    }
}
