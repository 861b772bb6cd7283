package com.ss.android.ugc.aweme.visionsearch.ui.entrance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ss.android.ugc.aweme.visionsearch.api.VisionSearchPanel

/**
 * The picture that flies from the entrance icon into the search panel.
 */
class VisionSearchTransitionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {
    /** Flies from the entrance view (corner radius as given) into the panel. */
    fun startTransition(startView: View, radius: Float, panel: VisionSearchPanel) {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
