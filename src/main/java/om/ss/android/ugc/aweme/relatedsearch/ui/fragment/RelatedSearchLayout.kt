/*
 * Inflates a top-bar layout into this frame once, places a close button below the status bar, and
 * fades the whole frame out when hidden. initViews must run before closeVisionSearchView is set;
 * it only inflates while rootView is null, so repeat calls do nothing. The button's top margin is
 * shared through a view model tied to the hosting activity, so the context passed in must be a
 * FragmentActivity.
 */
package om.ss.android.ugc.aweme.relatedsearch.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.visionsearch.VisionSearchServices
import com.ss.android.ugc.aweme.visionsearch.model.viewmodel.TopBarMarginSharedViewModel
import com.ss.android.ugc.aweme.visionsearch.ui.entrance.VisionSearchTransitionLayout

open class RelatedSearchLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
  private var rootView: View? = null

  @JvmField var isShowing: Boolean = false
  @JvmField var transitionLayout: VisionSearchTransitionLayout? = null
  var closeVisionSearchView: ImageView? = null

  fun initViews(context: Context?, topGapRect: Rect) {
    if (rootView == null) {
      View.inflate(context, layoutId, this)
      rootView = findViewById(R.id.root_view)
      closeVisionSearchView = findViewById(R.id.close_vision_search)
      closeVisionSearchView?.let {
        VisionSearchServices.getAdaptUiApi()
        it.setImageDrawable(resources.getDrawable(2130840491))
      }
      closeVisionSearchView?.let {
        // update close icon margin top
        val imageCloseHeight =
            context!!.resources.getDimensionPixelSize(R.dimen.vision_search_close_view_height).toFloat()
        // A top of 0 is replaced by the status-bar height dimension, and the caller's rect is
        // changed in place: with top 60 and close height 40, bottom becomes 100.
        var top = topGapRect.top
        if (top == 0) {
          top = context.resources.getDimensionPixelOffset(R.dimen.vision_search_status_bar_height)
          topGapRect.top = top
          topGapRect.bottom = (top + imageCloseHeight).toInt()
        }
        val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = VisionSearchServices.getAdaptUiApi().getCount()
        // Other views read this margin from the activity-scoped view model to align with the close
        // button.
        TopBarMarginSharedViewModel.getViewModel(context as FragmentActivity).topMargin = layoutParams.topMargin
        it.layoutParams = layoutParams
        closeVisionSearchView?.setOnClickListener {
          // Clicking close acts like the back key, so the context must also be an Activity.
          if (context != null) (context as Activity).onBackPressed()
        }
        // swallows clicks so they don't reach the views below
        setOnClickListener { }
      }
    }
  }

  fun hide(): Boolean {
    isShowing = false
    // Returns false when already GONE, meaning no fade ran; isShowing is cleared either way.
    if (visibility == View.GONE) return false
    transitionLayout?.hide()
    val alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
    alpha.duration = 150L
    alpha.addListener(
        object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            // Visibility changes only after the 150 ms fade ends, and alpha is left at 0.
            visibility = View.GONE
          }
        }
    )
    alpha.start()
    return true
  }

  val layoutId: Int
    get() = R.layout.vision_search_top_layout

  companion object
}
