/*
 * Shows an incoming one-to-one call as a banner with the caller's avatar and name, a title saying
 * video or audio, and animated dots, and handles the accept and refuse buttons. Whether the call
 * is video is read once from the intent extra "video_call_camera_off_status". That flag then picks
 * the title, the visible accept icon, the permissions asked for and the media type reported.
 * Accepting checks the current activity and the network, then requests permissions, and either
 * starts the carried intent or reports a refusal and resets incoming state. Refusing reports end
 * events and status before dismissing, while onShow and onDismiss start and stop the dots timer
 * and the vibration.
 */
package com.bytedance.android.xr.widget

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.android.xferrari.context.AppLifecycleManager
import com.bytedance.android.xr.utils.SystemServiceUtils
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.business.callstate.CallStateCallback
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.incoming.IncomingCallController
import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle
import com.bytedance.android.xr.business.status.StatusReporter
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.utils.DebouncedClickListener
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.xrsdk_api.base.b.XrSessionInfo
import com.bytedance.android.xr.xrsdk_api.base.a.ChatService
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.utility.NetworkUtils
import com.ss.android.ugc.aweme.permission.PermissionHelper
import com.bytedance.android.xr.R
import my.maya.core.service.registry.ServiceRegistry as ServiceManager
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

/**
 * The same Intent is both changed here (the auto-accept extra) and later launched. roomId must
 * parse as a Long, because both status reports call toLong on it.
 */
class IncomingCallNotification(private val context: Context, private val intent: Intent, private var roomId: String, private val conversationId: String, private val userName: String, private val userAvatarUrl: String, private val callback: CallStateCallback, token: String) : XrSessionInfo(token) {

    companion object {
        /**
         * Milliseconds between dot updates, so one cycle through the three dot states takes 1500
         * ms.
         */
        private const val DOTS_PERIOD = 500L
        private const val TAG = "IncomingNotification"
    }

    /**
     * Inflated with no parent, so layout params on the XML root are not applied.
     */
    private val rootView = LayoutInflater.from(XQContext.context).inflate(R.layout.widget_incoming_call_notification, null)
    private val vibrator: Vibrator
    private var avatarView: OvalClipImageView? = null
    private var nameView: AppCompatTextView? = null
    /**
     * Assigned in createView and read from the timer thread by DotsAnimationTask, which does
     * nothing while it is still null.
     */
    var dotsView: TextView? = null
    private var dotsTimer: Timer? = null
    /**
     * Cycles 1, 2, 3. It is only changed inside the runnable that DotsAnimationTask posts to the
     * view.
     */
    var dotsStep = 1
    /**
     * Set by onShow. While it is false, onDismiss does no cleanup.
     */
    var isShowing = false
    private var isVibrating = false
    private val callService: ChatService?
    private var startTime: Long = -1
    private val isVideoEnabled: Boolean

    /**
     * A Timer exists from construction. onDismiss cancels it and sets it to null, so the next
     * onShow has to build a new one, because a cancelled java.util.Timer rejects new tasks.
     */
    init {
        // A missing extra defaults to 0, so the default is a video call. Any non-zero value means
        // an audio call.
        isVideoEnabled = intent.getIntExtra("video_call_camera_off_status", 0) == 0
        vibrator = SystemServiceUtils.getSystemService(context, (Context.VIBRATOR_SERVICE)) as Vibrator
        callService = ServiceManager.getService(ChatService::class.java)
        dotsTimer = Timer()
    }

    override fun getView(): View {
        return rootView
    }

