package com.ss.android.ugc.aweme.longvideov3.view

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 把一段文字换成图标，图标与文字居中对齐
 */
class DrawableSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_CENTER)
