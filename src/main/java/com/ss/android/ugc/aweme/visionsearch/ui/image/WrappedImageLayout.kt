package com.ss.android.ugc.aweme.visionsearch.ui.image

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame a result's picture sits in.
 */
class WrappedImageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
