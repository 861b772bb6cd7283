/*
 * Adds a vision-search entrance button to a feed item and, when it is clicked, starts a search
 * session that opens either a related-search fragment or a detail activity. A click first checks
 * login (skipped in related-search mode), stamps a new session id and shows the related-search
 * layout at the icon's on-screen rectangle. The layout then waits for two DataCenter events, the
 * start parameter and the transition end, which can arrive in either order. onChanged holds
 * whichever comes first in startParam or pendingStart and opens the page once both have arrived.
 * attachTo must run before any start, because it creates enterInterface and looks up
 * relatedSearchLayout.
 */
package com.ss.android.ugc.aweme.search.visionsearch

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import bolts.Task
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.ies.abmock.ABMockManager
import com.bytedance.keva.Keva
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.bytedance.common.utility.NetworkUtils
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.account.AccountProxy
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.base.component.ActivityResultListener
import com.ss.android.ugc.aweme.common.EventLogger
import com.ss.android.ugc.aweme.detail.ui.DetailActivity
import com.ss.android.ugc.aweme.discover.mixfeed.viewholder.SearchIdProvider
import com.ss.android.ugc.aweme.discover.ui.search.jsbridge.detail.RouterApiImpl
import com.ss.android.ugc.aweme.discover.ui.visionsearch.AccountApiImpl
import com.ss.android.ugc.aweme.discover.ui.visionsearch.VisionSearchConfig
import com.ss.android.ugc.aweme.discover.ui.visionsearch.VisionSearchTaskRunner
import com.ss.android.ugc.aweme.discover.ui.visionsearch.DeviceApiImpl
import com.ss.android.ugc.aweme.discover.ui.visionsearch.VisionSearchLogger
import com.ss.android.ugc.aweme.discover.ui.visionsearch.MobMetricsApiImpl
import com.ss.android.ugc.aweme.discover.ui.visionsearch.NetworkApiImpl
import com.ss.android.ugc.aweme.discover.ui.visionsearch.VisionSearchLoadingProvider
import com.ss.android.ugc.aweme.discover.ui.visionsearch.VisionSearchToaster
import com.ss.android.ugc.aweme.feed.event.DislikeAwemeEvent
import com.ss.android.ugc.aweme.feed.experiment.RelatedSearchShowLayerExperiment
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.ui.BaseFeedWidget
import com.ss.android.ugc.aweme.feed.ui.visionsearch.StartParam
import com.ss.android.ugc.aweme.feed.utils.DetailFeedModelHolder
import com.ss.android.ugc.aweme.framework.log.AppLog
import com.ss.android.ugc.aweme.common.click.ClickGuard
import com.ss.android.ugc.aweme.lab.service.api.VisionSearchLabService
import com.ss.android.ugc.aweme.local_test.LocalTest
import com.ss.android.ugc.aweme.login.LoginFlow
import com.ss.android.ugc.aweme.relatedsearch.ui.fragment.RelatedSearchFragment
import com.ss.android.ugc.aweme.search.SearchService
import com.ss.android.ugc.aweme.utils.EventBusHelper
import com.ss.android.ugc.aweme.visionsearch.VisionSearchServices
import com.ss.android.ugc.aweme.visionsearch.api.VisionSearchPanel
import com.ss.android.ugc.aweme.visionsearch.model.data.SearchDataSource
import com.ss.android.ugc.aweme.visionsearch.model.data.SearchObject
import com.ss.android.ugc.aweme.visionsearch.model.viewmodel.PageFragmentViewModel
import com.ss.android.ugc.aweme.visionsearch.tracking.EventMapBuilder
import com.ss.android.ugc.aweme.visionsearch.tracking.VisionSearchTracker
import com.ss.android.ugc.aweme.visionsearch.ui.entrance.VisionSearchTransitionLayout
import com.ss.android.ugc.aweme.visionsearch.ui.entrance.icon.VisionSearchIconView
import om.ss.android.ugc.aweme.relatedsearch.ui.fragment.RelatedSearchLayout
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.TreeMap
import java.util.concurrent.Callable

/**
 * Subclasses supply the entrance view and the icon view. visionSearchType is only forwarded in the
 * DislikeAwemeEvent. relatedSearchMode skips the login check, the event post and the animated
 * transition. Each method first asks PatchProxy and returns early, with PatchProxy's result where
 * one is returned, when that call reports isSupported.
 */
