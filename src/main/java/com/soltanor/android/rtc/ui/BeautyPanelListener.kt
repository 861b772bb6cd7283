package com.soltanor.android.rtc.ui

import com.bytedance.android.xferrari.effect.impl.XQBaseBeautyPanel
import com.bytedance.android.xr.business.rtcmanager.RtcMediaManager

/**
 * Applies the beauty composers to my video and lays the controls out around the open panel.
 */
class BeautyPanelListener(private val activity: AVCallActivity) : XQBaseBeautyPanel.BeautyListener {
    override fun onBeautyChanged(enabled: Boolean, nodes: List<String>) {
        (activity.presenter.rtcManager as? RtcMediaManager)?.setComposerNodes(nodes.toTypedArray(), nodes.size)
    }

    override fun onPanelVisibilityChanged(show: Boolean) {
        activity.toggleControls(show)
        activity.setAudioState(show, activity.isStickerPanelShowing())
    }
}
