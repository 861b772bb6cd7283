/*
 * A FrameLayout that stacks two Lottie views, big then small. applyResourceConfig fills them from
 * a pair of JSON streams and passes the zipped result to PendantLoadObserver. applyOffsets and
 * applyAltOffsets slide the whole view from the first to the last configured show or hide offset,
 * sideways or vertically. Each move records whether it was a show, so onAnimationFinished calls
 * config.onShow only after a show.
 */
package com.ss.android.ugc.aweme.pendant

import android.animation.ValueAnimator
import android.content.Context
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import io.reactivex.Observable
import java.io.InputStream

/**
 * 动画挂件：大小两个 lottie 动画，加载完后按配置的偏移滑入或滑出。
 */
class AnimatedPendantView(context: Context, val config: PendantConfig) : FrameLayout(context) {

    val bigAnimView = LottieAnimationView(context)
    val smallAnimView = LottieAnimationView(context)
    var isAnimating = false
    var isLoaded = false
    /** Offsets move the pendant vertically instead of sideways. */
    var useAltOffsets = false
    private var showing = false

    init {
        addView(bigAnimView)
        addView(smallAnimView)
    }

    /** Loads both animations from the config's streams; nothing happens without both. */
    fun applyResourceConfig(resConfigure: ResourceConfig) {
        val big = resConfigure.bigImageStream ?: return
        val small = resConfigure.smallImageStream ?: return
        // The keys double as Lottie cache keys. With no resourceKey they become pendant_big and
        // pendant_small, and zip joins them into pendant_big|pendant_small.
        val key = resConfigure.resourceKey ?: "pendant"
        Observable.zip(load(bigAnimView, big, key + "_big"), load(smallAnimView, small, key + "_small"),
            ImageCombiner.combiner)
            .subscribe(PendantLoadObserver(this, big, small))
    }

    /**
     * Parsing runs on the subscribing thread, since no scheduler is set. On success the view gets
     * the composition before the key is emitted; otherwise the parse exception, or an
     * IllegalStateException naming the key, ends the stream.
     */
    private fun load(view: LottieAnimationView, stream: InputStream, key: String): Observable<String> =
        Observable.create { emitter ->
            val result = LottieCompositionFactory.fromJsonInputStreamSync(stream, key)
            val composition = result.value
            if (composition != null) {
                view.setComposition(composition)
                emitter.onNext(key)
                emitter.onComplete()
            } else {
                emitter.tryOnError(result.exception ?: IllegalStateException("no animation: $key"))
            }
        }

    /** Slides sideways through the show (or hide) offsets. */
    fun applyOffsets(show: Boolean) {
        move(show, false)
    }

    /** Slides vertically through the show (or hide) offsets. */
    fun applyAltOffsets(show: Boolean) {
        move(show, true)
    }

    private fun move(show: Boolean, vertical: Boolean) {
        // Null or empty offsets return before any state changes. Only the two ends matter: offsets
        // 0, 40, 120 animate from 0 to 120 over 300 ms.
        val offsets = (if (show) config.showOffsets else config.hideOffsets)?.takeIf { it.isNotEmpty() } ?: return
        val from = offsets.first()
        val to = offsets.last()
        showing = show
        isAnimating = true
        val animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).setDuration(DURATION)
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            if (vertical) translationY = value else translationX = value
        }
        animator.addListener(PendantAnimatorListener(this, from, to))
        animator.start()
    }

    /** After a show the config hears of it. */
    fun onAnimationFinished() {
        if (showing) {
            config.onShow?.invoke()
        }
    }

    companion object {
        const val DURATION = 300L
    }
}
