/*
 * Wraps an optional LiveCore engine and forwards capture, preview, mirror, filter, sticker and
 * composer calls to it. It also tracks the selected camera in currentVideoCapture. Until
 * initLiveCore supplies an engine, and again after release clears it, every forwarding call does
 * nothing or returns a default value. Only setCameraDevice and switchCamera update the camera
 * state. Subclasses implement the tagged and bulk composer-node operations, and several calls log
 * through xqLiveCore.
 */
package com.bytedance.android.xferrari.livecore.impl

import android.view.View

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.livecore.api.IXQLiveCore
import com.ss.avframework.livestreamv2.core.Client
import com.ss.avframework.livestreamv2.core.LiveCore
import com.ss.avframework.livestreamv2.filter.IFilterManager

abstract class LiveCoreWrapper(val xqLiveCore: IXQLiveCore) {

    /**
     * Null before initLiveCore and after release, so every use goes through a safe call or an
     * early return.
     */
    var liveCore: LiveCore? = null

    // -1 until a camera is chosen; 1 is the front camera
    var currentVideoCapture = -1

    /**
     * Throws when debugging is enabled and no LiveCore has been set.
     */
    fun checkLiveCoreNotNull() {
        // Outside debug builds a missing engine passes silently, and so does any state when
        // debugging is off.
        if (XQContext.isDebug() && liveCore == null) {
            throw AssertionError("object must not be null")
        }
    }

    /**
     * Only the value 1 counts as front; the initial -1 and the value 2 both give false.
     */
    fun isFrontCamera(): Boolean {
        return currentVideoCapture == 1
    }

    fun initLiveCore(liveCore: LiveCore) {
        this.liveCore = liveCore
    }

    fun hasLiveCoreInit(): Boolean {
        return liveCore != null
    }

    fun createClient(interactConfig: LiveCore.InteractConfig): Client? {
        return liveCore?.create(interactConfig)
    }

    /**
     * Stops capture before pausing, stopping and releasing the engine, then drops the reference so
     * later calls become no-ops and hasLiveCoreInit turns false; currentVideoCapture keeps its
     * last value.
     */
    fun release() {
        liveCore?.stopVideoCapture()
        liveCore?.stopAudioCapture()
        liveCore?.pause()
        liveCore?.stop()
        liveCore?.release()
        liveCore = null
    }

    fun enableMirror(mirror: Boolean, flipped: Boolean) {
        liveCore?.enableMirror(mirror, flipped)
    }

    fun setPreviewMirror(mirror: Boolean, flipped: Boolean) {
        liveCore?.setPreviewMirror(mirror, flipped)
    }

    fun setAudioMute(mute: Boolean) {
        liveCore?.setAudioMute(mute)
        xqLiveCore.log(message = "setAudioMute $mute")
    }

    /**
     * Requesting the current device, e.g. 1 while 1 is selected, skips the engine call; the stored
     * value changes even when no engine is set.
     */
    fun setCameraDevice(videoCaptureType: Int) {
        if (videoCaptureType != currentVideoCapture) {
            liveCore?.switchVideoCapture(videoCaptureType)
            this.currentVideoCapture = videoCaptureType
        }
    }

    /**
     * Leaves currentVideoCapture untouched, so isFrontCamera and setCameraDevice do not see this
     * change.
     */
    fun switchVideoCapture(mode: Int) {
        liveCore?.switchVideoCapture(mode)
    }

    fun pause() {
        liveCore?.pause()
    }

    fun resume() {
        liveCore?.resume()
    }

    fun stopVideoCapture() {
        liveCore?.stopVideoCapture()
        xqLiveCore.log(message = "stopVideoCapture")
    }

    fun startAudioCapture() {
        liveCore?.startAudioCapture()
        xqLiveCore.log( message = "startAudioCapture")
    }

    fun stopAudioCapture() {
        liveCore?.stopAudioCapture()
        xqLiveCore.log(message = "stopAudioCapture")
    }

