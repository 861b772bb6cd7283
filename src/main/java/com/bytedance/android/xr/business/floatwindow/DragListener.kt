/*
 * Callback contract for drags: reset, start at a raw touch point, then move.
 */
package com.bytedance.android.xr.business.floatwindow

interface DragListener {

    fun onDragReset();

    fun onDragStart(x:Int,y:Int);


    fun onDragMove(x: Int, y: Int);
}
