package com.bytedance.sdk.bridge.js

import android.app.Activity
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONObject

/**
 * The page bridge of a web page shown in an Activity: close finishes it, setTitle sets its title,
 * and the swipe calls switch whether a swipe-back may close it.
 */
@Suppress("DEPRECATION")
class ActivityPageBridge(private val activity: Activity) : AbstractPageBridge() {
    var swipeEnabled = true
        private set
    var pageVisible = false
        private set

    override fun close() {
        activity.finish()
    }

    override fun setSwipeEnabled() {
        swipeEnabled = true
    }

    override fun setSwipeDisabled() {
        swipeEnabled = false
    }

    override fun setTitle(title: String, params: JSONObject) {
        activity.title = title
    }

    override fun onPageVisible(context: IBridgeContext) {
        pageVisible = true
        context.callback(BridgeResult.createSuccessResult(JSONObject()))
    }

    override fun onPageInvisible(context: IBridgeContext) {
        pageVisible = false
        context.callback(BridgeResult.createSuccessResult(JSONObject()))
    }
}
