/*
 * Tracks the fragment's bottom sheet as it slides and changes state. onSlide records each offset
 * and passes it, with a rescaled copy, to the result page. onStateChanged uses that recorded
 * offset to detect a close, then reports the exit, closes the panel and clears cached results, and
 * always hands the state back to the fragment.
 */
package com.ss.android.ugc.aweme.relatedsearch.ui.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.visionsearch.VisionSearchServices
import com.ss.android.ugc.aweme.visionsearch.model.repo.ResultCache
import com.ss.android.ugc.aweme.visionsearch.tracking.VisionSearchTracker
import com.ss.android.ugc.aweme.visionsearch.ui.view.behavior.CommentBottomSheetBehavior

class RelatedSearchBottomSheetCallback(private val relatedSearchFragment: RelatedSearchFragment) : CommentBottomSheetBehavior.BottomSheetCallback() {

    /**
     * Kept for onStateChanged, which treats settling from an offset in (0, 0.7] as a close.
     */
    var lastSlideOffset = 0f

    var isInitialSlide = true

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        if (PatchProxy.proxy(arrayOf(bottomSheet, slideOffset), this, patchRedirect, false, 163121).isSupported) {
            return
        }
        // Becomes false at the first offset of zero or more and never returns to true here.
        if (isInitialSlide) {
            if (slideOffset >= 0) {
                isInitialSlide = false
            }
        }
        val resultPage = relatedSearchFragment.resultPageFragment
        if (resultPage != null) {
            // The second value maps 0.3 to 0 and 1 to 1; for example 0.65 gives 10/7 × 0.65 − 3/7
            // = 0.5, and offsets below 0.3 give negatives.
            resultPage.onSheetSlide(slideOffset, 10 / 7f * slideOffset - 3 / 7f)
        }
        lastSlideOffset = slideOffset
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (PatchProxy.proxy(arrayOf(bottomSheet, newState), this, patchRedirect, false, 163122).isSupported) {
            return
        }
        relatedSearchFragment.searchParam.sheetState = newState
        // && binds before ||: this is hidden, or settling with the last offset in (0, 0.7].
        if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_SETTLING && lastSlideOffset <= 0.7f && lastSlideOffset > 0) {
            // Skipped if the fragment already reported an exit; the duration is milliseconds since
            // showTime.
            if (!relatedSearchFragment.isExitReported) {
                val currentTime = System.currentTimeMillis()
                VisionSearchTracker.trackExit(
                    relatedSearchFragment.searchParam,
                    relatedSearchFragment.sessionId,
                    relatedSearchFragment.searchId,
                    "click_close_slide",
                    currentTime - relatedSearchFragment.showTime
                )
            }
            if (relatedSearchFragment.activity != null) {
                // Throwables from closing the panel or showing the entrance are dropped, so the
                // cache clear and mock-mode reset below still run.
                try {
                    relatedSearchFragment.closePanel()
                    RelatedSearchFragment.enterVisionSearch.show(relatedSearchFragment.activity!!, false)
                } catch (t: Throwable) {
                }
                ResultCache.clear()
                VisionSearchServices.setMockMode(false)
            }
        }
        relatedSearchFragment.dispatchSheetState(newState)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
