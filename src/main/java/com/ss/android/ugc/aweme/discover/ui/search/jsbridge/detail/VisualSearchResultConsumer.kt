/*
 * Receives the result list from an Rx stream and opens the detail page for it. accept first lets a
 * patch proxy take over the call. Otherwise it turns the list into the shared feed list, builds a
 * Bundle of routing and visual-search session extras from the constructor values, and launches
 * DetailActivity with a selection callback. When the user selects an aweme there, its aid goes to
 * the presenter's onQuery. Any exception thrown in these steps is swallowed.
 */
package com.ss.android.ugc.aweme.discover.ui.search.jsbridge.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.detail.ui.DetailActivity
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.utils.FeedItemUtils
import com.ss.android.ugc.aweme.feed.bl.FeedAwemeLogger
import com.ss.android.ugc.aweme.search.SearchResultHelper
import com.ss.android.ugc.aweme.visionsearch.api.QueryListener
import com.ss.android.ugc.aweme.visionsearch.api.SearchCallback
import io.reactivex.functions.Consumer

class VisualSearchResultConsumer<T> internal constructor(val owner: VisualSearchJsBridge, val items: List<Aweme>, val awemeId: String, val visualSearchInfo: SearchCallback, val searchId: String, val videoFrom: String, val detailTitle: String, val sessionId: String, val entranceType: String, val groupId: String, val context: Context, val view: View, val presenter: QueryListener): Consumer<List<Aweme>> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun accept(awemeList: List<Aweme>) {
        // When a registered patch reports isSupported, it replaces the whole call, so no feed list
        // is built and nothing is launched.
        if (PatchProxy.proxy(arrayOf(awemeList), this, changeQuickRedirect, false, 90253).isSupported) {
            return
        }
        try {
            val bundle = Bundle()
            // The converted list is handed to FeedItemUtils before the activity is launched, so it
            // is already set when the detail page starts.
            val result = SearchResultHelper.buildFeedList(visualSearchInfo, awemeList, true)
            FeedItemUtils.setFeedList(result)
            bundle.putString("id", awemeId)
            // This is only the default: a non-empty videoFrom overwrites it below, and an empty
            // one keeps it.
            bundle.putString("video_from", "from_visual_search_result")
            bundle.putString("refer", "visual_search_result")
            bundle.putInt("page_type", 18)
            bundle.putString("search_id", searchId)
            if (!TextUtils.isEmpty(videoFrom)) {
                bundle.putString("video_from", videoFrom)
            }
            // Without a non-empty title, the extra is left out entirely rather than stored as an
            // empty string.
            if (!TextUtils.isEmpty(detailTitle)) {
                bundle.putString("extra_detail_title_text", detailTitle)
            }
            // The four VS_ extras are always written, even when their values are empty.
            bundle.putString("VS_SESSION_ID", sessionId)
            bundle.putString("VS_ENTRANCE_TYPE", entranceType)
            bundle.putString("VS_ENTER_FROM", "visual_search_result")
            bundle.putString("VS_GROUP_ID", groupId)
            val value = Intent(context, DetailActivity::class.java)
            value.putExtras(bundle)
            // The callback can fire after launch each time an aweme is selected, and it forwards
            // that aweme's aid to presenter.onQuery.
            DetailActivity.launch(context, value, view, object : DetailActivity.AwemeCallback{
                override fun onAwemeSelected(aweme: Aweme) {
                    if (PatchProxy.proxy(arrayOf(aweme), this, changeQuickRedirect, false, 90252).isSupported) {
                        return
                    }
                    presenter.onQuery(aweme.aid)
                }
                val changeQuickRedirect: ChangeQuickRedirect? = null
            })
            // With an empty awemeList, get(0) throws after the page has already launched, and the
            // catch below absorbs the exception.
            FeedAwemeLogger.log(awemeList.get(0))
        } catch (e: Exception) {
            // Failures while opening the detail page are ignored
        }

    }
}
