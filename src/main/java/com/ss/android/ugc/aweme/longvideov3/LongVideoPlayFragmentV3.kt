/*
 * Builds the long-video page from widgets that share one DataCenter. onViewCreated parses the
 * title, LongAweme and CompassInfo arguments and loads each widget into its container; after that,
 * the widgets and the page talk only through named DataCenter events. It also decides whether
 * playback starts with pre-roll ads through LongVideoAdDelegate or goes straight to the feature,
 * and works out the trial-viewing flag. The pay flow runs createOrder, hands the result to
 * CashDeskCallback, and openCashDesk checks the order status once the cash desk closes.
 * onDestroyView releases the loaded widgets and the Rx subscriptions.
 */
package com.ss.android.ugc.aweme.longvideov3

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter
import com.google.gson.Gson
import com.ss.android.ugc.aweme.longvideo.LongVideoItem
import com.ss.android.ugc.aweme.longvideov3.model.CompassInfo
import com.ss.android.ugc.aweme.longvideov3.model.LongAweme
import com.ss.android.ugc.aweme.longvideov3.widget.VideoLoadingWidget
import com.ss.android.ugc.aweme.longvideov3.widget.VideoFunctionalLayerWidget
import com.ss.android.ugc.aweme.longvideov3.widget.VideoSeekContainerWidget
import com.ss.android.ugc.aweme.longvideov3.widget.LandscapeSelectEpisodeWidget
import com.ss.android.ugc.aweme.longvideov3.widget.VideoPlayerWidget
import com.ss.android.ugc.aweme.longvideov3.widget.BottomStatusTipWidget
import com.ss.android.ugc.aweme.longvideov3.widget.DeviceListWindowWidget
import com.ss.android.ugc.aweme.longvideov3.widget.PaymentDialogWidget
import com.ss.android.ugc.aweme.longvideov3.widget.PaymentTipsWidget
import com.ss.android.ugc.aweme.longvideov3.widget.TVShowSelectEpisodeWidget
import com.ss.android.ugc.aweme.longvideov3.widget.LandscapeTitleWidget
import com.ss.android.ugc.aweme.longvideov3.widget.SelectEpisodeWidget
import com.ss.android.ugc.aweme.longvideov3.widget.TitleBarWidget
import com.ss.android.ugc.aweme.longvideov3.widget.VideoGestureWidget
import com.ss.android.ugc.aweme.longvideov3.widget.VideoToolsWidget
import com.ss.android.ugc.aweme.longvideov3.widget.LandscapePlaySpeedWidget
import com.bytedance.ies.dmt.ui.toast.DmtToast
import com.ss.android.ugc.aweme.longvideov3.api.LongVideoApi
import com.ss.android.ugc.aweme.longvideov3.server.CashDesk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 长视频播放页：持有页面的 DataCenter，把各 widget 加载到对应容器，并把横竖屏变化发到 DataCenter。
 */
class LongVideoPlayFragmentV3 : Fragment() {

    /**
     * Each fragment has its own DataCenter. Every widget loaded here and the ad delegate share it,
     * and the hosting activity posts volume keys to it.
     */
    val dataCenter: DataCenter = DataCenter.create()

    /**
     * A single object that is changed in place (title, aweme, video) and re-posted as
     * action_long_video_play_info after each change.
     */
    val videoInfo = LongVideoInfo()

    val playerWidget = VideoPlayerWidget()

    /**
     * Holds every widget loaded through loadWidget, in load order. onDestroyView destroys them
     * all, and removeWidget drops ad widgets earlier.
     */
    private val widgets = ArrayList<GenericWidget>()

    private val disposables = CompositeDisposable()

    private var adDelegate: LongVideoAdDelegate? = null

    /**
     * loadWidget and addWidget take the same path here, so the two behave alike. Container ids are
     * looked up in this fragment's view, and requireView throws if that view is gone.
     */
    private val adWidgetManager = object : LongVideoAdDelegate.WidgetManager {
        override fun loadWidget(containerId: Int, widget: GenericWidget) {
            loadWidget(widget, requireView().findViewById(containerId))
        }

        override fun addWidget(containerId: Int, widget: GenericWidget) {
            loadWidget(widget, requireView().findViewById(containerId))
        }

        override fun removeWidget(widget: GenericWidget) {
            // Destroyed and removed from the list, so onDestroyView does not destroy it a second
            // time.
            widget.onDestroy()
            widgets.remove(widget)
        }
    }

    private val adStateCallback = object : LongVideoAdDelegate.AdStateCallback {
        override fun onPlayerWidgetReady() {
            adDelegate?.playerWidget?.play()
        }

        override fun onAdWidgetReady() {
        }
    }

