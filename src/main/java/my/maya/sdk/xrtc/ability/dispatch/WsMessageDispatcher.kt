/*
 * Decodes websocket message bytes as UTF-8 text and forwards the text to the call launcher by
 * message type. Type 1 sets the channel, type 2 delivers a session id and type 3 a token. Any
 * other type is ignored.
 */
package my.maya.sdk.xrtc.ability.dispatch

import com.bytedance.android.xr.service.XrServiceProvider
import com.bytedance.android.xr.xrsdk_api.base.message.MessageDispatcher
import com.bytedance.android.xr.xrsdk_api.base.message.WsMessage
import android.util.Log
import java.nio.charset.Charset

class WsMessageDispatcher : MessageDispatcher {
    private val tag = "XrWsMsgDispatcherImpl"

    override fun dispatch(message: WsMessage) {
        // Any Exception from decoding or dispatching is caught here and logged.
        try {
            val msg = String(message.bytes, Charset.forName("utf-8"))

            val xrService = XrServiceProvider.getXrService()
            // The message is dropped without logging when no XR service is available.
            if (xrService == null) {
                return
            }

            when (message.type) {
                1 -> xrService.callLauncher.setChannel(msg)
                2 -> xrService.callLauncher.onSessionId(msg)
                3 -> xrService.callLauncher.onToken(msg)
            }
        } catch (exception: Exception) {
            // The failure is logged with the message type, and the exception does not propagate to
            // the caller.
            Log.e(tag, "dispatch failed for message type ${message.type}", exception)
        }
    }

    companion object
}