    /**
     * reTime goes only into the log line.
     */
    fun startVideoCapture(reTime: Int = 0) {
        liveCore?.startVideoCapture()
        xqLiveCore.log(message = "startVideoCapture,reTime $reTime")
    }

    /**
     * Gives 0 when the engine or its layer control is absent.
     */
    fun getRealPreviewFps() = liveCore?.layerControl?.realRenderFps ?: 0F

    fun setDisplay(view: View) {
        // Without an engine it returns before the log line is written.
        val core = liveCore ?: return
        core.setDisplay(view)
        xqLiveCore.log(subTag = "XRLiveCore", message = "liveCore startPreview")
    }

    fun getVersion() = liveCore?.version ?: ""

    /**
     * Toggles 1 to 2, and 2 or the initial -1 to 1, then returns the new value; without an engine
     * it returns 1 and keeps the state.
     */
    fun switchCamera(): Int {
        if (liveCore == null) {
            return 1
        }
        val nowDevice: Int = currentVideoCapture
        currentVideoCapture = if (currentVideoCapture == 1) 2 else 1
        liveCore?.switchVideoCapture(currentVideoCapture)
        xqLiveCore.log(subTag = "liveCore", message = "switchCamera  $nowDevice $currentVideoCapture")
        return currentVideoCapture
    }

    /**
     * Applies the filter at full level 1.0.
     */
    fun setFilter(filterPath: String?) {
        val filterMgr: IFilterManager = liveCore?.videoFilterMgr ?: return
        filterMgr.setFilter(filterPath, 1.0f)
    }
    fun setFilter(filterPath: String?,level:Float) {
        val filterMgr: IFilterManager = liveCore?.videoFilterMgr ?: return
        filterMgr.setFilter(filterPath, level)
    }


    /**
     * The listener is dropped without notice when the engine or its filter manager is missing.
     */
    fun setFaceDetectListener(faceDetectListener: IFilterManager.FaceDetectListener?) {
        liveCore?.let {
            val filterMgr = it.videoFilterMgr
            filterMgr?.setFaceDetectListener(faceDetectListener)
        }
    }

    fun composerReloadNodes(nodePaths: Array<String>, count: Int): Int {
        return 0;
    }

    /**
     * Returns -1 only when no engine is set; otherwise 0, whatever the filter manager does or
     * whether it exists.
     */
    fun composerSetMode(mode: Int, value: Int): Int {
        val core = liveCore ?: return -1
        core.videoFilterMgr?.composerSetMode(mode, value)
        return 0;
    }



    fun setSticker(filterPath: String?) {
        val filterMgr: IFilterManager = liveCore?.videoFilterMgr ?: return
        filterMgr.setEffect(filterPath, false)
    }

    abstract fun replaceComposerNodesWithTag(oldNodePaths: Array<String>, oldCount: Int, newNodePaths: Array<String>, newCount: Int, tags: Array<String>?): Int

    abstract fun composerSetNodes(nodePaths: Array<String>, count: Int): Int

    abstract fun composerAppendNodes(nodePaths: Array<String>): Int

    abstract fun composerRemoveNodes(nodePaths: Array<String>, count: Int): Int

    /**
     * Returns the filter manager's result, or 0 when the engine or manager is missing; the log
     * line is written in both cases.
     */
    fun composerUpdateNode(nodePath: String, key: String, value: Float): Int {
        val filterMgr: IFilterManager? = liveCore?.videoFilterMgr
        val ret = if (liveCore != null && filterMgr != null) {
            filterMgr.composerUpdateNode(nodePath, key, value)
        } else {
            null
        } ?: 0
        xqLiveCore.log( message =  "composerUpdateNode $nodePath,$key,$value")
        return ret
    }

    abstract fun setComposerNodesWithTag(nodePaths: Array<out String>, count: Int, tags: Array<out String>?):Int
    abstract fun composerAppendNodesWithTags(nodePaths: Array<out String>, count: Int, tags: Array<out String>?):Int

}
