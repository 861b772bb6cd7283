/*
 * Holds the state of the one incoming call a subclass handles: onRing stores the call, its room id
 * and voip info and starts the ring, and onCallEnd clears the same fields plus the push flag. The
 * subclass decides how the call is shown (notification, unavailable handling, starting the call
 * screen). The helpers at the bottom build and post the high-importance call notification. Its id
 * comes from notificationIdOf, and buildPendingIntent uses that id as the request code, so each
 * room gets its own notification and intent.
 */
package com.bytedance.android.xr.business.incoming

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.business.params.CallParams
import com.bytedance.android.xr.business.rtcmanager.systemservice.RingPlayer
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.utils.EventReporter
import com.bytedance.android.xr.xrsdk_api.model.Call
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import org.json.JSONObject

/**
 * One incoming call at a time: its call info, ring, ringing status and the system notification
 * shown for it in the background.
 */
abstract class CallSession {
    /**
     * Ringing state comes from here (isRinging), not from callRoomId; onRing and onCallEnd set and
     * clear its voipInfo.
     */
    @JvmField
    val incomingController = IncomingCallController()
    @JvmField
    val ringPlayer = RingPlayer()
    /** Room id of the call that rings; null when no call rings. */
    var callRoomId: String? = null
    var enterFromTag: String? = null
    var notificationInfo: NotificationInfo? = null
    /**
     * Private; isActive and getCall read it. It is non-null from onRing until onCallEnd.
     */
    private var call: Call? = null

    /**
     * What a subclass keeps to show or reshow the notification of a ringing call: the intent that
     * opens the call screen, the name shown and the call's voip info.
     */
    class NotificationInfo(
        val callIntent: Intent,
        val userName: String,
        val voipInfo: VoipInfoV2,
        val notificationId: Int
    )

    /**
     * All inputs of showNotification. The pattern feeds both the channel and the pre-Oreo builder.
     * The pendingIntent serves as the content intent and, if setFullScreenIntent is set, as the
     * full-screen intent.
     */
    class NotificationData(
        val notificationId: Int,
        val message: String,
        val cameraOff: Boolean,
        val isCaller: Boolean,
        val sound: Uri?,
        val icon: Int,
        val pattern: ArrayList<Long>,
        val setFullScreenIntent: Boolean,
        val pendingIntent: PendingIntent
    )

    /**
     * Keeps the call and starts the ring; the subclass then shows it.
     */
    open fun onRing(
        context: Context,
        intent: Intent,
        rtcIntentParam: CallParams,
        info: VoipInfoV2,
        activeRequirePull: Boolean,
    ) {
        /**
         * The fields are set before the ring starts, so isActive and callRoomId already reflect
         * the call while it rings.
         */
        call = info.call_info
        callRoomId = info.callId
        incomingController.voipInfo = info
        ringPlayer.playRing(context, false)
    }

    abstract fun showXrNotification(context: Context, intent: Intent, userName: String, voipInfo: VoipInfoV2, showFromPush: Boolean)

    abstract fun onUnavailable(voipInfo: VoipInfoV2)

    abstract fun startCalling(
        context: Context, intent: Intent,
        roomId: String,
        isCaller: Boolean, rtcIntentParam: CallParams, activeRequirePull: Boolean = false,
        done: (() -> Unit)? = null
    )

    abstract fun buildEnterFrom(enterfrom: String): String

    abstract fun hasNotification(roomId: String): Boolean

    abstract fun cancelCurrentNotification()

    /**
     * Undoes onRing and also resets the push flag, so the next call is not counted as opened from
     * a push. The ring is not stopped here.
     */
    open fun onCallEnd(roomId: String?) {
        call = null
        callRoomId = null
        PushCallChecker.getInstance().setFromPush(false)
        incomingController.voipInfo = null
    }

    fun getCall(): Call? = call

    fun isRinging(): Boolean = incomingController.isRinging()

    /** A call has come in and has not ended yet. */
    fun isActive(): Boolean = call != null

    /**
     * String.hashCode of the room id, e.g. "ab" gives 97*31+98 = 3105. The same room always maps
     * to the same id, so a repost replaces the earlier notification.
     */
    fun notificationIdOf(roomId: String): Int = roomId.hashCode()

    /**
     * The request code is the notification id, so rooms get separate PendingIntents.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing one for the same room. FLAG_IMMUTABLE
     * keeps the intent from being altered by the receiver.
     */
    fun buildPendingIntent(context: Context, notificationId: Int, intent: Intent): PendingIntent =
        PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /**
     * Posts the incoming-call notification on its own channel; the id is the one notificationIdOf
     * gives, so cancelNotification reaches it.
     */
    fun showNotification(data: NotificationData) {
        val context = XQContext.contextSecurity
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android O on, sound and vibration belong to the channel. Android keeps a channel's
        // sound and vibration once the channel exists, so a later create with the same id does not
        // change them.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH).apply {
                vibrationPattern = data.pattern.toLongArray()
                setSound(data.sound, null)
            })
            Notification.Builder(context, CHANNEL_ID)
        } else {
            // Before O there are no channels, so vibration and sound go on the notification
            // itself.
            @Suppress("DEPRECATION")
            Notification.Builder(context).setVibrate(data.pattern.toLongArray()).setSound(data.sound)
        }
        builder.setSmallIcon(data.icon)
            .setContentTitle(data.message)
            .setContentIntent(data.pendingIntent)
            .setCategory(Notification.CATEGORY_CALL)
            .setAutoCancel(true)
        // With a full-screen intent the system may open the call screen directly, e.g. on a locked
        // device, instead of only showing a heads-up.
        if (data.setFullScreenIntent) {
            builder.setFullScreenIntent(data.pendingIntent, true)
        }
        XrLogger.log(tag = "rtc-incoming", msg = "showNotification ${data.notificationId}, cameraOff=${data.cameraOff}")
        // Posting again under an id that is already shown replaces that notification.
        manager.notify(data.notificationId, builder.build())
    }

    /**
     * Reports that the call page was created for a ringing call and how it is shown.
     */
    fun pageCreateWithRingType(callId: String, isVideo: Boolean, showType: String) {
        // media_type is "video" when isVideo is true and "audio" otherwise.
        EventReporter.getInstance().onEvent("xr_rtc_page_create", JSONObject()
            .put("call_id", callId)
            .put("media_type", if (isVideo) "video" else "audio")
            .put("show_type", showType))
    }

    companion object {
        /**
         * Used as both the channel id and the channel's visible name.
         */
        const val CHANNEL_ID = "xr_incoming_call"
    }
}