    /**
     * Must run before onShow for the dots, avatar and name to appear, since it binds those views
     * and both button listeners.
     */
    override fun createView(): View {
        XrLogger.logKeyValue("video_call_camera_off_status", isVideoEnabled.toString())
        val acceptButton = rootView.findViewById<FrameLayout>(R.id.accept_button)
        val refuseButton = rootView.findViewById<AppCompatImageView>(R.id.refuse_button)
        val acceptVideoButton = rootView.findViewById<AppCompatImageView>(R.id.incoming_ring_video)
        val acceptAudioButton = rootView.findViewById<AppCompatImageView>(R.id.incoming_ring_audio)
        val callStatusTop = rootView.findViewById<TextView>(R.id.tv_title)

        val strVideo = if (isVideoEnabled) {
            context.resources.getString(R.string.xr_im_chat_h5_err_video_call_status)
        } else {
            context.resources.getString(R.string.xr_im_chat_h5_err_audio_call_status)
        }

        // Inserts the video or audio status string into the "called" template to form the top
        // title.
        val topTitle = String.format(context.resources.getString(R.string.xr_status_called), strVideo)
        callStatusTop.text = topTitle

        if (isVideoEnabled) {
            acceptVideoButton.visibility = View.VISIBLE
            acceptAudioButton.visibility = View.GONE
        } else {
            acceptVideoButton.visibility = View.GONE
            acceptAudioButton.visibility = View.VISIBLE
        }

        avatarView = rootView.findViewById<OvalClipImageView>(R.id.avatar)
        nameView = rootView.findViewById<AppCompatTextView>(R.id.name)
        avatarView?.setUrl(userAvatarUrl)
        nameView?.text = userName
        dotsView = rootView.findViewById<TextView>(R.id.dots)
        // Consume clicks on the banner background.
        rootView.setOnClickListener(NoOpClickListener.INSTANCE)
        // Accept path: mark the intent, notify the callback, then check the environment before
        // asking for permissions.
        acceptButton.setOnClickListener(object : DebouncedClickListener(2000) {
            override fun onDebouncedClick(view: View) {
                XrLogger.log(roomId, TAG, "click acceptButton")
                // Put on the same Intent that the permission callback starts, so the launched
                // screen receives it.
                intent.putExtra("av_call_is_auto_accept", true)
                callback.onCallStart()

                // A video call adds CAMERA to the storage and microphone permissions.
                val perms: Array<String>
                if (isVideoEnabled) {
                    perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                } else {
                    perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                }

                // Any Throwable from the lookup, the network check or the request is logged and
                // reported, and the click ends. callback.onCallStart has already run by then.
                try {
                    val activity = AppLifecycleManager.getInstance().getCurrentActivity()
                    // A null activity is logged and reported here, then the next check returns
                    // without dismissing the banner.
                    if (activity == null) {
                        XrLogger.log(roomId, TAG, "currentActivity is null!")
                        ExceptionMonitor.ensureNotReachHere("currentActivity is null!")
                    }

                    if (activity == null) {
                        return
                    }

                    // A finishing activity is not used to host the permission request, so the
                    // click ends and the banner stays.
                    if (activity.isFinishing) {
                        return
                    }

                    // With no network only a toast is shown. The banner is not dismissed, so the
                    // user can tap accept again.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showToast(R.string.xr_im_chat_h5_err_network)
                        return
                    }

                    PermissionHelper.requestPermissions(activity, perms, object : PermissionHelper.OnPermissionResultListener {
                        override fun onResult(permissionList: Array<String>, grantResults: IntArray) {

                            // An empty grantResults array (an interrupted request) counts as denied.
                            var allGranted = grantResults.isNotEmpty()
                            // Any denial clears the flag for good. For example, [GRANTED, DENIED,
                            // GRANTED] gives true, false, false, so the result is false.
                            for (grantResult in grantResults) {
                                allGranted = allGranted && grantResult == PackageManager.PERMISSION_GRANTED
                            }

                            XrLogger.log(tag = TAG, msg = "IncomingNotification, requestPermissions, all permissions accepted=$allGranted")

                            if (allGranted) {
                                // Launched with the constructor context, carrying the auto-accept
                                // extra set above.
                                context.startActivity(intent)
                            } else {
                                // A permission denial is reported as REFUSED, just like pressing
                                // the refuse button.
                                StatusReporter.onStatusChanged(VoipStatus.REFUSED,
                                        XrUserManager.getCurrentUserId(),
                                        roomId.toLong(),
                                        isVideoEnabled,
                                        CallType.Call_TYPE_1V1.value)


                                val uiStrVal = if (isVideoEnabled) {
                                    R.string.xr_im_chat_h5_err_video_toast_mic
                                } else {
                                    R.string.xr_im_chat_h5_err_audio_toast_mic
                                }
                                ToastUtils.showToast(uiStrVal)
                                // Puts the incoming controller back to IDLE and stops the RTC
                                // lifecycle, so a new incoming call can be handled.
                                IncomingManager.instance.incomingController.updateStatus(IncomingCallController.Status.IDLE)
                                RtcLifecycle.onStop(null)
                            }
                            // Runs whether or not permissions were granted, so the banner closes
                            // in both cases.
                            dismiss()
                        }
                    })
                } catch (e : Throwable) {
                    XrLogger.log(roomId, TAG, "accept exception $e")
                    ExceptionMonitor.ensureNotReachHere(e)
                    return
                }
            }
        })

