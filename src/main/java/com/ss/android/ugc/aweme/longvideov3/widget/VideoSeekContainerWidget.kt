/*
 * Shows a seek preview over the long video player while the progress bar is dragged. The widget
 * inflates its own layout into the container and listens on the shared data center for drag start,
 * move and stop events and for returned thumbnails. On start it hides the icon and extra text,
 * shows the animated view and thumbnail layout, and posts StartAnimationRunnable. Each move
 * forwards its offset as a thumbnail request, and each returned bitmap is shown. On stop the
 * animation is cancelled and hideTask runs 500 ms later, unless a new drag start removes it first.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent

/**
 * 横屏拖动进度时的预览：拖动开始播放拖动动画并显示缩略图层，拖动中按偏移（秒）向播放器要该处的缩略图，
 * 松手后稍等收起缩略图。
 */
class VideoSeekContainerWidget : GenericWidget() {
    var thumbnailView: ImageView? = null
    var thumbnailLayout: View? = null
    var animatedView: View? = null
    var iconView: View? = null
    var extraView: TextView? = null
    private var animator: Animator? = null

    override fun onCreate() {
        super.onCreate()
        // Subscribes to the four keys that onChanged handles, chaining each observe call on the
        // returned object.
        dataCenter.observe("action_gesture_progress_start", this)
            .observe("action_gesture_progress_move", this)
            .observe("action_gesture_progress_stop", this)
            .observe("action_seek_thumb", this)
    }

    override fun onViewCreated(view: View?) {
        // The layout is inflated with attachToRoot false and then added by hand. The cast requires
        // the widget's view to be a ViewGroup, and view!! throws if it is null.
        val root = LayoutInflater.from(view!!.context).inflate(R.layout.long_video_seek_container, view as ViewGroup, false)
        view.addView(root)
        thumbnailLayout = root.findViewById(R.id.seek_thumbnail_layout)
        thumbnailView = root.findViewById(R.id.seek_thumbnail)
        animatedView = root.findViewById(R.id.seek_animated_view)
        iconView = root.findViewById(R.id.seek_icon)
        extraView = root.findViewById(R.id.seek_extra)
    }

    /**
     * True only when extraView exists and has non-empty text. A null view gives null text, which
     * isNullOrEmpty treats as empty.
     */
    fun shouldShowExtraView(): Boolean = !extraView?.text.isNullOrEmpty()

    fun seekAnimator(): Animator {
        // Built on the first call and cached in animator, so the cancel on stop and in onDestroy
        // reach the same instance. It fades animatedView between 0.3 and 1 alpha, 600 ms each way,
        // reversing with no end until it is cancelled.
        return animator ?: ObjectAnimator.ofFloat(animatedView, View.ALPHA, 0.3f, 1f).apply {
            duration = 600
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            addListener(ResetViewsListener(this@VideoSeekContainerWidget))
        }.also { animator = it }
    }

    override fun onChanged(event: WidgetEvent?) {
        when (event?.key) {
            "action_gesture_progress_start" -> {
                // Drops a hide left pending by an earlier stop, so a drag that restarts within 500
                // ms is not hidden by it.
                containerView.removeCallbacks(hideTask)
                iconView?.visibility = View.INVISIBLE
                extraView?.visibility = View.GONE
                animatedView?.visibility = View.VISIBLE
                thumbnailLayout?.visibility = View.VISIBLE
                // Posted rather than run here, so it runs after this event has been handled.
                containerView.post(StartAnimationRunnable(this))
            }
            "action_gesture_progress_move" -> dataCenter.put("action_seek_thumb_request", event.getData<Int>())
            "action_gesture_progress_stop" -> {
                // seekAnimator() creates the animator if start never did, so there is always an
                // instance to cancel.
                seekAnimator().cancel()
                containerView.postDelayed(hideTask, 500)
            }
            "action_seek_thumb" -> {
                // Only the bitmap is used; the Float half of the pair is ignored.
                val thumb = event.getData<Pair<Float, Bitmap>>().second
                thumbnailView?.visibility = View.VISIBLE
                thumbnailView?.setImageBitmap(thumb)
            }
        }
    }

    /**
     * A single instance is kept so that postDelayed and removeCallbacks, which match by instance,
     * refer to the same runnable.
     */
    private val hideTask = HideThumbnailRunnable(this)

    override fun onDestroy() {
        // Stops the repeating animation and drops any pending hide before the widget goes away.
        animator?.cancel()
        containerView?.removeCallbacks(hideTask)
        super.onDestroy()
    }
}
