/*
 * Wraps an IXRLiveCore and passes camera, sticker and composer node calls straight to it, logging
 * the camera, sticker and release calls. The composer methods return the live core's integer
 * results unchanged.
 */
package com.bytedance.android.xr.business.rtcmanager

import com.bytedance.android.xr.business.log.LogDelegate
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore

class RtcMediaManager(@JvmField val liveCore: IXRLiveCore): RtcManager {

    override fun switchCamera() {
        LogDelegate.log("RtcMediaManager switchCamera}")
        liveCore.switchCamera()
    }

    /**
     * Leaves the room; the live core itself is released by its manager.
     */
    override fun release() {
        LogDelegate.log("RtcMediaManager release")
        // Only stopInteract is called here.
        liveCore.stopInteract()
    }

    override fun setSticker(stickerPath: String?) {
        LogDelegate.log("RtcMediaManager setStickerEffect:{$stickerPath}")
        liveCore.setSticker(stickerPath)
    }

    /**
     * The live core's return code is passed back unchanged, and the same goes for
     * removeComposerNodes and updateComposerNode.
     */
    fun setComposerNodes(nodePaths: Array<String>, sessionId: Int): Int {
        return liveCore.composerSetNodes(nodePaths, sessionId)
    }

    fun removeComposerNodes(nodePaths: Array<String>, sessionId: Int): Int {
        return liveCore.composerRemoveNodes(nodePaths, sessionId)
    }

    fun appendComposerNodes(nodePaths: Array<String>) {
        liveCore.composerAppendNodes(nodePaths)
    }

    fun updateComposerNode(path: String, nodeTag: String, value: Float): Int {
        return liveCore.composerUpdateNode(path, nodeTag, value)
    }
}
