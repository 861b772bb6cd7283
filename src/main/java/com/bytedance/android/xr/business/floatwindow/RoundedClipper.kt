/*
 * Holds a rounded-rectangle path sized to a view and clips canvas drawing to it. setSize and
 * setRadius rebuild the path. draw enables anti-aliasing and bitmap filtering, clips, runs the
 * supplied drawing and restores the canvas.
 */
package com.bytedance.android.xr.business.floatwindow

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF

/**
 * Assigning radius directly skips updatePath; only setRadius rebuilds the path.
 */
class RoundedClipper(@JvmField var radius:Float) {
    private var clipPath=Path()
    private var bounds= RectF(0f,0f,0f, 0f)
    private var radii= FloatArray(8)
    private var useUniformRadius=true
    private fun updatePath() {
        clipPath.reset()
        if (useUniformRadius) {
            clipPath.addRoundRect(bounds,radius,radius,Path.Direction.CW)
        } else {
            clipPath.addRoundRect(bounds,radii,Path.Direction.CW)
        }
        clipPath.close()
    }
    fun setRadius(radius: Float) {
        useUniformRadius=true
        this.radius=radius
        updatePath()
    }

    fun setSize(w:Int,h:Int) {
        bounds= RectF(0f,0f,w.toFloat(),h.toFloat())
        updatePath()
    }

    fun draw(canvas: Canvas,drawFunction: (Canvas) -> Unit) {
        canvas.drawFilter= PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // Restoring to the saved count drops the clip and any saves left open by drawFunction.
        val saveCount=canvas.save()        //save canvas states
        canvas.clipPath(clipPath)
        drawFunction(canvas)
        canvas.restoreToCount(saveCount)       //restore canvas states
    }
}
