package com.bytedance.android.xr.xrsdk_api.business.interact

import android.view.View

/**
 * A call view that the view delegate fans every call out to; registered under getName().
 */
interface InteractView {
    fun getName(): String
    fun setSurfaceView(surfaceView: View)
    /**
     * remoteSmall may be null.
     */
    fun setLocalRemoteView(localView: View, remoteView: View, remoteSmall: Boolean?)
    fun setSmallSurfaceView(smallSurfaceView: View, connect: Boolean)
    /**
     * feature is nullable, so implementations must accept null.
     */
    fun setFeature(feature: Long?)
    fun setSpeakerEnable(speakerEnable: Boolean)
    fun setSmallOrUp(isSmallOrUp: Boolean, toVideo: Boolean)
    fun setFloatSurfaceView(floatSurfaceView: View)
    fun setSource(source: (String) -> Unit)
    fun setRecord(isRecord: Boolean)
    fun release()
    fun setView(view: View)
    fun setAutoEffect(autoEffect: (Boolean) -> Unit)
    fun resume()
    fun pause()
    fun reset()
    fun refresh()
    fun hide()
    fun show()
}
