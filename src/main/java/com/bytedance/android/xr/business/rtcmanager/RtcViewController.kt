/*
 * Declares the view operations a call UI host provides: show, swap with optional immediate close,
 * toggle visibility, hide and remove views, plus audio state and setSmallOrUp.
 */
package com.bytedance.android.xr.business.rtcmanager

import android.view.View

interface RtcViewController {

    fun showView(view: View) // 要显示的view
    fun updateViews(closeView: View, showView: View?, shouldCloseImmediately: Boolean?)
    fun setViewVisible(view: View, show: Boolean)
    fun setAudioState(mute: Boolean, speaker: Boolean)
    fun setSmallOrUp(isSmallOrUp: Boolean, toVideo: Boolean)
    fun hideView(view: View)
    fun removeView(view: View)
}
