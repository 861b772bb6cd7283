/*
 * Lets RoundCornerHelper ask its view to draw unmasked content.
 */
package com.bytedance.android.livesdk.widget.roundcorner

import android.graphics.Canvas

interface RoundCornerContent {
    fun drawContent(canvas: Canvas)
}
