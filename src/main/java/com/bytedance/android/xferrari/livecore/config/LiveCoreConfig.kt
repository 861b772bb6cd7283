/*
 * Holds the mutable settings for a live-streaming core: camera capture and encoded video size and
 * frame rate, audio sample rates and channels, camera and rendering flags, plus an optional
 * logger, event callback and opaque user data. Callers set the properties, then toMap turns part
 * of them into string pairs.
 */
package com.bytedance.android.xferrari.livecore.config

import com.bytedance.android.xferrari.livecore.log.ILiveCoreLogger

import org.json.JSONObject

class LiveCoreConfig {
    var logger: ILiveCoreLogger? = null
    var eventCallback: ((event: String, data: JSONObject) -> Unit)? = null

    var captureWidth = 720
    var captureHeight = 1280
    var captureFps = 30
    var videoFps = 15
    var videoWidth = 540
    var videoHeight = 960
    var audioCaptureSampleHZ = 44100
    var audioSampleHZ = 44100
    var audioCaptureChannel = 2
    var audioChannel = 2
    var audioCaptureDevice = 2

    var veCamera2API = false
    var enableOptionO = false

    var gameTestMode = false

    var gameConsoleMode = false

    var uploadLogInterval = 5000L

    var extraParams: String = ""

    var userData: Any? = null

    var zoomLevel = 2.0f
    var smoothLevel = 0.3f

    var glfinish = true
    var enableAutoFocus = true
    var debugMode = false
    var resourceDir = ""

    /**
     * Only sizes, frame rates, audio fields, veCamera2API, both game modes, uploadLogInterval and
     * glfinish are exported, while enableOptionO, extraParams, zoom, smoothing, focus, debugMode,
     * resourceDir, logger, callback and userData are left out. Values pass through toString, so
     * true becomes "true" and 5000L becomes "5000".
     */
    fun toMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            put("captureWidth", captureWidth.toString())
            put("captureHeight", captureHeight.toString())
            put("captureFps", captureFps.toString())
            put("videoWidth", videoWidth.toString())
            put("videoHeight", videoHeight.toString())
            put("videoFps", videoFps.toString())
            put("audioCaptureSampleHZ", audioCaptureSampleHZ.toString())
            put("audioSampleHZ", audioSampleHZ.toString())
            put("audioCaptureChannel", audioCaptureChannel.toString())
            put("audioChannel", audioChannel.toString())
            put("audioCaptureDevice", audioCaptureDevice.toString())
            put("veCamera2API", veCamera2API.toString())
            put("gameTestMode", gameTestMode.toString())
            put("gameConsoleMode", gameConsoleMode.toString())
            put("uploadLogInterval", uploadLogInterval.toString())
            put("glfinish", glfinish.toString())
        }
    }
}
