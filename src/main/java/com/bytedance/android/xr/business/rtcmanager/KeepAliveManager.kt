/*
 * Keeps one call id alive by sending a keep-alive request to the server, then scheduling the next
 * one on the main handler after a delay. The delay is the interval the server returns, or 15
 * seconds after an error or when the reply has no interval. startKeepAlive builds a
 * self-rescheduling runnable and posts it. removeKeepAlive reports the stop, cancels the pending
 * post and clears the state. A new start first removes the running one, so at most one loop is
 * scheduled at a time.
 */
package com.bytedance.android.xr.business.rtcmanager

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.network.ErrorData
import com.bytedance.android.xferrari.network.ErrorReportingCallback
import com.bytedance.android.xferrari.network.ResultData
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.business.api.XrApiManager
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.utils.EventReporter
import com.bytedance.android.xr.xrsdk_api.model.KeepAliveRequest
import com.bytedance.android.xr.xrsdk_api.model.KeepAliveResponse
import org.json.JSONException
import org.json.JSONObject

class KeepAliveManager {
    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so callers on any thread get the same single
         * instance.
         */
        private val lazyHolder = lazy { KeepAliveManager() }
        fun getInstance(): KeepAliveManager {
            return lazyHolder.value
        }
    }

    private var isKeepAliveActive: Boolean = false
    /**
     * -1 means no id is being kept alive; startKeepAlive refuses it as an input.
     */
    private var activeKeepAliveId = -1L
    /**
     * This holds the last delay used in seconds, so its value changes with every reply.
     */
    var keepAliveIntervalSec = 15L
    var keepAliveRunnable: Runnable? = null

    fun startKeepAlive(id: Long, callback: (() -> Unit)? = null) {
        XrLogger.d(tag = "XRKeepAliveService", msg = "startKeepAlive: $id")
        // Starting the id that is already active does nothing, so repeated calls do not stack
        // loops.
        if (activeKeepAliveId == id) return
        if (id == -1L) return
        // This stops the previous id first, which also reports its stop event before the new start
        // event is sent.
        if (isKeepAliveActive || keepAliveRunnable != null) {
            removeKeepAlive(activeKeepAliveId)
        }
        activeKeepAliveId = id
        val roomId = XrServices.roomService.getRoomId()
        val isHost = XrServices.roomService.isHost()
        EventReporter.getInstance().onEvent(
                "video_call_keep_alive_start",
                JSONObject().apply {
                    try {
                        roomId?.let { put("room_id", it) }
                        put("source", "aweme")
                        put("is_host", if (isHost) "1" else "0")
                    } catch (e: JSONException) {
                        // the event is sent with whatever was filled in
                    }
                }
        )
        keepAliveRunnable = object : Runnable {
            override fun run() {
                // This captures this runnable so that replies can check whether it is still the
                // current loop.
                val self = this
                val request = KeepAliveRequest(id)
                XrApiManager.keepAliveXrApi(
                        request,
                        object : ErrorReportingCallback<ResultData<KeepAliveResponse>>() {
                            override fun onError(errorData: ErrorData) {
                                XrLogger.d(tag = "XRKeepAliveService", msg = "KeepAliveRequest onError $errorData")
                                // A reply that arrives after removeKeepAlive or a newer start has
                                // replaced keepAliveRunnable is dropped, so the old loop does not
                                // reschedule.
                                if (keepAliveRunnable !== self) return
                                keepAliveIntervalSec = 15L
                                XQContext.mainHandler.postDelayed(
                                        keepAliveRunnable,
                                        keepAliveIntervalSec * 1_000L
                                )
                            }

                            override fun onSuccess(data: ResultData<KeepAliveResponse>?) {
                                XrLogger.d(tag = "XRKeepAliveService", msg = "KeepAliveRequest onSuccess $data")
                                if (keepAliveRunnable !== self) return
                                val response = data?.data
                                // For example, an interval of 30 posts the next run after 30000
                                // ms, and a null reply falls back to 15 seconds.
                                keepAliveIntervalSec = response?.interval ?: 15L
                                // a non-positive interval from the server stops the keep-alive loop
                                if (keepAliveIntervalSec > 0) {
                                    XQContext.mainHandler.postDelayed(
                                            keepAliveRunnable,
                                            keepAliveIntervalSec * 1_000L
                                    )
                                } else {
                                    // This ends the loop, but isKeepAliveActive and
                                    // activeKeepAliveId keep their values until removeKeepAlive is
                                    // called.
                                    keepAliveRunnable = null
                                }
                            }
                        }
                )
            }
        }
        isKeepAliveActive = true
        // The first request is posted at once, and each later request is scheduled by the previous
        // reply.
        XQContext.mainHandler.post(keepAliveRunnable)
    }

    fun removeKeepAlive(id: Long) {
        XrLogger.d(tag = "XRKeepAliveService", msg = "removeKeepAlive: $id")
        // A call with any id other than the active one is ignored, so a stale remove cannot stop a
        // newer keep-alive.
        if (id == activeKeepAliveId) {
            val roomId = XrServices.roomService.getRoomId()
            val isHost = XrServices.roomService.isHost()
            val callId = XrServices.roomService.getCurrentCallId()?.toInt()
            val userId = XrServices.rtcManager.userId?.toInt()
            XrRtcEventHelper.reportKeepAliveStop(roomId, "aweme", if (isHost) "1" else "0", userId, callId)
            // Removing the pending post stops the next request, and a request already in flight is
            // stopped by the self check.
            XQContext.mainHandler.removeCallbacks(keepAliveRunnable)
            keepAliveRunnable = null
            isKeepAliveActive = false
            activeKeepAliveId = -1
        }
    }
}