abstract class BaseVisionSearchView(
    view: View,
    private val visionSearchType: Int,
    private val relatedSearchMode: Boolean
) : BaseFeedWidget(view), Observer<WidgetEvent> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        var enabled: Boolean = true
    }

    /**
     * Set in showDetailPage only when the detail callback is a SearchIdProvider. It is read once
     * in submitExitEvent and cleared there, in reset and on "on_page_unselected".
     */
    private var viewHolder: SearchIdProvider? = null

    /**
     * Holds a start parameter that arrived before the transition ended. It is cleared as soon as
     * openSearchPage has consumed it.
     */
    private var startParam: StartParam? = null

    /**
     * True when the transition ended before any start parameter arrived, so the next
     * "key_vs_start_param" event opens the page immediately.
     */
    private var pendingStart = false

    private val cacheRepo = Keva.getRepo("vision_search")

    private var relatedSearchLayout: RelatedSearchLayout? = null

    private var activityRefs: MutableMap<Int, WeakReference<Activity>> = TreeMap()

    /**
     * Assigned only when getIconView returns a view; the related-search branch also uses it.
     */
    private lateinit var iconViewLocationRect: Rect

    /**
     * Created in initDepends, which attachTo calls. Reading it before attachTo throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var enterInterface: VisionSearchPanel

    private var parentView: View? = null

    /**
     * Set to the current epoch milliseconds as a string on every doStartVisionSearch. Reading it
     * before the first start throws, and this includes getSessionId.
     */
    private lateinit var sessionId: String

    /**
     * While false, onChanged ignores every event, so neither the start parameter nor the
     * transition end can open a page.
     */
    var active = false

    /**
     * Receives the login result requested by checkLogin. Success restarts the whole start
     * sequence, while cancellation only consults PatchProxy.
     */
    class LoginResultListener(
        private val owner: BaseVisionSearchView
    ): ActivityResultListener {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onResultCancelled(bundle: Bundle?) {
            PatchProxy.proxy(arrayOf(bundle), this, changeQuickRedirect, false, 164593)
        }

        override fun onResultOK() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 164594).isSupported) {
                return
            }
            // checkLogin runs again inside the restart and now passes if the user is logged in.
            owner.doStartVisionSearch()
        }

    }

    /**
     * Attached by attachTo to the view returned by createEntranceView.
     */
    class ClickListener(private val owner: BaseVisionSearchView) : View.OnClickListener {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun onClick(view: View?) {
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 164595).isSupported) {
                return
            }
            // The click is reported to ClickAgent even when ClickGuard then blocks it and no
            // search starts.
            ClickAgent.onClick(view)
            if (ClickGuard.isBlocked(view)) {
                return
            }
            owner.doStartVisionSearch()
        }

    }

    /**
     * Run through Task.call on EventLogger's executor, so the event map is built and logged off
     * the calling thread. searchId may be null when no SearchIdProvider was captured.
     */
    class ExitEventTask(
        private val owner: BaseVisionSearchView,
        private val aweme: Aweme,
        private val searchId: String?
    ) : Callable<Unit> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun call() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 164601).isSupported) {
                return
            }
            // vs_session_id is this view's timestamp session, whereas vs_entrance_type comes from
            // the adapt-UI API's getSessionId.
            val map = EventMapBuilder()
                .appendParam("group_id", aweme.aid)
                .appendParam("vs_session_id", owner.getSessionId())
                .appendParam("vs_entrance_type", VisionSearchServices.getAdaptUiApi().getSessionId())
                .appendParam("search_id", searchId)
                .builder()
            EventLogger.logEvent("visual_video_exit", map)
        }

    }

    /**
     * Overwrites startParam.groupId with the bound aweme's aid before routing, so showDetailPage
     * never needs its fallback when called from here.
     */
    private fun openSearchPage(startParam: StartParam) {
        if (PatchProxy.proxy(arrayOf(startParam), this, changeQuickRedirect, false, 164605).isSupported) {
            return
        }
        startParam.groupId = mAweme.aid
        // Only an experiment value of exactly 1 shows the related-search fragment; any other value
        // takes the detail-page route.
        if (ABMockManager.getInstance().getIntValue(RelatedSearchShowLayerExperiment::class.java, true, "show_related_search_layer", 31744, 1) == 1) {
            RelatedSearchFragment.show(sessionId, startParam, mContext, enterInterface)
        } else {
            showDetailPage(startParam)
        }
    }

    private fun getSessionId(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 164604)
        if (result.isSupported) {
            return result.result as String
        }
        return sessionId
    }

    private fun getEnterInterface(): VisionSearchPanel {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 164608)
        if (result.isSupported) {
            return result.result as VisionSearchPanel
        }
        return enterInterface
    }

    /**
     * Returns the view's screen bounds, or an empty Rect for null. For example, a 120×120 view
     * located at screen (40, 900) gives left 40, top 900, right 160, bottom 1020.
     */
    private fun calcLocationRect(view: View?): Rect {
        val result = PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 164619)
        if (result.isSupported) {
            return (result.result as Rect)
        }
        val rect = Rect()
        if (view == null) {
            return rect
        }
        val location = IntArray(2) { 0 }
        view.getLocationOnScreen(location)
        rect.left = location[0]
        rect.right = rect.left + view.width
        rect.top = location[1]
        rect.bottom = rect.top + view.height
        return rect
    }

    // Returns true when the user is logged in; otherwise starts the login flow.
    private fun checkLogin(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 164621)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (!AccountProxy.userService().isLogin) {
            // mContext must be an Activity here or the cast throws. The result comes back through
            // LoginResultListener, which repeats doStartVisionSearch.
            LoginFlow.login(mContext as Activity, mEventType, "vision_search", null, LoginResultListener(this))
            return false
        }
        AccountProxy.userService().curUserId
        return true
    }

    /**
     * Runs steps in a fixed order: login check, new session id, data-center marker, then the
     * layout shown at the icon's rectangle. The search page itself opens later, from onChanged.
     */
    fun doStartVisionSearch() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 164610).isSupported) {
            return
        }
        if (!relatedSearchMode) {
            if (!checkLogin()) {
                return
            }
        }
        // Assigned after the login check, so a start that redirects to login creates no session.
        // The restarted attempt gets its own id.
        sessionId = System.currentTimeMillis().toString()
        if (!relatedSearchMode) {
            AppLog.log(4, "DislikeAwemeEvent", "BaseVisionSearchView post Event from doStartVisionSearchAction")
            // Tagged with this context's hashCode and visionSearchType so receivers can tell which
            // screen started vision search.
            EventBusHelper.post(DislikeAwemeEvent(true, visionSearchType, 1, mContext.hashCode()))
            mDataCenter.put("to_vs_fragment", "")
            // When getIconView returns null, no layout, transition or fade is shown and
            // iconViewLocationRect keeps its previous value.
            getIconView()?.apply {
                val startView = this
                iconViewLocationRect = calcLocationRect(this@apply)
                relatedSearchLayout?.apply {
                    initViews(mContext, iconViewLocationRect)
                    isShowing = true
                    transitionLayout = findViewById<VisionSearchTransitionLayout>(2131177583)
                    // Moves the transition layout so its top-left matches the icon's screen
                    // position. For an icon rect with left 40 and top 900, the margins become 40
                    // and 900.
                    val params = transitionLayout?.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = iconViewLocationRect.top
                    params.leftMargin = iconViewLocationRect.left
                    transitionLayout?.layoutParams = params
                    visibility = View.VISIBLE
                    // A VisionSearchIconView starts the transition with its own corner radius; any
                    // other view starts with radius 0.
                    if (startView is VisionSearchIconView) {
                        transitionLayout?.startTransition(startView, startView.radius, enterInterface)
                    } else {
                        transitionLayout?.startTransition(startView, 0f, enterInterface)
                    }
                    // Fades the whole related-search layout in from transparent to opaque over 150
                    // ms.
                    val animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
                    animator.duration = 150L
                    animator.start()
                }
            }
            LocalTest.get().getInnerLabService(VisionSearchLabService::class.java)
        } else {
            mDataCenter.put("to_related_search_fragment", "")
            getIconView()?.apply {
                iconViewLocationRect = calcLocationRect(this@apply)
                relatedSearchLayout?.apply {
                    initViews(mContext, iconViewLocationRect)
                    isShowing = true
                    visibility = View.VISIBLE
                    this.alpha = 1f
                    enterInterface.hide()
                }
            }
        }
    }

    /**
     * Source view for the on-screen rectangle and the transition. Returning null skips all visual
     * steps of a start.
     */
    abstract fun getIconView(): View?

    private fun showDetailPage(startParam: StartParam) {
        // Opens DetailActivity on a fresh data source for this session and logs the exit when that
        // activity closes.
        if (PatchProxy.proxy(arrayOf(startParam), this, changeQuickRedirect, false, 164609).isSupported) {
            return
        }
        // Without a network, it shows a message and returns before any tracking or data-source
        // creation.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            VisionSearchServices.getToastApi().openUrl(mContext, "网络错误，请检查网络后重试")
            return
        }
        // Uses the parameter's groupId first, then the metrics API's value for the source, then an
        // empty string.
        val groupId = startParam.groupId ?: VisionSearchServices.getMobMetricsApi().getParam(startParam.source) ?: ""
        VisionSearchTracker.trackFigureClick(startParam, sessionId)
        // The source starts with an empty image URI and −1 dimensions; pageType is filled from the
        // parameter's timestamp.
        val dataSource = SearchDataSource(
            null, "",
            SearchObject("", "", 0, null, null, true),
            sessionId,
            groupId,
            pageType = startParam.timestamp,
            imageUri = "",
            imageWidth = -1,
            imageHeight = -1
        )
        val model = PageFragmentViewModel(dataSource)
        val detailViewHolder = SearchService.INSTANCE.getCallback(model.repository, ArrayList(), false)
        // Kept only when it can report a search id, for use by the later exit event.
        if (detailViewHolder is SearchIdProvider) {
            viewHolder = detailViewHolder as SearchIdProvider
        }
        // The model is stored before DetailActivity is launched.
        DetailFeedModelHolder.setModel(detailViewHolder)
        val entranceType = VisionSearchServices.getAdaptUiApi().getSessionId()

        // These extras mark the detail page as opened from a visual search result and carry the
        // session, entrance type and group id.
        val extras = Bundle()
        extras.putString("video_from", "from_visual_search_result")
        extras.putString("refer", "visual_search_result")
        extras.putInt("page_type", 18)
        extras.putString("VS_SESSION_ID", sessionId)
        extras.putString("VS_ENTRANCE_TYPE", entranceType)
        extras.putString("VS_ENTER_FROM", "vision_search_result")
        extras.putString("extra_detail_title_text", parentView?.resources?.getString(R.string.a56))
        extras.putSerializable("VS_GROUP_ID", groupId)

        val detailIntent = Intent(mContext, DetailActivity::class.java)
        detailIntent.putExtras(extras)

        DetailActivity.launch(mContext, detailIntent, null, object : DetailActivity.OnExitListener {
            private var changeQuickRedirect: ChangeQuickRedirect? = null

            // Logs the exit for the bound mAweme rather than the aweme passed in, then releases
            // the enter panel.
            override fun onExit(aweme: Aweme) {
                if (PatchProxy.proxy(arrayOf(aweme), this, changeQuickRedirect, false, 164600).isSupported) {
                    return
                }
                submitExitEvent(mAweme)
                getEnterInterface().release()
            }
        })
    }


    /**
     * The base body only consults PatchProxy; subclasses override it to bind their own data.
     */
    open fun bind(aweme: Aweme) {
        if (PatchProxy.proxy(arrayOf<Any>(aweme), this, changeQuickRedirect, false, 164602).isSupported) return
    }

    /**
     * Reads the search id and clears viewHolder synchronously, so a later exit cannot reuse a
     * stale id. Only the logging runs asynchronously.
     */
    private fun submitExitEvent(aweme: Aweme) {
        if (PatchProxy.proxy(arrayOf<Any>(aweme), this, changeQuickRedirect, false, 164612).isSupported) return
        val searchId = viewHolder?.getSearchId()
        viewHolder = null
        Task.call(ExitEventTask(this@BaseVisionSearchView, aweme, searchId), EventLogger.getExecutor())
    }

    open fun reset() {
        viewHolder = null
    }

    /**
     * Opens the search page once both the start parameter and the transition end have arrived. If
     * the parameter comes first, it is stored and the transition end opens the page with it. If
     * the transition end comes first, pendingStart is set and the parameter opens the page
     * immediately. The other registered keys, such as "startPlayAnimation", match no branch and
     * have no effect.
     */
    override fun onChanged(t: WidgetEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 164603).isSupported || t == null) {
            return
        }
        if (!active) return
        when (t.key) {
            "key_vs_start_param" -> {
                startParam = t.getData<StartParam>()
                if (pendingStart) {
                    openSearchPage(startParam!!)
                    pendingStart = false
                    startParam = null
                }
            }
            "key_vs_transition_end" -> {
                val param = startParam
                // Cleared before the check so it stays true only while a transition end is still
                // waiting for its parameter.
                pendingStart = false
                if (param == null) {
                    pendingStart = true
                    return
                }
                openSearchPage(param)
                startParam = null
            }
            "on_page_unselected" -> {
                viewHolder = null
            }
        }
    }

    /**
     * Creates the entrance view but adds it only to a FrameLayout parent; with any other parent
     * the click listener is still set. It then prepares dependencies and configures
     * VisionSearchServices only while it is not yet initialized.
     */
    fun attachTo(parent: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(parent), this, changeQuickRedirect, false, 164614).isSupported) {
            return
        }
        if (!PatchProxy.proxy(arrayOf<Any?>(parent), this, changeQuickRedirect, false, 164615).isSupported) {
            val button = createEntranceView()

            parentView = parent

            if (parent is FrameLayout) {
                parent.addView(button)
            }

            button.setOnClickListener(ClickListener(this))
        }
        initDepends()
        if (!VisionSearchServices.initialized) {
            initVisionSearch()
        }
    }

    /**
     * relatedSearchLayout is found only when the context is an Activity. Otherwise it stays null
     * and doStartVisionSearch skips every layout step.
     */
    private fun initDepends() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 164616).isSupported) {
            return
        }
        val context = mContext
        if (context is Activity) {
            relatedSearchLayout = context.findViewById(R.id.bob)
        }

        enterInterface = VisionSearchEnterPanel(this, context)
    }

    // Registers the app's implementations with the vision search module.
    private fun initVisionSearch() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 164607).isSupported) {
            return
        }
        // All services are set before init(mContext) is called, in a single chain.
        VisionSearchServices
            .setAdaptUiApi(VisionSearchConfig())
            .setAsyncApi(VisionSearchTaskRunner())
            .setDeviceApi(DeviceApiImpl())
            .setImageApi(SearchService.INSTANCE.getImageApi())
            .setLogApi(VisionSearchLogger())
            .setMobMetricsApi(MobMetricsApiImpl())
            .setNetworkApi(NetworkApiImpl())
            .setRouterApi(RouterApiImpl())
            .setToastApi(VisionSearchToaster())
            .setStatusViewProvider(VisionSearchLoadingProvider())
            .setLogApi(VisionSearchLogger())
            .setAccountApi(AccountApiImpl())
            .setExperimentApi(SearchService.INSTANCE.getExperimentApi())
            .init(mContext)
    }

    fun bindActivity(activity: FragmentActivity?, up: Boolean) {
    }

    fun bindDataCenter(dataCenter: DataCenter?) {
    }

    /**
     * Called once on each attachTo; the returned view becomes the click target for starting vision
     * search.
     */
    abstract fun createEntranceView(): View

    /**
     * Final, so subclasses cannot drop these subscriptions. Of the keys observed, onChanged acts
     * only on the start parameter, the transition end and "on_page_unselected".
     */
    final override fun registerObservers(dataCenter: DataCenter?) {
        if (PatchProxy.proxy(arrayOf<Any?>(dataCenter), this, changeQuickRedirect, false, 164611).isSupported) {
            return
        }
        super.registerObservers(dataCenter)
        mDataCenter.observe("key_vs_start_param", this)
            .observe("startPlayAnimation", this)
            .observe("pausePlayAnimation", this)
            .observe("stopPlayAnimation", this)
            .observe("on_page_selected", this)
            .observe("key_vs_transition_end", this)
            .observe("on_page_unselected", this)
    }
}
