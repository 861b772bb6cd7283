/*
 * Never intercepts touches and ignores every event, so adding this listener to a RecyclerView
 * leaves its touch handling as it was.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

internal class RecyclerTouchListener(private val fragment: LiveRoomPromotionListFragment): RecyclerView.OnItemTouchListener {

  override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
    return false
  }

  override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
  }

  override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
  }

}
