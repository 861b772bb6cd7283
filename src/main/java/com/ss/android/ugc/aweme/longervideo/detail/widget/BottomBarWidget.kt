/*
 * Runs the bottom action bar of the detail page, which holds like and share controls bound to the
 * current Aweme. onCreate subscribes to three data-center keys and registers with EventBus, and
 * onDestroy unregisters from EventBus. onViewCreated looks up the share view, builds a
 * FeedLikeController over the like views, and binds the initial aweme. After that, handleEvent
 * swaps the aweme when loading starts, forwards the search id and double-tap likes to the like
 * controller, and onRefreshAweme rebinds likes for matching refresh events. Both lateinit fields
 * are assigned only in onViewCreated, so the events that use them must arrive after it.
 */
package com.ss.android.ugc.aweme.longervideo.detail.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.feed.event.AwemeRefreshEvent
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.common.click.ClickGuard
import com.ss.android.ugc.aweme.longervideo.detail.view.VideoShareView
import com.ss.android.ugc.aweme.longervideo.feed.FeedLikeController
import com.ss.android.ugc.aweme.utils.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 底部操作栏 点赞 分享
 */
class BottomBarWidget(private var aweme: Aweme) : GenericWidget(), Observer<WidgetEvent> {

    /**
     * Assigned in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var diggHelper: FeedLikeController
    private lateinit var shareView: VideoShareView
    /**
     * Starts empty and is replaced only by an "action_update_search_id" event, which also copies
     * it into the like controller's enterFrom.
     */
    private var searchId = ""

    /**
     * Keeps the like controller and the share view showing the same aweme, so every path that
     * changes aweme calls this.
     */
    private fun bindAweme() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 134125).isSupported) {
            return
        }
        diggHelper.bindAweme(aweme)
        shareView.bind(aweme)
    }

    override fun onViewCreated(view: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 134128).isSupported) {
            return
        }
        super.onViewCreated(view)
        if (view != null) {
            shareView = view.findViewById(R.id.video_share_view)
            val context = view.context
            val likeRootFrame = view.findViewById<ViewGroup>(R.id.video_digg_view)
            val likeButton = view.findViewById<ImageView>(R.id.digg)
            val likeTextView = view.findViewById<TextView>(R.id.tv_digg_count)
            // Passes in the three like views just looked up, along with fixed constants and the
            // digg drawable.
            diggHelper = FeedLikeController(context, 81, "long_video_detail_page",likeRootFrame,likeButton,likeTextView,
                18,R.drawable.ic_longer_video_digg)
            bindAweme()
        }
        shareView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(v),
                        this,
                        changeQuickRedirect,
                        false,
                        134123
                    ).isSupported
                ) {
                    return
                }
                ClickAgent.onClick(v)
                // A share click is forwarded only when ClickGuard does not block it for this view,
                // and it is published as "action_video_share_click" with null data for other
                // observers to act on.
                if (!ClickGuard.isBlocked(view)) {
                    dataCenter?.put("action_video_share_click", null)
                }
            }

        })
    }

    fun handleEvent(t: WidgetEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 134124).isSupported) {
            return
        }
        // A null event or a null key ends handling with no effect.
        when (t?.key ?: return) {
            "action_loading_start" -> {
                // The data must be a Pair whose first element is an Aweme or null. Any other
                // payload fails the cast.
                val result = t?.getData<Any>() as Pair<*, *>
                val aw = result.first as Aweme?
                if (aw != null && aw != aweme) {
                    aweme = aw
                    bindAweme()
                }
            }
            "action_update_search_id" -> {
                // The payload must be a String.
                searchId = t?.getData<Any>() as String
                diggHelper.enterFrom = searchId
            }
            "action_double_click_like" -> {
                diggHelper.doubleLike()
            }
        }
    }

    /**
     * Every observed data-center change goes through handleEvent.
     */
    override fun onChanged(t: WidgetEvent?) {
        handleEvent(t)
    }

    override fun onCreate() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 134126).isSupported) {
            return
        }
        super.onCreate()
        // These three keys are the ones handleEvent acts on. Any other key is ignored there.
        dataCenter?.observe("action_loading_start", this)
        dataCenter?.observe("action_update_search_id", this)
        dataCenter?.observe("action_double_click_like", this)
        // EventBus registration is what delivers onRefreshAweme, and onDestroy undoes it.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 134127).isSupported) {
            return
        }
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshAweme(event: AwemeRefreshEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 134129).isSupported) {
            return
        }
        if (event == null) {
            return
        }
        // Refresh events whose data does not equal the current aweme's aid are ignored, so events
        // for other videos have no effect.
        if (event.data != aweme.aid) {
            return
        }
        // Only type 13 rebinds, and only the like controller. The share view keeps its binding.
        if (13 == event.type) {
            diggHelper.bindAweme(aweme)
        }
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
