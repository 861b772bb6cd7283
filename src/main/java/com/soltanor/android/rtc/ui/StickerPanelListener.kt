/*
 * Reacts to the sticker panel. A chosen sticker is reported with its tab and screen layout, may
 * switch the preview layout, is sent to the RTC manager and may show its hint. Clearing sends null
 * and hides the hint. withEffect ends up true after any selection and false after clearing. Panel
 * visibility changes toggle the controls and update the audio state.
 */
package com.soltanor.android.rtc.ui

import com.bytedance.android.xferrari.effect.impl.XQBaseStickerPanel
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.business.floatanimation.AvCallPreviewManager
import com.bytedance.android.xr.business.floatanimation.ScreenConfig
import com.bytedance.android.xr.utils.EventReporter
import com.soltanor.android.rtc.manager.RtcManager
import com.ss.android.ugc.aweme.framework.services.IStickerService
import org.json.JSONException
import org.json.JSONObject

class StickerPanelListener constructor(private val activity: AVCallActivity) : XQBaseStickerPanel.StickerListener {
    override fun onStickerSelected(faceSticker: IStickerService.FaceSticker, show: Boolean, tabName: String) {
        var previewLayout: String? = null

        // screen_layout is set only in AVERAGE mode. It is "half" when the preview mode is
        // AVERAGE, "me" when the remote view is main, and "friend" otherwise. Outside AVERAGE
        // mode, or with no preview manager, it stays null.
        if ((ScreenConfig.layoutMode == AvCallPreviewManager.LayoutMode.AVERAGE)) {
            previewLayout = activity.previewManager?.let { (if (it.modeLiveData.value === AvCallPreviewManager.LayoutMode.AVERAGE) "half" else if (it.isRemoteMain) "me" else "friend") }
        }

        val effectId = faceSticker.stickerId.toString() + ""
        val roomId = RtcManager.INSTANCE.rtcInfoManager.getRoomId()

        val jsonObject = JSONObject()

        try {
            jsonObject.put("enter_from", "calling_page")
            jsonObject.put("tab_name", tabName)
            jsonObject.put("effect_id", effectId)
            jsonObject.put("is_answer", XrRtcEventHelper.getAnswerFlag())
            jsonObject.put("is_host", XrRtcEventHelper.getHostFlag())
            jsonObject.put("screen_layout", previewLayout)
            // room_id is left out of the event when the room id is null.
            roomId?.let {
                jsonObject.put("room_id", roomId)
            }
        } catch (e: JSONException) {
        }
        EventReporter.getInstance().onEvent("video_call_click_effect", jsonObject)

        // A sticker tagged for the average preview switches the preview when the layout is already
        // AVERAGE. Otherwise it only sets ScreenConfig.isEnabledFlag, and only if a preview
        // manager exists.
        if (faceSticker.tags.contains("xr_voip_average_preview")) {
            if ((ScreenConfig.layoutMode == AvCallPreviewManager.LayoutMode.AVERAGE)) {
                activity.previewManager?.switchPreview()
            } else if (activity.previewManager != null) {
                ScreenConfig.isEnabledFlag = true
            }
        }

        activity.presenter.sendToRtcManager(faceSticker.localPath)
        var hint = faceSticker.hint
        // A non-blank hint is shown; a blank or missing one hides any earlier hint. withEffect
        // becomes true in both cases.
        if (hint != null && !hint.isNullOrBlank()) {
            activity.stickerHintHelper?.showHint(hint)
            activity.withEffect = true
            return
        }
        activity.stickerHintHelper?.hide(false)
        activity.withEffect = true
    }

    override fun onPanelVisibilityChanged(show: Boolean) {
        activity.toggleControls(show)
        // The audio state gets both the sticker panel's visibility and whether the effect panel is
        // showing.
        activity.setAudioState(show, activity.isEffectPanelShowing())
    }

    override fun onStickerCleared(disable: Boolean) {
        activity.presenter.sendToRtcManager(null)
        activity.stickerHintHelper?.hide(false)
        activity.withEffect = false
    }
}
