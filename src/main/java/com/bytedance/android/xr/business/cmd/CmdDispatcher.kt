package com.bytedance.android.xr.business.cmd

import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.xrsdk_api.business.CmdListener
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Hands the server's call commands to the registered listeners. A command is JSON:
 * {"cmd": "stop_ring" | "message", "room_id": long, "text": string}.
 */
object CmdDispatcher {
    private val listeners = CopyOnWriteArraySet<CmdListener>()

    fun register(listener: CmdListener) {
        listeners.add(listener)
    }

    fun unregister(listener: CmdListener) {
        listeners.remove(listener)
    }

    /** Content that is not JSON or names no room is dropped. */
    fun dispatch(cmdContentStr: String) {
        val cmd = try {
            JSONObject(cmdContentStr)
        } catch (e: Exception) {
            XrLogger.log(tag = "CmdDispatcher", msg = "bad cmd $cmdContentStr")
            return
        }
        val roomId = cmd.optLong("room_id", 0L)
        if (roomId == 0L) return
        when (cmd.optString("cmd")) {
            "stop_ring" -> listeners.forEach { it.onStopRing(roomId) }
            "message" -> listeners.forEach { it.onMessage(roomId, cmd.optString("text")) }
        }
    }
}
