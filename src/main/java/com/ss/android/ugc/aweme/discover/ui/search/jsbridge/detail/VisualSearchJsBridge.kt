/*
 * Turns the page's JSON parameters into a list of Aweme objects plus string fields and hands them,
 * with the view, activity context, search callback and presenter, to VisualSearchResultConsumer.
 */
package com.ss.android.ugc.aweme.discover.ui.search.jsbridge.detail

import android.view.View
import com.bytedance.ies.web.bridge.JsBridge
import com.google.gson.Gson
import com.ss.android.ugc.aweme.fe.base.BaseCommonJavaMethod
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.visionsearch.api.QueryListener
import com.ss.android.ugc.aweme.visionsearch.api.SearchCallback
import io.reactivex.Observable
import org.json.JSONObject

/**
 * JS method of the visual-search result page: opens the page's videos ("aweme_list") in the video
 * detail page at the tapped one ("aweme_id"). The page's presenter hears each video shown there.
 */
class VisualSearchJsBridge(
    jsBridge: JsBridge,
    private val view: View,
    private val searchCallback: SearchCallback,
    private val presenter: QueryListener
) : BaseCommonJavaMethod(jsBridge) {

    override fun handle(params: JSONObject?, callback: Callback?) {
        val context = actContext
        if (params == null || context == null) {
            // Missing params or a missing activity context fail with code -1 and an empty message,
            // and nothing else happens.
            callback?.onError(-1, "")
            return
        }
        // An absent aweme_list parses as "[]", giving an empty list; optString gives an empty
        // string for each absent key below.
        val awemes = Gson().fromJson(params.optJSONArray("aweme_list")?.toString() ?: "[]", Array<Aweme>::class.java).toList()
        Observable.just(awemes).subscribe(VisualSearchResultConsumer<Any>(this, awemes, params.optString("aweme_id"),
                searchCallback, params.optString("search_id"), params.optString("video_from"),
                params.optString("detail_title"), params.optString("vs_session_id"), params.optString("vs_entrance_type"),
                params.optString("group_id"), context, view, presenter))
        // Observable.just emits during subscribe, so success is reported after the consumer has
        // run.
        callback?.onSuccess(JSONObject())
    }
}
