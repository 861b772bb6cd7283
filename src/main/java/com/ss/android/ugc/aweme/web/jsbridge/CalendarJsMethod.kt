/*
 * JS bridge method that reads params.action and gets, adds or removes a calendar event through the
 * live SDK's calendar manager, then answers through the callback. get and remove run a Callable on
 * the io scheduler. add runs the manager's permission fetch, with CalendarPermissionRequester as
 * the permission source. All three deliver results on the main thread. Successes become a JSON
 * reply built by sendResponse; failures go through the matching error consumer as code -1.
 */
package com.ss.android.ugc.aweme.web.jsbridge

import android.content.Context
import com.bytedance.android.livesdkapi.LiveSdkServices
import com.bytedance.android.livesdkapi.auth.AuthService
import com.bytedance.ies.web.bridge.JsBridge
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.fe.base.BaseCommonJavaMethod
import com.ss.android.ugc.aweme.utils.GsonHolder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.json.JSONTokener

class CalendarJsMethod(webView: JsBridge) : BaseCommonJavaMethod(webView) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Shared by the add path, which parses arguments with it, and by sendResponse, which
     * serializes replies with it.
     */
    @JvmField
    val gson: Gson = GsonHolder.commonGsonBuilder().create()

    /**
     * Replies with a status and no data field; a null callback means nothing is sent.
     */
    fun sendStatus(callback: BaseCommonJavaMethod.Callback?, statusCode: AuthService.ResultCode) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(callback, statusCode), this, patchRedirect, false, 202516)
        if (proxy.isSupported) {
            return
        }
        callback ?: return
        sendResponse(callback, statusCode, null)
    }

    fun sendResponse(callback: BaseCommonJavaMethod.Callback?,
                     statusCode: AuthService.ResultCode,
                     data: JsonElement?) {
        val proxy = PatchProxy.proxy(arrayOf(callback, statusCode, data), this, patchRedirect, false, 202518)
        if (proxy.isSupported) {
            return
        }
        callback ?: return
        val root = JsonObject()
        // code is 1 on every reply; the outcome travels in status_code.
        root.addProperty("code", 1)
        root.addProperty("status_code", statusCode.value)
        if (data != null) {
            root.add("data", data)
        }
        // The callback takes a JSONObject, so the Gson text is parsed again with org.json;
        // nextValue gives an object because root is one.
        callback.onSuccess(JSONTokener(gson.toJson(root)).nextValue() as JSONObject)
    }

    override fun handle(params: JSONObject?, callback: BaseCommonJavaMethod.Callback?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(params, callback), this, patchRedirect, false, 202517)
        if (proxy.isSupported) {
            return
        }
        // With no callback nothing can be answered, so the call is ignored.
        callback ?: return
        val context = actContext
        // A missing activity context is reported as an error before any work starts.
        if (context == null) {
            callback.onError(-1, "")
            return
        }
        val provider = CalendarPermissionRequester(context)
        val args = params?.optJSONObject("params")
        // The !! throws if getService returns null.
        val fetcher = LiveSdkServices.getService()!!.createCalendarManager(context)
        // A null params or action returns without calling the callback, and an action other than
        // the three below falls through with no reply.
        when (params?.optString("action") ?: return) {
            "get" -> {
                val eventId = args?.optString("event_id") ?: ""
                // The callable runs off the main thread; its pair is destructured into code and
                // event, and the event is sent as the data tree.
                Single.fromCallable(GetEventCallable(fetcher, eventId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    //Consumer<Pair<ResultCode, BaseRequest>> onSuccess	回调,在接收到value项时被回调
                    .subscribe({ (code, event) ->
                        sendResponse(callback, code, gson.toJsonTree(event))
                    }, GetErrorConsumer(callback))
            }
            "add" -> {
                // Arguments are mapped onto AnchorRequest by Gson; a null args stringifies to
                // "null", which parses to null and is reported as an error.
                val request: AuthService.AnchorRequest = gson.fromJson<AuthService.AnchorRequest>(
                    args.toString(), AuthService.AnchorRequest::class.java) ?: run {
                    callback.onError(-1, "")
                    return
                }
                // No subscribeOn is applied here, so the manager's Single keeps its own
                // scheduling; only the result moves to the main thread.
                fetcher.fetchAnchorPermission(request, provider)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ code -> sendStatus(callback, code) }, AddErrorConsumer(callback))
            }
            "remove" -> {
                val eventId = args?.optString("event_id") ?: ""
                val anchorId = args?.optString("anchor_id") ?: ""
                // verify runs on the io scheduler, and only its status code is sent back.
                Single.fromCallable(RemoveEventCallable(fetcher, eventId, anchorId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ code -> sendStatus(callback, code) }, RemoveErrorConsumer(callback))
            }
        }
    }
}