        // Refuse path order: callback, event report, monitor report, status report,
        // IncomingManager.onCallEnd, success toast, dismiss.
        refuseButton.setOnClickListener(object : DebouncedClickListener(2000) {
            override fun onDebouncedClick(view: View) {
                XrLogger.log(roomId, TAG, "click refusedButton")
                callback.onCallEnd()
                val newChatType = XrRtcMonitorHelper.getChatTypeByValue(CallType.Call_TYPE_1V1.value)
                // isAnswer "0", isHangUp "1" and is_refuse "1" together tag this as the callee
                // rejecting the call from the top banner.
                XrRtcEventHelper.reportVideoCallEnd(isAnswer = "0",
                        isHost = "0",
                        isHangUp = "1",
                        isTimeOut = "0",
                        conversationId = conversationId,
                        enterFrom = "app_top_banner",
                        roomId = roomId,
                        sceneType = XrRtcEventHelper.getTopBannerScene("app_top_banner", ServiceManager.getService(ChatService::class.java).bannerScene),
                        chatType = newChatType,
                        mediaType = if (isVideoEnabled) "video" else "audio",
                        params = JSONObject().put("is_refuse", "1").put("is_cancel", "0"))

                // Duration is 0 because no call was connected. rtcMediaType re-reads the same
                // extra, giving "video" for 0 and "new_audio" otherwise.
                XrRtcMonitorHelper.reportVideoCallEnd(duration = 0,
                        roomId = roomId,
                        chatType = newChatType,
                        rtcUserRole = "callee",
                        rtcMediaType = if (intent.getIntExtra("video_call_camera_off_status", 0) == 0) "video" else "new_audio",
                        videoCallEndReason = "200",
                        callState = XrRtcMonitorHelper.getCallStatus(),
                        roomJoinState = "0",
                        params = JSONObject().put("error_code", "20000").put("is_abnormal", false))


                StatusReporter.onStatusChanged(VoipStatus.REFUSED,
                        XrUserManager.getCurrentUserId(),
                        roomId.toLong(),
                        isVideoEnabled,
                        CallType.Call_TYPE_1V1.value)

                IncomingManager.instance.onCallEnd(roomId)
                ToastUtils.showSuccessToast()
                dismiss()
            }
        })
        return rootView
    }

    /**
     * The dots task is scheduled with delay 0, so the first dot appears at once and then every
     * DOTS_PERIOD.
     */
    override fun onShow() {
        XrLogger.log(roomId, TAG, "onShow")
        // 小点循环
        if(dotsTimer == null) {
            dotsTimer = Timer()
            dotsTimer?.scheduleAtFixedRate(DotsAnimationTask(), 0, DOTS_PERIOD)
        }else{
            dotsTimer?.scheduleAtFixedRate(DotsAnimationTask(), 0, DOTS_PERIOD)
        }

        isShowing = true
        // Waveform of off 500, on 1000, off 500, on 1000 ms. Repeat index 0 loops the whole 3000
        // ms pattern until vibrator.cancel.
        val pattern = longArrayOf(500, 1000, 500, 1000)
        // API 26 and above use VibrationEffect. Older versions use the long-array overload with
        // the same pattern and repeat index.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = VibrationEffect.createWaveform(pattern, 0)
            vibrator.vibrate(vibrationEffect)
        } else {
            vibrator.vibrate(pattern, 0)
        }
        isVibrating = true
    }

    /**
     * Clears the timer so onShow starts a fresh one, and stops the vibration only when onShow
     * turned it on.
     */
    override fun onDismiss() {
        XrLogger.log(roomId, TAG, "onDismiss")
        if (isShowing) {
            isShowing = false
            dotsTimer?.cancel()
            dotsTimer = null

            if (isVibrating) {
                vibrator.cancel()
            }
        }
    }

    /**
     * Nothing in this class changes startTime, so this returns its initial -1.
     */
    override fun getStartTime(): Long {
        return startTime
    }

    /**
     * One shared instance. Setting it makes the root clickable, so taps on the banner background
     * are consumed here instead of falling through to views behind it.
     */
    private class NoOpClickListener : android.view.View.OnClickListener {
        override fun onClick(v: View?) {}
        companion object {
            val INSTANCE = NoOpClickListener()
        }
    }

    /**
     * Runs on the Timer thread and posts the text change to the view's UI thread. Trace: step 1
     * shows "." and moves to 2, step 2 shows ".." and moves to 3, step 3 shows "..." and goes back
     * to 1.
     */
    inner class DotsAnimationTask : TimerTask() {
        override fun run() {
            val localDotsView = dotsView
            if (localDotsView != null) {
                localDotsView.post(object : Runnable {
                    override fun run() {
                        if (dotsView != null) {
                            dotsView?.text = when (dotsStep) {
                                1 -> "."
                                2 -> ".."
                                else -> "..."
                            }
                        }
                        // The step advances even if dotsView became null, which keeps the cycle in
                        // the 1 to 3 range.
                        if (dotsStep == 3) {
                            dotsStep = 1
                        } else {
                            dotsStep++
                        }
                    }
                })
            }
        }
    }
}
