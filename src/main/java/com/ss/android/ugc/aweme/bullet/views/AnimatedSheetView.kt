package com.ss.android.ugc.aweme.bullet.views

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import com.meituan.robust.ChangeQuickRedirect

/**
 * Sheet that slides up from the bottom over a mask. A tap on the mask animates it toward the
 * configured target (AnimateOnClickListener); endCallback hears shownState after every run.
 */
class AnimatedSheetView private constructor(context: Context) : FrameLayout(context), SheetControls {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        fun create(context: Context, content: View, config: SheetLayoutParams, endCallback: (Boolean) -> Unit): AnimatedSheetView {
            val view = AnimatedSheetView(context)
            view.config = config
            view.endCallback = endCallback
            view.setup(content)
            return view
        }
    }

    @JvmField
    var config: SheetLayoutParams = SheetLayoutParams()
    @JvmField
    var endCallback: ((Boolean) -> Unit)? = null

    /**
     * True while the sheet stands in its place (not moved down by a hide or the click animation).
     */
    val shownState: Boolean
        get() = visibility == View.VISIBLE && translationY < config.height

    private fun setup(content: View) {
        val mask = View(context)
        mask.setBackgroundColor(Color.argb(128, 0, 0, 0))
        mask.setOnClickListener(AnimateOnClickListener(this))
        addView(mask, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val sheet = FrameLayout(context)
        sheet.setOnTouchListener(NoOpTouchListener())
        (content.parent as? ViewGroup)?.removeView(content)
        sheet.addView(content, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val height = if (config.isHeightChallenged) ViewGroup.LayoutParams.MATCH_PARENT else config.expectedHeight
        addView(sheet, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM))
        collapse()
    }

    fun animateTo(animator: ViewPropertyAnimator, x: Float, y: Float, alpha: Float): ViewPropertyAnimator {
        return animator.translationX(x).translationY(y).alpha(alpha)
    }

    /** Slides the sheet up into place. */
    override fun collapse() {
        visibility = View.VISIBLE
        translationY = config.height.toFloat()
        val animator = animate()
        animator.translationY(0f).setDuration(200L).setListener(ShowEndListener(animator, this)).start()
    }

    /** Slides the sheet down; the end reports shownState false. */
    override fun hideConfirmed() {
        val animator = animate()
        animator.translationY(config.height.toFloat()).setDuration(200L).setListener(HideEndListener(animator, this)).start()
    }

    override fun hideSilently() {
        visibility = View.INVISIBLE
    }
}
