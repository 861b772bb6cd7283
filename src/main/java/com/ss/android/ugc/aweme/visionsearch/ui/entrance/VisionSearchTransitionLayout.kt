package com.ss.android.ugc.aweme.visionsearch.ui.entrance

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The picture that flies from the entrance icon into the search panel.
 */
class VisionSearchTransitionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {
    fun hide() {
        visibility = GONE
    }
}
