/*
 * Holds the settings for one call-screen launch and writes them into an Intent as extras. Callers
 * fill a CallParams.Builder, and build passes its fields to the private constructor. The init
 * block then copies each constructor parameter into a mutable property, renaming several on the
 * way, for example type becomes callType and enterFrom becomes enterFromTag. fillIntent reads
 * those properties back and puts each under a fixed string key, so a new value has to be added in
 * the Builder, the constructor, init and fillIntent together.
 */
package com.bytedance.android.xr.business.params

import android.content.Intent
import com.bytedance.android.xr.business.intent.IntentJsonHelper
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.model.JoinCallData
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

/**
 * The parameters are plain constructor parameters, not properties, so init must copy them. Being
 * private, the constructor is reached from outside the class only through Builder.build. build
 * passes no value for online_dot, online_status or isAvCallAutoEffect, so a built instance starts
 * with null, null and false for those.
 */
class CallParams private constructor(
    roomID: String,
    conversationId: String,
    isCaller: Boolean,
    type: Int,
    enterFrom: String,
    voipInfo: VoipInfoV2?,
    clickFrom: String?,
    fromNotification: Boolean?,
    isAvCallPush: Boolean?,
    imUidList: LongArray?,
    fromImUserId: Long,
    shareSticker: Boolean?,
    msgText: String?,
    activityTransFlag: Boolean,
    timeMills: Long,
    joinRoomData: JoinCallData?,
    callTypeValue: Int?,
    toImUserId:Long?,
    isAvCallAutoAccept: Boolean?,
    online_dot : Int? = null,
    online_status:String? = null,
    isAvCallAutoEffect: Boolean? = false,
    isCameraOff : Int?
) {
    var voipInfo: VoipInfoV2? = null
    var isCaller: Boolean = false
    var conversationId: String = ""
    var callType: Int = 0
    var enterFromTag: String = ""
    var isAvCallPush: Boolean? = null
    var fromNotification: Boolean? = null
    var clickFrom: String? = null
    var roomId: String? = null
    /**
     * listener and extraInfo are not constructor parameters: they are set after construction, and
     * fillIntent writes neither into the Intent.
     */
    var listener: CallListener? = null
    var extraInfo: String? = null
    var imUidList: LongArray? = null
    var fromImUserId: Long = -1
    var shareSticker: Boolean? = null
    var msgText: String? = null
    var activityTransFlag: Boolean = false
    var timeMills: Long = 0L
    var joinRoomData: JoinCallData? = null
    var callTypeValue: Int? = null
    var toImUserId:Long? = null
    var isAutoAccept: Boolean? = null
    var isAutoEffect: Boolean? = null
    var cameraOffStatus : Int? = null
    var onlineStatus :String? = null
    var onlineDot : Int? = null

    init {
       this.roomId = roomID
       this.conversationId = conversationId
       this.isCaller = isCaller
       this.callType = type
       this.enterFromTag = enterFrom
       this.voipInfo = voipInfo
       this.clickFrom = clickFrom
       this.fromNotification = fromNotification
       this.isAvCallPush = isAvCallPush
       this.imUidList = imUidList
       this.fromImUserId = fromImUserId
       this.shareSticker = shareSticker
       this.msgText = msgText
       this.activityTransFlag = activityTransFlag
       this.timeMills = timeMills
       this.joinRoomData = joinRoomData
       this.callTypeValue = callTypeValue
       this.toImUserId = toImUserId
       // From here the parameter and property names differ: isAvCallAutoAccept goes to
       // isAutoAccept, online_dot and online_status go to onlineDot and onlineStatus, and
       // isCameraOff goes to cameraOffStatus.
       this.isAutoAccept = isAvCallAutoAccept
       this.onlineDot = online_dot
       this.onlineStatus = online_status
       this.isAutoEffect = isAvCallAutoEffect
       this.cameraOffStatus = isCameraOff
    }

    /**
     * Nullable properties are put even when they are null, so the receiving side can find a key
     * that is present but holds a null value.
     */
    fun fillIntent(intent: Intent) {
        // Copied into a local val because a mutable property cannot be smart cast to non-null.
        // voip_info is written as JSON and only when present, so the key is absent for a null
        // voipInfo.
        val voipInfo = this.voipInfo
        if (voipInfo != null) IntentJsonHelper.putJsonExtra(intent,  "voip_info", voipInfo)
        intent.putExtra("is_caller", isCaller)
        intent.putExtra("con_id", conversationId)
        intent.putExtra("room_id", roomId)
        intent.putExtra("type", callType)
        intent.putExtra("av_enter_from", enterFromTag)
        intent.putExtra("av_call_is_push", isAvCallPush)
        intent.putExtra("from_notification", fromNotification)
        intent.putExtra("click_from", clickFrom)
        intent.putExtra("time_mill", timeMills)
        intent.putExtra("imuid_list", imUidList)
        intent.putExtra("from_im_user_id", fromImUserId)
        intent.putExtra("av_call_share_sticker", shareSticker)
        intent.putExtra("msg_text", msgText)
        intent.putExtra("av_call_is_auto_effect", this.isAutoEffect)
        intent.putExtra("join_room_data", this.joinRoomData)
        // The call type (1:1 or group) has its own key; "type" keeps the voip type the screen reads.
        intent.putExtra("call_type", this.callTypeValue)
        intent.putExtra("to_im_user_id", this.toImUserId)
        intent.putExtra("video_call_camera_off_status", this.cameraOffStatus)
        intent.putExtra("online_status", this.onlineStatus)
        intent.putExtra("online_dot", this.onlineDot)
        // activity_trans_type is added only when activityTransFlag is true; otherwise the key is
        // left out rather than written with another value.
        if (activityTransFlag) intent.putExtra(
            "activity_trans_type",
            3
        )
        intent.putExtra("av_call_is_auto_accept", this.isAutoAccept)
    }

     /**
      * Only the fields passed in build reach CallParams. msgTextValue, not msgText, becomes the
      * message text, and shareStickerFlag, not shareSticker, becomes CallParams.shareSticker.
      */
     class Builder{
        var conversationId : String = ""
        var isCaller : Boolean = false
        /**
         * Non-null here even though CallParams.roomId is nullable, so a built instance starts with
         * a roomId that is at least an empty string.
         */
        var roomId : String = ""
        var enterFrom : String = ""
        var callType: Int = VoipType.VOIP_TYPE_NOT_USED.value
        var voipInfo: VoipInfoV2? = null
        var activityTransFlag: Boolean = false
        var shareStickerFlag: Boolean = false
        /** The user whose sticker the call shares. */
        var shareSticker: Long = -1
        /** Deep-link path of the call type, e.g. "//av_call". */
        var callTypeTag: String = ""
        var isPushCall: Boolean = false
        var listener: CallListener? = null
        var clickFrom: String = ""
        var msgText: String? = null
        var imUidList: LongArray? = null
        var fromImUserId: Long = -1
        var isAvCallPush: Boolean = false
        var fromNotification: Boolean = false
        var msgTextValue: String = ""
        /**
         * Taken when the Builder is created, not when build runs, so a Builder kept for a while
         * stamps its creation time.
         */
        var timeMillis : Long = System.currentTimeMillis()
        var joinRoomData: JoinCallData? = null
        var callTypeValue: Int? = null
        var toImUserId:Long? = null
        var autoAccept: Boolean? = null
        /**
         * Defaults to 0 rather than null, so video_call_camera_off_status is written as 0 unless a
         * caller sets it.
         */
        var cameraOffStatus: Int? = 0
        fun build() : CallParams {
         return  CallParams(
            roomId,
            conversationId,
            isCaller,
            callType,
            enterFrom,
            voipInfo,
            clickFrom,
            fromNotification,
            isAvCallPush,
            imUidList,
            fromImUserId,
            shareStickerFlag,
            msgTextValue,
            activityTransFlag,
        timeMillis,
                 joinRoomData,
                 callTypeValue,
                 toImUserId,
                 autoAccept,
                 isCameraOff = cameraOffStatus
                 ).apply {
                // Inside apply the receiver is the new CallParams, so a bare listener would name
                // its own property; the label reads the Builder's value instead.
                this.listener = this@Builder.listener
                this.extraInfo = this.extraInfo
        }
        }
    }
}