    /** 页面未 resume 时收银台延后到 onResume 打开 */
    var pendingCashDesk = false
    /**
     * The next onResume runs this once; by default it does nothing.
     */
    var pendingCashDeskAction: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.long_video_v3_play_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        videoInfo.title = arguments?.getString(KEY_TITLE) ?: ""
        // Gson returns null for a null string, so a missing argument leaves aweme or compassInfo
        // null; the lines below reach them only through safe calls.
        videoInfo.aweme = Gson().fromJson(arguments?.getString(KEY_LONG_AWEME), LongAweme::class.java)
        videoInfo.compassInfo = Gson().fromJson(arguments?.getString(KEY_COMPASS_INFO), CompassInfo::class.java)
        // Missing compass info counts as 0, which means allowed. Any other code, say 3, makes
        // action_is_forbidden true, and the forbidden reason is posted at the end.
        val forbiddenCode = videoInfo.compassInfo?.playForbiddenCode ?: 0
        dataCenter.put("action_is_forbidden", forbiddenCode != 0)
        loadWidget(playerWidget, view.findViewById(R.id.long_video_player))
        loadWidget(VideoFunctionalLayerWidget(videoInfo, EVENT_TYPE, 0, null), view.findViewById(R.id.long_video_player))
        loadWidget(VideoLoadingWidget(), view.findViewById(R.id.long_video_loading))
        val gestureRoot = view.findViewById<View>(R.id.long_video_gesture_root)
        // After loading, bindRootView gets the same view that served as the widget's container.
        loadWidget(VideoGestureWidget(videoInfo.supportSelectEpisode()), gestureRoot).bindRootView(gestureRoot)
        loadWidget(VideoToolsWidget(), view.findViewById(R.id.long_video_tools))
        loadWidget(VideoSeekContainerWidget(), view.findViewById(R.id.long_video_tools))
        loadWidget(LandscapeTitleWidget().also { it.videoInfo = videoInfo }, view.findViewById(R.id.long_video_landscape_title))
        if (videoInfo.supportSelectEpisode()) {
            loadWidget(SelectEpisodeWidget(videoInfo), view.findViewById(R.id.long_video_select_episode))
            loadWidget(TVShowSelectEpisodeWidget(videoInfo), view.findViewById(R.id.long_video_window_container))
            loadWidget(LandscapeSelectEpisodeWidget(), view.findViewById(R.id.long_video_right_container))
        }
        loadWidget(LandscapePlaySpeedWidget(videoInfo, EVENT_TYPE, 0), view.findViewById(R.id.long_video_right_container))
        loadWidget(BottomStatusTipWidget(videoInfo, EVENT_TYPE, 0), view.findViewById(R.id.long_video_bottom_tip))
        loadWidget(TitleBarWidget(), view.findViewById(R.id.long_video_title_bar))
        // 试看：会员片且未购买（或已过期）
        val vip = videoInfo.aweme?.vipPlayInfo
        // endTime is in seconds and is scaled to milliseconds before it is compared with the
        // clock. Example: purchaseStatus 1 with an endTime an hour ago gives purchased false, so
        // any nonzero vipPlayMode makes action_is_pilot true.
        val purchased = vip?.purchaseStatus == 1 && (vip.endTime ?: Long.MAX_VALUE) * 1000 > System.currentTimeMillis()
        dataCenter.put("action_is_pilot", (vip?.vipPlayMode ?: 0) != 0 && !purchased)
        loadWidget(PaymentTipsWidget(videoInfo), view.findViewById(R.id.long_video_pay_tips_stub))
        val payDialog = PaymentDialogWidget(videoInfo, EVENT_TYPE)
        loadWidget(payDialog, view.findViewById(R.id.long_video_pay_dialog_stub))
        dataCenter.observe("action_click_pay_tip") { payDialog.getShowAnimator().start() }
        loadWidget(DeviceListWindowWidget(), view.findViewById(R.id.long_video_window_container))
        view.findViewById<View>(R.id.long_video_speed_button).setOnClickListener {
            dataCenter.put("action_click_landscape_select_play_speed", null)
        }
        // Pay starts an order. Closing the landscape loading finishes the activity, and does
        // nothing if the fragment is already detached.
        dataCenter.observe("action_pay_dialog_pay") { createOrder() }
        dataCenter.observe("action_landscape_loading_close") { activity?.finish() }
        // Switching episode replaces aweme with the event's data and derives video from the new
        // aweme before re-posting the info; video becomes null if the new aweme has none.
        dataCenter.observe("action_select_diff_episode") { event ->
            videoInfo.aweme = event.getData<LongAweme>()
            videoInfo.video = videoInfo.aweme?.video
            dataCenter.put("action_long_video_play_info", videoInfo)
        }
        dataCenter.put("action_is_landscape_mode", resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        videoInfo.video = videoInfo.aweme?.video
        // 带贴片参数时先请求贴片广告，播完（或请求失败）再播正片；否则直接从正片开始
        val preadParams = arguments?.getString(KEY_PREAD_PARAMS)
        // There are three cases. A video without pread params posts action_video_skip_ad. A video
        // with pread params starts an ad request for that same video. With no video, neither
        // happens.
        if (videoInfo.video != null && preadParams.isNullOrEmpty()) {
            dataCenter.put("action_video_skip_ad", null)
        } else if (videoInfo.video != null) {
            adDelegate = LongVideoAdDelegate(dataCenter, adWidgetManager, adStateCallback, null)
            adDelegate?.request(LongVideoApi.Request().apply { item = LongVideoItem(videoInfo.video, preadParams) })
        }
        // Posted after the ad decision in every case, even when there is no video.
        dataCenter.put("action_long_video_play_info", videoInfo)
        if (forbiddenCode != 0) {
            dataCenter.put("action_show_copyright_restriction", videoInfo.compassInfo?.playForbiddenReason ?: "")
        }
    }

