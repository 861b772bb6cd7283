package com.bytedance.android.xr.xrsdk_api.business.interact

import android.view.View

interface InteractView : InteractIdentity {
    /**
     * The first argument, named userId, is a View, not an id. isAnchor may be null.
     */
    fun bindViews(userId: View, remoteView: View, isAnchor: Boolean?)
    fun start()
    fun stop()
    fun setOnStateChangeListener(liveInteractStateChangeListener: ((interactState: Boolean) -> Unit)?)
    fun setOnMessageListener(liveInteractMessageListener: ((String) -> Unit)?)
    fun release()
    fun hide()
    fun show()
    /**
     * duration is nullable, so implementations must accept null.
     */
    fun setDuration(duration: Long?)
    fun setRecording(isRecording: Boolean)
    fun refresh()
    fun reset()

    fun addView(nameView: View)
    fun removeView(nameView: View)
    fun bindView(view: View)

    fun setViewVisible(view: View, visible: Boolean)

    fun setMuted(muted : Boolean)

    fun updateState(primary: Boolean, secondary: Boolean)
}
