/*
 * Runs the screen for a one-to-one voice or video call: it turns the launching intent into an
 * OnlineStatusInfo, asks for permissions, then has AVCallPresenter initialise RTC and connect. The
 * presenter calls back through the IAVCallView methods (updateCallingText, updateAcceptCallUI,
 * updateOnCallUI, showCallEndUI), and each one changes which status views, buttons and timers are
 * shown. Button clicks go the other way, into the presenter and its callAudioController. During a
 * call a main-thread handler hides the controls five seconds after the last touch, and
 * toggleControls keeps controlsHidden and currentAnimator as shared state. finish and onDestroy
 * release the presenter, timers and preview.
 */
package com.soltanor.android.rtc.ui

import com.bytedance.android.xr.R
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.android.xferrari.context.CallStateChecker
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.effect.impl.XQBaseBeautyPanel
import com.bytedance.android.xferrari.effect.impl.XQBaseStickerPanel
import com.bytedance.android.xferrari.effect.impl.XQStickerHintHelper
import com.bytedance.android.xr.business.applog.AppLogger
import com.bytedance.android.xr.business.intent.IntentJsonHelper
import com.bytedance.android.xr.business.callevent.NewCallEvent
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.business.floatanimation.AvCallPreviewManager
import com.bytedance.android.xr.business.floatanimation.onClick as create
import com.bytedance.android.xr.business.floatwindow.FloatWindowConfig
import com.bytedance.android.xr.business.floatwindow.MovedRelativeLayout
import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.business.rtcmanager.preview.XRLiveCoreDebugInfo
import com.bytedance.android.xr.business.rtcmanager.event.CallTimer
import com.bytedance.android.xr.business.rtcmanager.event.RtcEventUtil
import com.bytedance.android.xr.rtc.XrRtcManager
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.callback.StateListener
import com.bytedance.android.xr.common.DimenUtils
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.mvp.presenter.AbsPresenter
import com.bytedance.android.xr.mvp.state.CallState
import com.bytedance.android.xr.mvp.ui.VideoUIState
import com.bytedance.android.xr.utils.BooleanUtils
import com.bytedance.android.xr.utils.ErrorDialogShower
import com.bytedance.android.xr.utils.EventReporter
import com.bytedance.android.xr.utils.SafeAreaUtils
import com.bytedance.android.xr.utils.SpUtils
import com.bytedance.android.xr.utils.SystemInteractManager
import com.bytedance.android.xr.utils.SystemServiceUtils
import com.bytedance.android.xr.utils.SystemWindowUtils
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.utils.UidUtils
import com.bytedance.android.xr.xrsdk_api.business.CallServiceProvider
import com.bytedance.android.xr.xrsdk_api.business.OnlineStatusInfo
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.common.utility.UIUtils
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils
import com.soltanor.android.msg.ui.base.mvp.activity.SimpleMvpActivity
import com.soltanor.android.rtc.manager.RtcManager
import com.soltanor.android.rtc.ui.helper.ConversationOpener
import com.soltanor.android.rtc.ui.helper.DurationTimer
import com.soltanor.android.rtc.ui.helper.PointTimer
import com.ss.android.ugc.aweme.permission.PermissionHelper
import my.maya.sdk.xrtc.business.effect.XRBeautyPanel
import my.maya.sdk.xrtc.business.effect.XREffectConfig
import my.maya.sdk.xrtc.business.effect.XRStickerPanel
import my.maya.core.service.registry.ServiceRegistry as ServiceManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class AVCallActivity : SimpleMvpActivity<AVCallPresenter>(), StateListener, IAVCallView {

    companion object {
        const val TAG = "AVCallActivity"
        /**
         * Preference key read by showDebugText from the "xr_sp_normal" preferences; only when it
         * is true is the debug text view shown and filled.
         */
        const val KEY_AV_CALL_DEBUG_ENABLE = "av_call_debug_enable"
        /**
         * What of the message that auto-hides the controls; uiHandler ignores any other what
         * value.
         */
        private const val MSG_HIDE_CONTROLS = 10001
    }

    /**
     * Distance the cancel button slides when the call controls collapse. It stays null until the
     * first window focus gives the bottom bar a width, and animateCallControls(true) needs it set
     * by then.
     */
    private var cancelTranslationX: Float? = null
    private val durationTimer = DurationTimer()
    private val pointTimer = PointTimer()
    /**
     * Camera state from the intent extra: 0 means camera on and is the only value that asks for
     * the camera permission; 1 also sets cameraOff. Any other value leaves the camera counted as
     * not on while cameraOff stays false.
     */
    private var cameraOffStatus = 0
    /**
     * The answer-option event goes out once per activity instance; updateOnCallUI clears this
     * after the first report.
     */
    private var needReportOption = true
    /**
     * Built on the main looper, so the hide runs on the UI thread even though the delayed message
     * is posted from touch and presenter callbacks.
     */
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what != MSG_HIDE_CONTROLS) {
                return
            }
            // The hide is checked again when the message arrives, not when it was posted, so a
            // call that ended or left the connected state in the five seconds keeps its controls;
            // an already hidden container is left alone.
            if (presenter.isCalling() && presenter.needReleaseOnPause()) {
                if (findViewById<FrameLayout>(R.id.rl_av_control).visibility == View.VISIBLE) {
                    toggleControls(true)
                }
            }
        }
    }
    private val hangupClickListener = create {
        // Disabled at once so a second tap cannot hang up twice. The branch picks hang-up during a
        // call, cancel while dialling out, and for an incoming call what its state asks for (end):
        // refuse while unanswered, hang-up once accepted.
        it.isEnabled = false
        if (avCallPresenter.needReleaseOnPause()) {
            //挂断
            if (avCallPresenter.isCalling()) {
                CallTimer.hangupTime = CallTimer.elapsedRealtime()
            } else {
                CallTimer.hangupTime = CallTimer.elapsedRealtime()
            }
            avCallPresenter.callAudioController.hangUp()
        } else if (avCallPresenter.isIdle()) {
            //取消
            avCallPresenter.callAudioController.cancel()
        } else {
            //拒绝
            avCallPresenter.callAudioController.end()
        }
    }
    private var controlsEnabled = true
    /**
     * Tap on the video area. An open sticker panel swallows the tap, an open effect panel is
     * closed by it, and only after that does the tap act on the controls: during a connected call
     * it toggles them, otherwise it can only bring hidden controls back, never hide them.
     */
    val controlsTapListener = create(1000L) {
        if (!isStickerPanelShowing()) {
            if (isEffectPanelShowing()) {
                hideEffectPanel()
            } else {
                if (presenter.isCalling() && presenter.needReleaseOnPause()) {
                    toggleControls(!controlsHidden)
                } else if (controlsHidden) {
                    toggleControls(false, !presenter.isCalling() || presenter.needReleaseOnPause())
                }
            }
        }
    }
    /**
     * Acceptance first asks CallStateChecker; when it refuses, a toast is shown and the button
     * stays enabled. When it agrees, the button is disabled before accept so a second tap cannot
     * accept twice.
     */
    private val acceptClickListener = create {
        if (CallStateChecker.getInstance().canAcceptCall()) {
            it.isEnabled = false
            avCallPresenter.callAudioController.accept()
        } else {
            ToastUtils.showToast(2131573403)
        }
    }
    /**
     * Camera switching is refused with a toast while the local camera is off.
     */
    private val switchCameraClickListener = create {
        if (cameraOff) {
            ToastUtils.showToast(2131573438)
        } else {
            avCallPresenter.switchCamera()
        }
    }
    private val cameraClickListener = create(onClick = CameraToggleClickListener(this))
    /**
     * The new state is the opposite of microphoneMuted; it goes to the presenter and picks the
     * button look, then the field is flipped to match. The report sends the new state as "close"
     * or "open", plus "1"/"0" for video call and for isIdle, and the room id.
     */
    private val microphoneClickListener = create {
        val muted = !microphoneMuted //切换静音状态
        avCallPresenter.setMuted(muted)
        if (muted) {
            showMicrophoneOnUi()
        } else {
            showMicrophoneOffUi()
        }
        microphoneMuted = !microphoneMuted
        XrRtcEventHelper.reportMicrophoneStatus(
            if (muted) "close" else "open",
            if (RtcManager.INSTANCE.rtcInfoManager.isVideoCall()) "1" else "0",
            if (avCallPresenter.isIdle()) "1" else "0",
            RtcManager.INSTANCE.rtcInfoManager.getRoomId()
        )
    }
    private var timerReady = true
    /**
     * The speaker is only forced on when no headset is connected; with a headset the tap does
     * nothing.
     */
    private val speakerClickListener = create {
        if (!SystemInteractManager.instance.isHeadsetConnected) {
            avCallPresenter.callAudioController.setSpeaker(true)
        }
    }
    /**
     * The renderer's current mute state decides both the icon and the call: the icon is chosen
     * from the state before the tap, and setMuted gets its opposite.
     */
    private val muteIconClickListener = create {
        val muted = avCallPresenter.callRenderer.isAudioMutedState()
        findViewById<ImageView>(R.id.muteIcon).setImageResource(if (!muted) 2130845839 else 2130845838)
        avCallPresenter.setMuted(!muted)
    }

    /**
     * Set in createPresenter before parseIntent and initRtc run, since both use it; onDestroy
     * checks isInitialized because an early exit in onCreate can leave it unset.
     */
    lateinit var avCallPresenter: AVCallPresenter
    /**
     * Read from the "push" extra in onCreate; when true, finish reopens the app's splash activity
     * after the call screen closes.
     */
    var pushLaunched = false
    var enterSource = ""
    var rtcEnterData: OnlineStatusInfo? = null
    var currentAnimator: Animator? = null
    var stickerHintHelper: XQStickerHintHelper? = null
    /**
     * When true, finish skips presenter.ensureRelease.
     */
    var presenterReleased = false
    /**
     * Set by markTurnToChat, cleared when RTC initialises, and read by finish to show a toast
     * before the push relaunch.
     */
    var turnToChat = false
    /**
     * Cached room id for the preview manager's supplier; once it is non-null the supplier keeps
     * returning it without asking rtcInfoManager again.
     */
    var roomId: String? = null
    var cameraOff = false
    var microphoneMuted = false
    var withEffect = false
    var previewManager: AvCallPreviewManager? = null
    var effectManager: XRBeautyPanel? = null
    var stickerPanel: XRStickerPanel? = null
    /**
     * Target state of the controls: toggleControls sets it as soon as an animation starts, not
     * when it ends, so repeated taps see the state being animated to.
     */
    var controlsHidden = false
    private var startTimeMillis = 0L
    private var restorePreviewMode = false
    private var finished = false
    private val stateManager: VideoUIState by lazy(VideoUIStateFactory)

    /**
     * The call type comes from the "type" extra and defaults to the video value when the extra is
     * absent.
     */
    private fun getCallType(): Int {
        return intent.getIntExtra("type", VoipType.VOIP_TYPE_VIDEO.value)
    }

    /**
     * Asks for the permissions the call needs and runs RTC init only when all are granted. A
     * denial shows an error dialog, tells RtcLifecycle the call stopped and finishes, so a call
     * never starts without them.
     */
    private fun initRtc() {
        // Kept as a lambda so it runs from the permission callback; with no rtcEnterData it does
        // nothing at all.
        val init: () -> Unit = {
            val enterData = rtcEnterData
            if (enterData != null) {
                val ret = avCallPresenter.initRTC(enterData, this, pushLaunched, enterSource)
                // A failed initRTC logs, sends a dial event when the room id parses as a number,
                // marks the call ended and closes the screen; a room id such as "abc" skips the
                // dial event.
                if (!ret) {
                    val voipInfo = rtcEnterData!!.voipInfo
                    // A missing voip info or call info gives an empty call id for the log.
                    val callId = voipInfo?.call_info?.let { it.call_id.toString() } ?: ""
                    XrLogger.log(callId, TAG, "initRTC error ")
                    val uid = enterData.roomId?.toLongOrNull()
                    if (uid != null) {
                        val voipType =
                            if (enterData.isVideo) VoipType.VOIP_TYPE_VIDEO else VoipType.VOIP_TYPE_AUDIO
                        RtcEventUtil.logDialEvent(enterData.enterFrom ?: "", enterData.rtcConversationId, uid.toString(), voipType == VoipType.VOIP_TYPE_VIDEO, false)
                    }
                    XrRtcManager.getInstance().setCallEnded(true)
                    finish()
                } else {
                    XrLogger.log(
                        tag = TAG,
                        msg = "initRTC success mRtcEnterData.rtcConversationId = ${enterData.rtcConversationId}"
                    )
                    // A conversation id that parses to a uid above zero opens that conversation
                    // next to the call; zero or less skips it.
                    val parseUid = UidUtils.parseUid(enterData.rtcConversationId)
                    if (parseUid > 0L) {
                        ConversationOpener(this@AVCallActivity).open(parseUid)
                    }
                    // A successful init clears any earlier turn-to-chat mark before the call
                    // starts connecting.
                    turnToChat = false
                    startCall()
                }
            }
        }
        // Only status 0 counts as camera on, and only then is the camera permission asked for.
        val cameraOn = cameraOffStatus == 0

        val permissions = if (cameraOn) {
            arrayOf(
                "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO"
            )
        } else {
            arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO"
            )
        }

        PermissionHelper.requestPermissions(
            this@AVCallActivity,
            permissions,
            object : PermissionHelper.OnPermissionResultListener {
                override fun onResult(
                    permissions: Array<String>,
                    grantResults: IntArray
                ) {
                    // Every result must be granted. An empty result array (an interrupted
                    // request) counts as denied.
                    var granted = grantResults.isNotEmpty()

                    for (result in grantResults) {
                        granted = granted && result == PackageManager.PERMISSION_GRANTED
                    }
                    XrLogger.log(tag = TAG, msg = "校验视频通话权限=$granted")
                    if (granted) {
                        init.invoke()
                        return
                    }
                    // On denial the dialog text is picked by whether the camera permission was
                    // part of the request.
                    val applicationContext = this@AVCallActivity.applicationContext
                    val string = this@AVCallActivity.resources.getString(
                        if (cameraOn) 2131573441 else 2131573439
                    )
                    ErrorDialogShower(applicationContext, string).show()
                    RtcLifecycle.onStop(null)
                    this@AVCallActivity.finish()
                }
            })
    }

    /**
     * Full alpha marks the camera switch as usable; showCameraOffUi dims it to half alpha.
     */
    private fun showCameraOnUi() {
        findViewById<LinearLayout>(R.id.reversalCamera).alpha = 1.0f
        DimenUtils.show(findViewById<LinearLayout>(R.id.cameraBtn))
        findViewById<ImageView>(R.id.cameraBtnIcon).setImageResource(2130845858)
        findViewById<TextView>(R.id.cameraBtnText).setText(2131573372)
    }

    private fun showCameraOffUi() {
        findViewById<LinearLayout>(R.id.reversalCamera).alpha = 0.5f
        DimenUtils.show(findViewById<LinearLayout>(R.id.cameraBtn))
        findViewById<ImageView>(R.id.cameraBtnIcon).setImageResource(2130845857)
        findViewById<TextView>(R.id.cameraBtnText).setText(2131573371)
    }

    /**
     * The top status bar is shown only while isCalling holds; otherwise its visibility is left as
     * it was.
     */
    private fun showVideoStatusTop() {
        if (avCallPresenter.isCalling()) {
            DimenUtils.show(findViewById<RelativeLayout>(R.id.videoStatusTop))
        }
    }

    /**
     * Rebuilds rtcEnterData from the extras and registers the per-state actions of stateManager.
     * It runs from createPresenter and again for a "new_call" intent, each time creating a new
     * AvCallPreviewManager over the same views.
     */
    private fun parseIntent(intent: Intent) {
        var conversationId = intent.getStringExtra("con_id")
        // Without a conversation id one is built from the two user ids, each -1 when its extra is
        // missing.
        if (conversationId.isNullOrEmpty()) {
            val fromImUserId = intent.getLongExtra("from_im_user_id", -1)
            val toImUserId = intent.getLongExtra("to_im_user_id", -1)
            conversationId = UidUtils.buildUidKey(fromImUserId, toImUserId)
        }
        val isCaller = intent.getBooleanExtra("is_caller", false)
        val isVideo = getCallType() == VoipType.VOIP_TYPE_VIDEO.value
        val roomIdExtra = intent.getStringExtra("room_id")
        val voipInfo =
            IntentJsonHelper.getJsonExtra(intent, "voip_info", VoipInfoV2::class.java)
        val isFromDebugPage = intent.getBooleanExtra("from_debug_page", false)
        val enterFrom = intent.getStringExtra("av_enter_from") ?: "unknown"
        // Auto-accept defaults to true when the extra is absent.
        val autoAccept = intent.getBooleanExtra("av_call_is_auto_accept", true)
        val clickFrom = intent.getStringExtra("click_from")
        val cameraOffExtra = intent.getIntExtra("video_call_camera_off_status", 0)
        rtcEnterData = OnlineStatusInfo(
            rtcConversationId = conversationId,
            isCaller = isCaller,
            isVideo = isVideo,
            roomId = roomIdExtra,
            voipInfo = voipInfo,
            enterFrom = enterFrom,
            isFromDebugPage = isFromDebugPage,
            autoAccept = autoAccept,
            clickFrom = clickFrom,
            onlineDot = intent.getIntExtra("online_dot", -1),
            onlineStatus = intent.getStringExtra("online_status"),
            cameraOffStatus = cameraOffExtra
        )
        // Both camera fields follow the extra: status 1 gives cameraOff true, 0 and other values
        // give false.
        cameraOffStatus = cameraOffExtra
        cameraOff = cameraOffExtra == 1
        XrLogger.log(
            rtcEnterData?.roomId.toString(),
            TAG,
            " initData $rtcEnterData, cameraOffStatus=$cameraOffStatus"
        )
        // The preview manager gets the full-screen and small video containers, the indicator and
        // guide views, and a supplier for the room id that reads rtcInfoManager only while roomId
        // is null.
        previewManager = AvCallPreviewManager(
            findViewById<MovedRelativeLayout>(R.id.full_screen_view_container),
            findViewById<MovedRelativeLayout>(R.id.mrl_smallvideo),
            findViewById<View>(R.id.indicateView),
            findViewById<TextView>(R.id.average_guide_view),
            this
        ) {
            if (roomId == null) {
                roomId = RtcManager.INSTANCE.rtcInfoManager.getRoomId()
            }
            roomId
        }
        // These register what each CallState does when initUIState later changes into it; both
        // video states bind the preview's live data with the tap listener and false.
        stateManager.setState(CallState.VIDEO_CALLER) {
            previewManager?.bindLiveData(controlsTapListener, this@AVCallActivity, false)
        }
        stateManager.setState(CallState.NO_PERMISSION, NoPermissionAction)
        stateManager.setState(CallState.VIDEO_NOT_CALLER) {
            previewManager?.bindLiveData(controlsTapListener, this@AVCallActivity, false)
        }
        stateManager.setState(CallState.CALLING) {
            DimenUtils.show(findViewById<RelativeLayout>(R.id.videoStatusTop))
        }
        stateManager.setState(CallState.INIT, InitAction)
    }

    /**
     * Puts the bottom bar into the collapsed look that animateCallControls(true) ends in: cancel
     * button moved by the given offset, beauty and effects at half scale, fully transparent and
     * invisible. A null offset leaves the cancel button where it is.
     */
    private fun resetButtonLayout(translationX: Float?) {
        if (translationX != null) {
            findViewById<RelativeLayout>(R.id.rl_tvCancel).translationX = translationX
        }
        findViewById<RelativeLayout>(R.id.rl_effects).scaleX = 0.5f
        findViewById<RelativeLayout>(R.id.rl_effects).scaleY = 0.5f
        findViewById<RelativeLayout>(R.id.rl_effects).alpha = 0f

        findViewById<RelativeLayout>(R.id.rl_beauty).scaleX = 0.5f
        findViewById<RelativeLayout>(R.id.rl_beauty).scaleY = 0.5f
        findViewById<RelativeLayout>(R.id.rl_beauty).alpha = 0f

        DimenUtils.show(findViewById<RelativeLayout>(R.id.rl_tvCancel))
        findViewById<RelativeLayout>(R.id.rl_effects).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.rl_beauty).visibility = View.INVISIBLE
    }

    /**
     * The presenter is stored in avCallPresenter before parseIntent and initRtc because both use
     * it; parseIntent also looks up views, so it relies on the layout being in place when this
     * runs.
     */
    override fun createPresenter(context: Context): AbsPresenter<*> {
        val presenter = AVCallPresenter(this)
        avCallPresenter = presenter
        parseIntent(intent)
        initRtc()
        return presenter
    }

    override fun attachSmallSurfaceView(surfaceView: View, isVideo: Boolean) {
        previewManager?.attachSmallSurfaceView(this, surfaceView, restorePreviewMode, isVideo)
    }

    override fun showDebugText(debugText: String) {
        // The debug text shows only when the debug key in the "xr_sp_normal" preferences is true;
        // otherwise the call has no effect.
        if (SpUtils.spUtils.getPreferences("xr_sp_normal", 0).getBoolean(KEY_AV_CALL_DEBUG_ENABLE, false)) {
            findViewById<TextView>(R.id.av_debug_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.av_debug_text).text = debugText
        }
    }

    /**
     * When shown, the indicator is placed at the float window's ball top offset.
     */
    override fun showRecordIndicator(show: Boolean) {
        if (show) {
            findViewById<FrameLayout>(R.id.recordIndicateViewOther).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.recordIndicateViewOther).y = FloatWindowConfig.Dimens.ballTop
            return
        }
        findViewById<FrameLayout>(R.id.recordIndicateViewOther).visibility = View.GONE
    }

    override fun handlePreviewChange(isSmallWindow: Boolean, toVideo: Boolean) {
        previewManager?.handlePreviewChange(isSmallWindow, toVideo)
    }

    /**
     * Back is consumed while either panel is open; an open effect panel is also closed, while an
     * open sticker panel is left open.
     */
    override fun handleBackPressed(): Boolean {
        if (isStickerPanelShowing()) {
            return true
        }
        if (isEffectPanelShowing()) {
            hideEffectPanel()
            return true
        }
        return false
    }

    override fun attachBgSurfaceView(surfaceView: View) {
        previewManager?.attachBgSurfaceView(this, surfaceView)
    }

    override fun refreshRtcState() {
        presenter.refresh()
    }

    /**
     * Marks the call ended, stops the dialling dots, hides the duration, accept, beauty and
     * effects views and rewires the cancel button so a tap closes the screen instead of hanging
     * up. An empty msg keeps the current top status text.
     */
    override fun showCallEndUI(msg: String) {
        XrRtcManager.getInstance().setCallEnded(true)
        pointTimer.stop()
        DimenUtils.show(findViewById<RelativeLayout>(R.id.videoStatusTop))
        DimenUtils.hide(findViewById<LinearLayout>(R.id.call_duration))
        findViewById<AppCompatTextView>(R.id.tvCancel).setText(2131573368)
        findViewById<AppCompatTextView>(R.id.tvCancel).setOnClickListener { finish() }
        DimenUtils.hide(findViewById<RelativeLayout>(R.id.rl_base))
        DimenUtils.hide(findViewById<RelativeLayout>(R.id.rl_beauty))
        DimenUtils.hide(findViewById<RelativeLayout>(R.id.rl_effects))
        if (msg.isNotEmpty()) {
            findViewById<TextView>(R.id.video_call_status_top).text = msg
        }
    }

    /**
     * Ends the no-interaction period that animateCallControls starts; the open flag is kept but
     * the listener acts the same for both directions.
     */
    private class ControlsAnimationListener(
        private val activity: AVCallActivity,
        /**
         * open - true, 收起状态
         * open - false, 展开状态
         */
        private val open: Boolean
    ) : Animator.AnimatorListener {

        override fun onAnimationRepeat(animation: Animator?) {
        }

        /**
         * The platform calls onAnimationEnd after a cancel too, so the buttons become clickable
         * again even when the animation is cut short.
         */
        override fun onAnimationEnd(animation: Animator?) {
            //退出动画过程中，将会无法接听，直接挂断，目前采取动画结束前不允许操作
            activity.findViewById<AppCompatTextView>(R.id.tvCancel).isClickable = true
            activity.findViewById<AppCompatTextView>(R.id.effects).isClickable = true
            activity.findViewById<AppCompatTextView>(R.id.beauty).isClickable = true
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }

    }

    /**
     * Collapses (open true) or expands the bottom bar in 320 ms: the cancel button slides to
     * cancelTranslationX or back to 0 while beauty and effects scale between 1 and 0.5 and fade
     * between 1 and 0. The camera button text and icon switch first.
     */
    fun animateCallControls(open: Boolean) {
        if (open) {
            showCameraOffUi()
        } else {
            showCameraOnUi()
        }
        // The cast needs cancelTranslationX set by onWindowFocusChanged; with a 900 px bottom bar
        // it is 300, so collapsing moves the cancel button 300 px right.
        val btnTarget = if (open) cancelTranslationX as Float else 0F
        // Pairs are from and to values: collapsing goes 1 to 0.5 and 1 to 0, expanding the
        // reverse.
        val scaleTarget = if (open) arrayOf(1F, 0.5F) else arrayOf(0.5F, 1F)
        val alphaTarget = if (open) arrayOf(1F, 0F) else arrayOf(0F, 1F)
        // One cubic Bezier easing with control points (0.15, 0.12) and (0, 1) is shared by all
        // seven animators.
        val interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
        val animateOut =
            ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.rl_tvCancel), "translationX", btnTarget)
        val videoScaleX =
            ObjectAnimator.ofFloat(
                findViewById<RelativeLayout>(R.id.rl_beauty), "scaleX", scaleTarget[0], scaleTarget[1]
            )
        val videoScaleY =
            ObjectAnimator.ofFloat(
                findViewById<RelativeLayout>(R.id.rl_beauty), "scaleY", scaleTarget[0], scaleTarget[1]
            )
        val videoAlpha = ObjectAnimator.ofFloat(
            findViewById<RelativeLayout>(R.id.rl_beauty), "alpha", alphaTarget[0], alphaTarget[1]
        )
        val actionScaleX =
            ObjectAnimator.ofFloat(
                findViewById<RelativeLayout>(R.id.rl_effects), "scaleX", scaleTarget[0], scaleTarget[1]
            )
        val actionScaleY =
            ObjectAnimator.ofFloat(
                findViewById<RelativeLayout>(R.id.rl_effects), "scaleY", scaleTarget[0], scaleTarget[1]
            )
        val actionAlpha = ObjectAnimator.ofFloat(
            findViewById<RelativeLayout>(R.id.rl_effects), "alpha", alphaTarget[0], alphaTarget[1]
        )

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            animateOut,
            videoScaleX,
            videoScaleY,
            videoAlpha,
            actionScaleX,
            actionScaleY,
            actionAlpha
        )
        animatorSet.interpolator = interpolator
        animatorSet.duration = 320
        animatorSet.addListener(com.soltanor.android.rtc.ui.ControlsAnimationListener(this, open))

        //动画过程中不允许交互
        findViewById<AppCompatTextView>(R.id.tvCancel).isClickable = false
        // The three buttons stay unclickable until ControlsAnimationListener.onAnimationEnd, so no
        // action is taken on a half-moved layout.
        findViewById<AppCompatTextView>(R.id.effects).isClickable = false
        findViewById<AppCompatTextView>(R.id.beauty).isClickable = false
        animatorSet.start()
    }

    /**
     * Fades the control container, and the duration row when shown, over 200 ms. Asking for the
     * current state does nothing; a second call mid-animation cancels the first.
     */
    fun toggleControls(hide: Boolean, postHide: Boolean = true) {
        if (controlsHidden == hide) {
            return
        }
        // Cancelling runs the old animator's end callback now, so a hide that was still running
        // sets its views GONE here, before the VISIBLE below undoes that.
        currentAnimator?.cancel()
        val animator = AnimatorSet()
        val callDuration = findViewById<LinearLayout>(R.id.call_duration)
        val controlContainer = findViewById<FrameLayout>(R.id.rl_av_control)
        if (hide) {
            animator.playTogether(
                ObjectAnimator.ofFloat(callDuration, "alpha", 1f, 0f)
            )
            animator.playTogether(
                ObjectAnimator.ofFloat(controlContainer, "alpha", 1f, 0f)
            )
        } else {
            // Visibility is set before the fade-in, since a GONE view would not show the alpha
            // animation.
            controlContainer.visibility = View.VISIBLE
            // The duration row comes back only when needReleaseOnPause holds; otherwise it keeps
            // its current visibility.
            if (presenter.needReleaseOnPause()) {
                callDuration.visibility = View.VISIBLE
                animator.playTogether(ObjectAnimator.ofFloat(callDuration, "alpha", 0f, 1f))
            }
            animator.playTogether(
                ObjectAnimator.ofFloat(
                    controlContainer,
                    "alpha",
                    0f,
                    1f
                )
            )
        }
        animator.duration = 200
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) = Unit
            override fun onAnimationCancel(animation: Animator?) = Unit
            override fun onAnimationStart(animation: Animator?) = Unit
            override fun onAnimationEnd(animation: Animator?) {
                // Only the animator that is still current clears the field, so a cancelled older
                // animator ending late cannot null a newer one.
                if (currentAnimator == animator) {
                    currentAnimator = null
                }
                // The views go GONE only after a hide fades out fully, so they stay visible for
                // the 200 ms fade.
                if (hide) {
                    findViewById<FrameLayout>(R.id.rl_av_control).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.call_duration).visibility = View.GONE
                }
            }
        })
        currentAnimator = animator
        animator.start()
        controlsHidden = hide
    }

    /**
     * Sets up the screen before the call connects. While isIdle holds it shows the dialling state
     * with the animated dots and cancel text, plus beauty and effects unless isVideoMode holds.
     * Otherwise, for a call that is not auto-accepted, it shows the incoming state with an accept
     * button.
     */
    override fun updateCallingText() {
        XrLogger.log(tag = TAG, msg = "updateCallingText")
        showVideoStatusTop()
        DimenUtils.show(findViewById<RelativeLayout>(R.id.rl_tvCancel))
        if (avCallPresenter.isIdle()) {
            pointTimer.start(CallingPointUpdater(this))
            findViewById<AppCompatTextView>(R.id.tvCancel).setText(2131573365)
            if (!avCallPresenter.isVideoMode()) {
                DimenUtils.show(findViewById<RelativeLayout>(R.id.rl_effects))
                DimenUtils.show(findViewById<RelativeLayout>(R.id.rl_beauty))
            }
        } else if (!intent.getBooleanExtra("av_call_is_auto_accept", true)) {
            // Only a calling, non-video-mode call uses the first type string; every other case
            // uses the second.
            val typeRes = if (avCallPresenter.isCalling()) {
                if (!avCallPresenter.isVideoMode()) 2131573444 else 2131573362
            } else {
                2131573362
            }
            // The type string is placed into the xr_status_called format string, for example a
            // format with one %s receives the chosen type text.
            val statusFormat = resources.getString(R.string.xr_status_called)
            val content = String.format(statusFormat, resources.getString(typeRes))
            findViewById<TextView>(R.id.video_call_status_top).text = content
            findViewById<AppCompatTextView>(R.id.tvCancel).setText(2131573369)
            DimenUtils.show(findViewById<RelativeLayout>(R.id.rl_base))
            DimenUtils.show(findViewById<AppCompatTextView>(R.id.acceptCall))
            // The accept button's top drawable depends on isVideoMode and replaces any drawable
            // set before.
            val drawable = if (!avCallPresenter.isVideoMode()) {
                applicationContext.resources.getDrawable(2130845848, null)
            } else {
                applicationContext.resources.getDrawable(2130845847, null)
            }
            findViewById<AppCompatTextView>(R.id.acceptCall).setCompoundDrawablesWithIntrinsicBounds(
                null, drawable, null, null
            )
            findViewById<AppCompatTextView>(R.id.acceptCall).setOnClickListener(acceptClickListener)
        }
    }

    /**
     * Outside a call nothing happens; during a call video counts as active when either flag is
     * true, so (false, true) still sets it active.
     */
    fun setAudioState(isVideoModeOnScreenReady: Boolean, withEffect: Boolean) {
        if (presenter.isCalling()) {
            val active = isVideoModeOnScreenReady || withEffect
            XrRtcManager.getInstance().setVideoActive(active)
        }
    }

    override fun updateConnectedUI() {
        if (AppLogger.isEnabled()) {
            AppLogger.log(tag = TAG, msg = "updateConnectedUI")
        }
    }

    /**
     * Each finger lift during a call, with no sticker panel open, restarts the five-second hide
     * countdown: the pending message is removed first so only one is queued. The event is always
     * passed on to the base class.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP && presenter.isCalling() && !isStickerPanelShowing()) {
            uiHandler.removeMessages(MSG_HIDE_CONTROLS)
            uiHandler.sendMessageDelayed(Message.obtain(uiHandler, MSG_HIDE_CONTROLS), 5000)
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Switches the screen to the connected state: the countdown to hide the controls starts, the
     * top status gives way to the running duration, the accept row goes away, the cancel button
     * hangs up, and microphone and camera buttons show the current state.
     */
    override fun updateOnCallUI() {
        AppLogger.writeLog(TAG, "updateOnCallUI")
        if (AppLogger.isEnabled()) {
            AppLogger.log(tag = TAG, msg = "updateOnCallUI")
        }
        uiHandler.sendMessageDelayed(Message.obtain(uiHandler, MSG_HIDE_CONTROLS), 5000)
        DimenUtils.hide(findViewById<RelativeLayout>(R.id.videoStatusTop))
        DimenUtils.show(findViewById<LinearLayout>(R.id.call_duration))
        durationTimer.start(DurationUpdater(this))
        DimenUtils.show(findViewById<LinearLayout>(R.id.reversalCamera))
        DimenUtils.hide(findViewById<RelativeLayout>(R.id.rl_base))
        findViewById<AppCompatTextView>(R.id.tvCancel).setText(2131573366)

        // A muted microphone gets the On look here, matching what the microphone listener shows
        // for a muted state.
        if (microphoneMuted) {
            showMicrophoneOnUi()
        } else {
            showMicrophoneOffUi()
        }
        // With the camera off the bar is put straight into its collapsed layout, using the offset
        // found at first focus; with it on, cancel, effects and beauty are all shown.
        if (cameraOff) {
            showCameraOffUi()
            resetButtonLayout(cancelTranslationX)
        } else {
            showCameraOnUi()
            DimenUtils.show(findViewById<RelativeLayout>(R.id.rl_tvCancel))
            DimenUtils.show(findViewById<RelativeLayout>(R.id.rl_effects))
            DimenUtils.show(findViewById<RelativeLayout>(R.id.rl_beauty))
        }

        // The JSON values are strings: "1"/"0" from isIdle and the effect flag, "off"/"on" from
        // cameraOff, and media_type picked from isVideoMode. A null room id is left out.
        if (needReportOption) {
            val isHost = if (avCallPresenter.isIdle()) "1" else "0"
            val cameraStatus = if (cameraOff) "off" else "on"
            val mediaType = if (avCallPresenter.isVideoMode()) "audio" else "video"
            val withEffect = if (withEffect) "1" else "0"
            val roomId = RtcManager.INSTANCE.rtcInfoManager.getRoomId()

            val jsonObject = JSONObject()
            // A JSONException only drops the remaining fields; the event is sent with what was put
            // before it.
            try {
                jsonObject.put("is_host", isHost)
                jsonObject.put("camera_status", cameraStatus)
                jsonObject.put("media_type", mediaType)
                jsonObject.put("is_with_effect", withEffect)
                if (roomId != null) {
                    jsonObject.put("room_id", roomId)
                }
            } catch (ignore: JSONException) {
            }
            EventReporter.getInstance().onEvent("video_call_answer_option_status", jsonObject)
            needReportOption = false
        }
        //判断是否需要展示动画预览窗口
        previewManager?.bindLiveData(controlsTapListener, this, true)
    }

    override fun finishActivity() {
        XrLogger.log(tag = TAG, msg = "finishActivity")
        finish()
    }

    /**
     * The base finish runs first, then the pending hide is dropped so it cannot act on a closing
     * screen, and the presenter is released unless presenterReleased is already set.
     */
    override fun finish() {
        super.finish()
        finished = true
        uiHandler.removeMessages(MSG_HIDE_CONTROLS)
        if (!presenterReleased) presenter.ensureRelease()
        // A call opened from a push has no app screen below it, so the app's splash activity is
        // started by class name as a new task that clears the top, with extras naming the
        // notification tab and marking it as a push.
        if (pushLaunched) {
            XrLogger.log(tag = TAG, msg = "turn to chat")
            if (turnToChat) {
                ToastUtils.showToast(2131573445)
            }
            val intent = Intent()
            intent.setClassName(this, "com.ss.android.ugc.aweme.splash.SplashActivity")
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra(
                "com.ss.android.ugc.aweme.intent.extra.EXTRA_AWEME_PUSH_TAB",
                "NOTIFICATION"
            )
            intent.putExtra("push", true)
            ActivityHooks.startActivity(this, intent)
        }
    }

    /**
     * Selects the state whose action parseIntent registered: during a call VIDEO_CALLER when
     * isIdle also holds, otherwise VIDEO_NOT_CALLER; outside a call AUDIO.
     */
    override fun initUIState() {
        if (XQContext.isDebug()) {
            findViewById<TextView>(R.id.av_debug_text).visibility = View.VISIBLE
        }
        if (presenter.isCalling()) {
            if (presenter.isIdle()) {
                stateManager.changeState(CallState.VIDEO_CALLER)
                return
            }
            stateManager.changeState(CallState.VIDEO_NOT_CALLER)
            return
        }
        stateManager.changeState(CallState.AUDIO)
    }

    /**
     * Returns "1" when a sticker is selected and "" when none is or the panel is not built.
     */
    override fun getStickerText(): String {
        val stickerId = stickerPanel?.selectedStickerId?.toString()
        return if (stickerId.isNullOrEmpty()) "" else "1"
    }

    /**
     * Once answered the dots stop and the top status shows the fixed answered text.
     */
    override fun updateAcceptCallUI() {
        XrLogger.log(tag = TAG, msg = "updateAcceptCallUI")
        cancelPointTimer()
        findViewById<TextView>(R.id.video_call_status_top).setText(2131573411)
        showVideoStatusTop()
        // Answered: no Accept, and the button hangs up.
        DimenUtils.hide(findViewById<RelativeLayout>(R.id.rl_base))
        findViewById<AppCompatTextView>(R.id.tvCancel).setText(2131573366)
    }

    override fun stopDurationTimer() {
        durationTimer.stop()
    }

    override fun cancelPointTimer() {
        pointTimer.stop()
    }

    override fun checkIntent() {
        intent
    }

    /**
     * Supported only above API 17 and when VoipType accepts the intent's call type.
     */
    override fun isVideoCallSupported(): Boolean {
        val callType = getCallType()
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && VoipType.isSupportType(callType)
    }

    /**
     * The top status bar, effect entrance and duration row are moved out of system insets.
     */
    override fun adjustSafeArea() {
        SafeAreaUtils.adapt(findViewById<RelativeLayout>(R.id.videoStatusTop), this)
        SafeAreaUtils.adapt(findViewById<LinearLayout>(R.id.effectEntrance), this)
        SafeAreaUtils.adapt(findViewById<LinearLayout>(R.id.call_duration), this)
    }

    /**
     * Back closes an open sticker panel first, then an open effect panel; only with neither open
     * does the base back handling run.
     */
    override fun onBackPressed() {
        if (isStickerPanelShowing()) {
            stickerPanel?.hide()
            return
        }
        if (isEffectPanelShowing()) {
            hideEffectPanel()
            return
        }
        super.onBackPressed()
    }

    /**
     * Delivered on the main thread; while a call is still alive the screen marks video inactive
     * and closes, and otherwise the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseWhenNewCall(event: NewCallEvent) {
        if (XrRtcManager.getInstance().isCallAlive()) {
            XrLogger.log(tag = "AVCallActivity", msg = "onCloseWhenNewCall")
            XrRtcManager.getInstance().setVideoActive(false)
            finish()
        }
    }

    /**
     * The privacy hook runs before super.onCreate; if that throws or XQContext is not initialised,
     * the base finish is called directly so the overridden finish, which uses the presenter, does
     * not run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        PrivacyDetectionUtils.onActivityCreate(this, savedInstanceState)
        try {
            super.onCreate(savedInstanceState)
            if (XQContext.isInit().not()) {
                super.finish()
                return
            }
        } catch (e: Throwable) {
            super.finish()
            return
        }
        XrLogger.log(tag = "AVCallActivity", msg = "onCreate")
        // Start time of the screen, recorded once here.
        startTimeMillis = System.currentTimeMillis()
        // Volume keys adjust the voice call stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL)
        // These flags let the call screen show over the lock screen and turn the display on.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        theme.applyStyle(2131493540, true)
        // From Lollipop the layout draws under a transparent status bar; KitKat uses a translucent
        // status bar instead. Both stop the content view from fitting system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
            SystemWindowUtils.setFitsSystemWindows(findViewById<View>(android.R.id.content), false)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            SystemWindowUtils.setFitsSystemWindows(findViewById<View>(android.R.id.content), false)
        }
        SystemInteractManager.instance
        val keyguardManager =
            SystemServiceUtils.getSystemService(
                XQContext.contextSecurity,
                Context.KEYGUARD_SERVICE
            ) as KeyguardManager
        // While the keyguard is locking input, a dim wake lock with ACQUIRE_CAUSES_WAKEUP wakes
        // the screen; it is released right away, so the screen is woken but not held on.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            val interactManager = SystemInteractManager.instance
            val wakeLock = interactManager.mPowerManager.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.SCREEN_DIM_WAKE_LOCK,
                interactManager.wakeTag
            )
            wakeLock.acquire(60000L)
            wakeLock.release()
        }
        // Registered here and unregistered in onDestroy; NewCallEvent and XRLiveCoreDebugInfo
        // reach the two subscriber methods through it.
        EventBus.getDefault().register(this)
        pushLaunched = intent.getBooleanExtra("push", false)
        val intentRoomId = intent.getStringExtra("room_id")
        // A room id in the intent is passed to IncomingManager.onCallEnd; without one the incoming
        // manager is not told.
        if (intentRoomId != null) {
            IncomingManager.instance.onCallEnd(intentRoomId)
        }
        // The extra defaults to false here; a call not auto-accepted has its ring stopped.
        val autoAccept = intent.getBooleanExtra("av_call_is_auto_accept", false)
        if (!autoAccept) {
            IncomingManager.instance.stopRing(null, false)
        }
        val cameraOn = cameraOffStatus == 0
        // The camera switch shows only for a camera-on call that is not auto-accepted; camera and
        // microphone buttons stay hidden until a later UI update shows them.
        findViewById<LinearLayout>(R.id.reversalCamera).visibility =
            if (cameraOn && !autoAccept) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.cameraBtn).visibility = View.GONE
        findViewById<LinearLayout>(R.id.microphoneBtn).visibility = View.GONE

        findViewById<LinearLayout>(R.id.reversalCamera).setOnClickListener(switchCameraClickListener)
        findViewById<LinearLayout>(R.id.cameraBtn).setOnClickListener(cameraClickListener)
        findViewById<LinearLayout>(R.id.microphoneBtn).setOnClickListener(microphoneClickListener)
        findViewById<LinearLayout>(R.id.speakerBtn).setOnClickListener(speakerClickListener)
        findViewById<AppCompatTextView>(R.id.tvCancel).setOnClickListener(hangupClickListener)
    }

    /**
     * Debug builds only. The stub is found only before its first inflate, since inflating takes it
     * out of the view tree, so the copy and close listeners are set once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDebugInfo(xrLiveCoreDebugInfo: XRLiveCoreDebugInfo) {
        if (!XQContext.isDebug()) {
            return
        }
        val builder = StringBuilder()
        val viewStub = findViewById<ViewStub>(R.id.debugInfoStub)
        if (viewStub != null) {
            viewStub.inflate()
            findViewById<Button>(R.id.debugCopyButton).setOnClickListener(DebugCopyClickListener(this))
            findViewById<Button>(R.id.debugCloseButton).setOnClickListener(DebugCloseClickListener(this))
        }
        builder.append("liveCorVersion:" + xrLiveCoreDebugInfo.liveCore.version).append("\n")
        builder.append("roomID:" + xrLiveCoreDebugInfo.liveCore.roomId).append("\n")
        builder.append("uid:" + xrLiveCoreDebugInfo.liveCore.uid).append("\n")
        builder.append("deviceID:" + xrLiveCoreDebugInfo.liveCore.deviceId).append("\n")
        builder.append("roomInfo:" + xrLiveCoreDebugInfo.liveCore.roomInfo).append("\n")
        val tvInfo = findViewById<TextView>(R.id.debugInfoText)
        tvInfo.text = builder.toString()
    }

    /**
     * The privacy hook runs before super.onDestroy, and the cleanup after it sits in a try that
     * ignores any Exception so one failing step skips the rest silently.
     */
    override fun onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy(this)
        super.onDestroy()
        try {
            EventBus.getDefault().unregister(this)
            stopDurationTimer()
            cancelPointTimer()
            previewManager?.release()
            // The presenter may never have been created if onCreate returned early.
            if (this::avCallPresenter.isInitialized) {
                avCallPresenter.release()
            }
            // Clearing the selected sticker means the panel does not report a chosen sticker
            // afterwards.
            stickerPanel?.let {
                it.selectedStickerId = null
            }
            XrUserManager.userCache.clear()
            XrUserManager.secUidCache.clear()
        } catch (e: Exception) {
        }
    }

    /**
     * Back returns false without the base handling. Volume up and down change the voice call
     * stream with the system volume UI and are consumed; other keys go to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        val intercept = when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                SystemInteractManager.instance.mAudioManager.adjustStreamVolume(
                    AudioManager.STREAM_VOICE_CALL,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI
                )
                true
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                SystemInteractManager.instance.mAudioManager.adjustStreamVolume(
                    AudioManager.STREAM_VOICE_CALL,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI
                )
                true
            }

            else -> false
        }
        return if (intercept) true else super.onKeyDown(keyCode, event)
    }

    /**
     * Handles an intent sent to the running screen in one of three ways: reconnecting the current
     * call, taking over a new call, or passing newer voip info on.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        XrLogger.log(tag = "AVCallActivity", msg = "onNewIntent")
        if (intent == null) {
            return
        }
        // A reconnect looks up the peer user first and starts the call from that listener; a
        // missing or non-numeric peer uid is passed as -1.
        if (intent.getBooleanExtra("av_call_reconnect", false)) {
            val peerUid = RtcManager.INSTANCE.rtcInfoManager.getToImUid()
            XrUserManager.queryXrUser(
                peerUid?.toLongOrNull() ?: -1L,
                null,
                this,
                UserCallStateListener(this@AVCallActivity) {
                    startCall()
                })
            return
        }
        // A new call reuses this activity: its intent becomes the activity's, then the new extras
        // are parsed and permissions and RTC init run again.
        if (intent.getBooleanExtra("new_call", false)) {
            setIntent(intent)
            parseIntent(intent)
            initRtc()
            return
        }
        // Voip info is forwarded to the call launcher only during a call and only when its call id
        // is not one of the known rooms; a missing call id gives "" for that check.
        val voipInfo =
            IntentJsonHelper.getJsonExtra(intent, "voip_info", VoipInfoV2::class.java)
        if (voipInfo != null && RtcManager.INSTANCE.rtcInfoManager.isInCall()) {
            val callService = RtcManager.INSTANCE.rtcInfoManager
            val callId = voipInfo.call_info?.let { it.call_id.toString() } ?: ""
            if (!callService.containsRoom(callId)) {
                ServiceManager.getService(CallServiceProvider::class.java)
                    .callLauncher.onVoipInfoUpdated(voipInfo)
            }
        }
    }

    override fun onPause() {
        PrivacyDetectionUtils.onActivityPause(this)
        super.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        XrLogger.log(tag = TAG, msg = "onRestoreInstanceState")
    }

    /**
     * The flag marks the call screen as shown; onStopCallActivity clears it.
     */
    override fun onResume() {
        PrivacyDetectionUtils.onActivityResume(this)
        super.onResume()
        XQContext.currentInAvCallActivity = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        PrivacyDetectionUtils.onActivitySaveInstanceState(this, outState)
        super.onSaveInstanceState(outState)
        XrLogger.log(tag = TAG, msg = "onSaveInstanceState")
    }

    override fun onStart() {
        PrivacyDetectionUtils.onActivityStart(this)
        super.onStart()
        XrLogger.log(
            rtcEnterData?.roomId ?: "",
            "AVCallActivity",
            " onStart "
        )
    }

    /**
     * onStop hands the work to ActivityHooks instead of calling super.onStop here.
     */
    override fun onStop() {
        PrivacyDetectionUtils.onActivityStop(this)
        ActivityHooks.onStop(this)
    }

    /**
     * The first focused window has a laid-out bottom bar, so its width can be measured; later
     * focus changes keep the first value.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && cancelTranslationX == null) {
            // A third of the bar width, for example 1080 px gives 360.
            cancelTranslationX = findViewById<LinearLayout>(R.id.ll_av_bottom_button).width / 3.0f
            val cameraOn = cameraOffStatus == 0
            val isCaller = intent.getBooleanExtra("is_caller", false)
            // A caller with the camera off starts with the bar already collapsed.
            if (!cameraOn && isCaller) {
                resetButtonLayout(cancelTranslationX)
            }
        }
        super.onWindowFocusChanged(hasFocus)
    }

    override fun getLayoutId(): Int {
        return 2131694034
    }

    /**
     * Shows the microphone button with the Off icon and text.
     */
    internal fun showMicrophoneOffUi() {
        DimenUtils.show(findViewById<LinearLayout>(R.id.microphoneBtn))
        findViewById<ImageView>(R.id.microphoneBtnIcon).setImageResource(2130845860)
        findViewById<TextView>(R.id.microphoneBtnText).setText(2131573386)
    }

    /**
     * Shows the microphone button with the On icon and text.
     */
    internal fun showMicrophoneOnUi() {
        DimenUtils.show(findViewById<LinearLayout>(R.id.microphoneBtn))
        findViewById<ImageView>(R.id.microphoneBtnIcon).setImageResource(2130845859)
        findViewById<TextView>(R.id.microphoneBtnText).setText(2131573385)
    }

    /**
     * Connecting passes a VoipInfoHandler for this screen, then audio preview starts if the
     * presenter needs it.
     */
    fun startCall() {
        avCallPresenter.connectServer(VoipInfoHandler(this))
        avCallPresenter.startAudioPreviewIfNeed()
    }

    override fun markTurnToChat() {
        turnToChat = true
    }

    /**
     * Builds the beauty panel with its saved composer and the sticker panel inside panelRoot,
     * wires their entrance and remote buttons, and places the sticker hint a quarter of the screen
     * height down.
     */
    override fun initStickerPanel() {
        val activity: AppCompatActivity = this
        val beautyPanel = XRBeautyPanel(
            activity,
            findViewById<FrameLayout>(R.id.panelRoot),
            "dxmakeup",
            XREffectConfig.getBeautyComposers()
        )
        beautyPanel.listener = BeautyPanelListener(this)
        beautyPanel.init()
        // The saved composer is loaded after init, through a writer on the same panel.
        beautyPanel.getResController().loadSavedComposer(XQBaseBeautyPanel.ComposerWriterImpl(beautyPanel))
        findViewById<LinearLayout>(R.id.beautyEntrance).setOnClickListener(LocalEffectClickListener(this))
        findViewById<AppCompatTextView>(R.id.beauty).setOnClickListener(RemoteEffectClickListener(this))
        effectManager = beautyPanel
        val panel = XRStickerPanel(
            activity,
            findViewById<FrameLayout>(R.id.panelRoot),
            "dxlens",
            XQBaseStickerPanel.StickerConfig()
        )
        panel.addStickerListener(StickerPanelListener(this))
        panel.init()
        stickerPanel = panel
        findViewById<LinearLayout>(R.id.stickerEntrance).setOnClickListener(StickerPanelClickListener(this))
        findViewById<AppCompatTextView>(R.id.effects).setOnClickListener(StickerPanelCloseListener(this))
        stickerPanel = panel
        // The hint's top margin is a quarter of the screen height, for example 2400 px gives 600;
        // layout params that are not margin params are left unchanged.
        val screenHeight = UIUtils.getScreenHeight(this)
        val stickerHint = findViewById<TextView>(R.id.stickerHint)
        (stickerHint.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = screenHeight / 4
        val helper = XQStickerHintHelper(findViewById<TextView>(R.id.stickerHint))
        stickerHintHelper = helper
        // The hint helper follows this screen's lifecycle as an observer.
        lifecycle.addObserver(helper)
    }

    /**
     * Calls the base onStop and clears the call screen flag set in onResume.
     */
    fun onStopCallActivity() {
        XrLogger.log(tag = "AVCallActivity", msg = " onStop ")
        super.onStop()
        XQContext.currentInAvCallActivity = false
    }

    /**
     * A swap of the video windows waits while a panel is open.
     */
    override val isActive: Boolean
        get() = isStickerPanelShowing() || isEffectPanelShowing()

    /**
     * The preview manager swapped the windows: the renderer swaps the videos in them.
     */
    override fun release() {
        presenter.callRenderer.switchTextureView()
    }

    fun hideEffectPanel() {
        effectManager?.hide()
    }

    /**
     * A missing panel counts as not showing, as does a null isShowing result.
     */
    fun isEffectPanelShowing(): Boolean {
        return BooleanUtils.isTrue(effectManager?.isShowing())
    }

    /**
     * Same rule as isEffectPanelShowing, for the sticker panel.
     */
    fun isStickerPanelShowing(): Boolean {
        return BooleanUtils.isTrue(stickerPanel?.isShowing())
    }
}
