/*
 * Handles web page calendar requests: the JSON message carries an "action" string and a nested
 * "params" object, and each action subscribes an Rx Single whose outcome is reported back
 * asynchronously. "add" goes through the calendar manager's fetchAnchorPermission, while "remove"
 * and "get" run calendarManager calls on the IO scheduler. Small nested Consumer classes turn
 * results into finishWithStatus responses or errors into finishWithFailure. Every subscription is
 * kept in one CompositeDisposable that onDestroy clears.
 */
package com.bytedance.android.live.browser.jsbridge.newmethods

import android.content.Context
import com.bytedance.android.live.GsonProvider
import com.bytedance.android.livesdkapi.LiveSdkServices
import com.bytedance.android.livesdkapi.auth.AuthService
import com.bytedance.ies.jsbridge.base.JsBridgeContext
import com.bytedance.ies.jsbridge.base.JsBridgeMethod
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

/**
 * 日历事件的添加、删除与查询
 */
class CalendarEventMethod(
    context: Context,
    private val permissionHandler: AuthService.IntArrayProvider,
) : JsBridgeMethod<JsonObject, Any>() {
    /**
     * Each PatchProxy.proxy call in this class passes this hook, and each method returns early
     * with the proxy's result when the call is reported as supported.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This is a public field so the nested Callables can call it. The `!!` makes construction
     * throw if the service lookup returns null.
     */
    @JvmField
    val calendarManager = LiveSdkServices.getService()!!.createCalendarManager(context)
    /**
     * This collects every subscription made by invoke, so that onDestroy can dispose all pending
     * work at once.
     */
    private val disposables = CompositeDisposable()

    private fun addDisposable(disposable: Disposable): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(disposable), this, patchRedirect, false, 5810)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return disposables.add(disposable)
    }

    /**
     * With no data payload, the response holds only "status_code".
     */
    fun finishWithStatus(code: AuthService.ResultCode) {
        if (PatchProxy.proxy(arrayOf<Any?>(code), this, patchRedirect, false, 5811).isSupported) {
            return
        }
        finishWithStatus(code, null)
    }

    fun finishWithStatus(
        code: AuthService.ResultCode,
        data: JsonElement?,
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(code, data), this, patchRedirect, false, 5809).isSupported) {
            return
        }
        // For example, a result code whose value is 3 with data null gives {"status_code":3}, and
        // non-null data adds a "data" member beside it.
        val result =
            JsonObject().apply {
                addProperty("status_code", code.value)
                if (data != null) {
                    add("data", data)
                }
            }
        finishWithResult(result)
    }

    /**
     * Nothing is released here, because subscriptions are cleared in onDestroy.
     */
    override fun onTerminate() {
    }

    override fun invoke(
        params: JsonObject,
        context: JsBridgeContext,
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(params, context), this, patchRedirect, false, 5808).isSupported) {
            return
        }
        val gson = GsonProvider.get()
        // The message must hold "params" as a JSON object and "action" as a string. If either is
        // missing, these calls throw inside invoke before any response is sent.
        val p = params["params"].asJsonObject
        when (val action = params["action"].asString) {
            "add" -> {
                // Gson fills an AnchorRequest from the fields of the nested params object.
                val request = gson.fromJson<AuthService.AnchorRequest>(p, AuthService.AnchorRequest::class.java)
                // No subscribeOn is applied here, so the thread that runs the callbacks is
                // whatever the manager's Single uses.
                val disposable =
                    calendarManager.fetchAnchorPermission(request, permissionHandler)
                        .subscribe(AddSuccessConsumer(this), AddErrorConsumer(this))
                addDisposable(disposable)
            }

            "remove" -> {
                // "event_id" is required, while "anchor_id" may be absent and then becomes an
                // empty string.
                val eventId = p["event_id"].asString
                val anchorId = p["anchor_id"]?.asString ?: ""
                // fromCallable defers verify until subscription, and subscribeOn moves it to an IO
                // thread. Because there is no observeOn, the consumers also run on that IO thread.
                val disposable =
                    Single.fromCallable(RemoveCallable(this, eventId, anchorId))
                        .subscribeOn(Schedulers.io())
                        .subscribe(RemoveSuccessConsumer(this), RemoveErrorConsumer(this))
                addDisposable(disposable)
            }

            "get" -> {
                // "get" reads only the event id.
                val eventId = p["event_id"].asString
                val disposable =
                    Single.fromCallable(GetCallable(this, eventId))
                        .subscribeOn(Schedulers.io())
                        .subscribe(GetSuccessConsumer(this, gson), GetErrorConsumer(this))
                addDisposable(disposable)
            }

            else -> {
                // For example, action "update" ends the call with the failure message "unknown
                // action update".
                finishWithFailure(IllegalArgumentException("unknown action $action"))
            }
        }
    }

    /**
     * The result code of "add" is passed through unchanged as the status.
     */
    private class AddSuccessConsumer(private val owner: CalendarEventMethod) : Consumer<AuthService.ResultCode> {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun accept(it: AuthService.ResultCode) {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 5800).isSupported) {
                return
            }
            owner.finishWithStatus(it)
        }
    }

    /**
     * Every error from "add" is reported as NoPermission, and the throwable itself is not sent to
     * the page.
     */
    private class AddErrorConsumer(private val owner: CalendarEventMethod) : Consumer<Throwable> {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun accept(it: Throwable) {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 5801).isSupported) {
                return
            }
            owner.finishWithStatus(AuthService.ResultCode.NoPermission)
        }
    }

    /**
     * This holds the ids captured in invoke and passes them to calendarManager.verify when the
     * Single subscribes.
     */
    private class RemoveCallable(
        private val owner: CalendarEventMethod,
        private val eventId: String,
        private val anchorId: String,
    ) : Callable<AuthService.ResultCode> {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun call(): AuthService.ResultCode {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 5802)
            if (result.isSupported) {
                return result.result as AuthService.ResultCode
            }
            return owner.calendarManager.verify(eventId, anchorId)
        }
    }

    /**
     * The code returned by verify becomes the status of the "remove" response.
     */
    private class RemoveSuccessConsumer(private val owner: CalendarEventMethod) : Consumer<AuthService.ResultCode> {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun accept(it: AuthService.ResultCode) {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 5803).isSupported) {
                return
            }
            owner.finishWithStatus(it)
        }
    }

    /**
     * Errors from verify reach the page as a failure, not as a status code.
     */
    private class RemoveErrorConsumer(private val owner: CalendarEventMethod) : Consumer<Throwable> {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun accept(it: Throwable) {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 5804).isSupported) {
                return
            }
            owner.finishWithFailure(it)
        }
    }

    /**
     * The result pairs a status code with an optional request object from queryPermission.
     */
    private class GetCallable(private val owner: CalendarEventMethod, private val eventId: String) :
        Callable<Pair<AuthService.ResultCode, AuthService.BaseRequest?>> {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        @Suppress("UNCHECKED_CAST")
        override fun call(): Pair<AuthService.ResultCode, AuthService.BaseRequest?> {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 5805)
            if (result.isSupported) {
                return result.result as Pair<AuthService.ResultCode, AuthService.BaseRequest?>
            }
            return owner.calendarManager.queryPermission(eventId)
        }
    }

    /**
     * A null second element still yields a "data" member, because Gson's toJsonTree(null) returns
     * JsonNull, which is not a Kotlin null. The response is then {"status_code":…, "data":null}.
     */
    private class GetSuccessConsumer(
        private val owner: CalendarEventMethod,
        private val gson: Gson,
    ) : Consumer<Pair<AuthService.ResultCode, AuthService.BaseRequest?>> {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun accept(it: Pair<AuthService.ResultCode, AuthService.BaseRequest?>) {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 5806).isSupported) {
                return
            }
            owner.finishWithStatus(it.first, gson.toJsonTree(it.second))
        }
    }

    /**
     * As with remove, errors from queryPermission are reported through finishWithFailure.
     */
    private class GetErrorConsumer(private val owner: CalendarEventMethod) : Consumer<Throwable> {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun accept(it: Throwable) {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 5807).isSupported) {
                return
            }
            owner.finishWithFailure(it)
        }
    }

    /**
     * clear disposes every pending subscription, so no consumer calls finish after destruction.
     * Unlike dispose, clear leaves the composite usable for later additions.
     */
    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 5812).isSupported) {
            return
        }
        super.onDestroy()
        disposables.clear()
    }
}