    /** 下单：失败提示错误，成功后打开收银台 */
    private fun createOrder() {
        val callback = CashDeskCallback(this)
        // The call runs on the IO scheduler and reports on the main thread; disposables holds it
        // so that onDestroyView cancels it. A nonzero status, or status 0 with no order id, goes
        // to showOrderError; only status 0 with an id reaches retryOrder.
        disposables.add(LongVideoApi.API.createOrder(videoInfo.getAlbumId(), videoInfo.aweme?.episodeInfo?.eid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.statusCode != 0 || it.orderId == null) {
                    callback.showOrderError(it.statusCode, it.statusMsg)
                } else {
                    callback.retryOrder(it.orderId, it.cashDeskParams, it.statusMsg)
                }
            }, { callback.showThrowableError(it) }))
    }

    /** 收银台关闭后向服务端确认订单：已支付才解锁正片（重发播放信息，试看提示随之收起，正片整部重播） */
    fun openCashDesk(orderId: Long?, cashDeskParams: String?, msg: String?) {
        // The lambda runs when the cash desk closes, whether or not payment was made; the server's
        // order status decides what follows.
        CashDesk.open(orderId, cashDeskParams) {
            disposables.add(LongVideoApi.API.orderStatus(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.paid) {
                        // The purchase is marked locally first, so the re-posted videoInfo already
                        // carries purchaseStatus 1.
                        videoInfo.aweme?.vipPlayInfo?.purchaseStatus = 1
                        dataCenter.put("action_is_pilot", false)
                        dataCenter.put("action_pay_success", null)
                        dataCenter.put("action_long_video_play_info", videoInfo)
                    } else {
                        dataCenter.put("action_pay_dialog_cancel", null)
                    }
                }, { CashDeskCallback(this).showThrowableError(it) }))
        }
    }

    /**
     * Also posts action_pay_dialog_cancel, the same event an unpaid order posts.
     */
    fun showErrorMessage(msg: String) {
        DmtToast.makeNegativeToast(context, msg).show()
        dataCenter.put("action_pay_dialog_cancel", null)
    }

    override fun onResume() {
        super.onResume()
        if (pendingCashDesk) {
            // The flag is cleared before the action runs, so an action that sets it again keeps
            // that request for the next resume instead of losing it.
            pendingCashDesk = false
            pendingCashDeskAction()
        }
    }

    private fun loadWidget(widget: GenericWidget, container: View): GenericWidget {
        // requireActivity throws if the fragment is detached. The widget is returned so that
        // callers can keep setting it up.
        widget.load(requireActivity(), dataCenter, container)
        widgets.add(widget)
        return widget
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dataCenter.put("action_is_landscape_mode", newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onDestroyView() {
        // clear disposes any pending order and status requests but leaves the container usable,
        // because the same fragment can create its view again and come back here.
        widgets.forEach { it.onDestroy() }
        widgets.clear()
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        /**
         * These argument keys are shared with the activity, which copies its intent extras under
         * the same names.
         */
        const val KEY_TITLE = "title"
        const val KEY_LONG_AWEME = "long_aweme"
        const val KEY_COMPASS_INFO = "compass_info"
        const val KEY_PREAD_PARAMS = "pread_params"
        const val EVENT_TYPE = "long_video"
    }
}
