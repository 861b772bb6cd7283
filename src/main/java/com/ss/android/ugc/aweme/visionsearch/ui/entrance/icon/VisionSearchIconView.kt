package com.ss.android.ugc.aweme.visionsearch.ui.entrance.icon

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The round entrance icon; the transition starts from its corner radius.
 */
class VisionSearchIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatImageView(context, attrs) {
    var radius = 0f
}
