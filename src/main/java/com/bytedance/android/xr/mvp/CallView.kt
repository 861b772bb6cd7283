/*
 * Declares the callbacks a call presenter drives on the call screen: the call's start, answer,
 * finish, pause and release, its media state, surface views to attach or detach, and messages, all
 * on an MvpView with an untyped presenter.
 */
package com.bytedance.android.xr.mvp

import android.view.View

/**
 * What the call presenter tells the call screen.
 */
interface CallView : MvpView<Any> {
    fun onCallStart()
    fun onCallAnswered()
    fun onCallFinish()
    fun updateCallState(isVideo: Boolean, micOpen: Boolean)
    fun resetCallUi()
    fun attachBgSurfaceView(surfaceView: View)
    fun attachSmallSurfaceView(surfaceView: View, isVideo: Boolean)
    fun showDebugInfo(debugInfo: String)
    fun getSource(): String?
    fun finishActivity()
    fun detachBgSurface()
    fun detachSmallSurface()
    fun showMessage(msg: String)
    fun showRecordState(isRecord: Boolean)
    fun onCallRelease()
    fun onCallPause()
}
