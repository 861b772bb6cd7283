/*
 * Changes the music stream volume on a background thread and the window brightness on the caller's
 * thread, in answer to a player's keys and gestures. Volume requests are posted as messages to a
 * handler on a lazily started thread. The handler reads the current volume, bounds the new value
 * to 0..max, applies it and reports it to the callback on the UI thread. Gesture changes are
 * relative to a base taken at the first change, and reset() clears both bases. The callback must
 * be set before the first getHandler(), because the handler copies it then.
 */
package com.ss.android.ugc.aweme.longvideov3.feature

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import bolts.Task
import com.ss.android.ugc.aweme.framework.log.AppLog
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

class VolumeController2(@JvmField val activity: Activity) {
    companion object VolumeHelper {
        /**
         * Example: clamp(-2, 15) is 0, clamp(20, 15) is 15 and clamp(7, 15) is 7.
         */
        fun clamp(value: Int, max: Int): Int {
            if (value < 0) return 0
            if (value > max) return max
            return value
        }
    }

    interface VolumeCallback {
        fun onVolumeStep(volume: Int, base: Int)

        fun onBrightnessChange(brightness: Int, base: Int)
    }

    class VolumeHandler(looper: Looper, callback: VolumeCallback?, context: Context) : Handler(looper) {
        companion object VolumeHandlerCompanion {
            const val MSG_DISPATCH_CHANGE = 0
            const val MSG_CHANGE = 1
            const val MSG_PLUS = 2
            const val MSG_MINUS = 3

            /**
             * Divisor for the key step: a max of 30 gives steps of 2, and a max of 7 gives 0,
             * which is raised to 1.
             */
            private const val MAX_STEP_VALUE = 15
        }

        private val audioManager = ServiceLocator.getService(context, Context.AUDIO_SERVICE) as AudioManager

        private var maxVolume = 0
        private var volumeStep = 0
        /**
         * -1 means no gesture is in progress; the first MSG_CHANGE sets it and MSG_DISPATCH_CHANGE
         * clears it.
         */
        private var baseVolume = -1
        @JvmField
        var hasError = false
        @JvmField
        val callbackRef: WeakReference<VolumeCallback?>

        init {
            callbackRef = WeakReference<VolumeCallback?>(callback)
            initVolume()
        }

        private fun initVolume() {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            volumeStep = maxVolume / MAX_STEP_VALUE
            if (volumeStep == 0) {
                volumeStep = 1
            }
        }

        private fun getCurrentVolume(): Int {
            try {
                return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            } catch (e: NullPointerException) {
                AppLog.logException(e)
                hasError = true
            }

            return 0
        }

        private fun setVolume(value: Int) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 8)
                return
            } catch (e: SecurityException) {
                // On a SecurityException the volume stays unchanged, but the clamped value is
                // still reported to the callback.
                AppLog.logException(e)
            }

            return
        }

        private fun dispatchVolume(value: Int, base: Int) {
            // The value is bounded to 0..maxVolume before it is applied and reported.
            val clamped = clamp(value, maxVolume)
            setVolume(clamped)

            // handleMessage runs on the handler thread, so the report is moved to the UI thread.
            Task.call(Callable {
                callbackRef.get()?.onVolumeStep(clamped, base)
            }, Task.UI_THREAD_EXECUTOR)
        }


        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_MINUS -> {
                    val current = getCurrentVolume()
                    // Example: at volume 5 with step 1 the new volume is 4; at 0 the result -1 is
                    // clamped back to 0.
                    dispatchVolume(current - volumeStep, current)
                }
                MSG_PLUS -> {
                    val current = getCurrentVolume()
                    dispatchVolume(current + volumeStep, current)
                }
                MSG_CHANGE -> {
                    // msg.obj holds a difference relative to the base volume read on the first change
                    val value = msg.obj as Int
                    // Example: a base of 6 with a diff of +3 gives 9; a diff of -8 gives 0 after
                    // clamping, and the base stays 6.
                    if (baseVolume < 0) {
                        baseVolume = getCurrentVolume()
                    }
                    dispatchVolume(baseVolume + value, baseVolume)
                }
                MSG_DISPATCH_CHANGE -> {
                    baseVolume = -1
                }
            }
        }
    }

    @JvmField
    var lastVolume: Int = -1

    @JvmField
    var handlerThread: HandlerThread? = null
    @JvmField
    var callback: VolumeCallback? = null

    /**
     * The thread and handler are created on the first getHandler(), with whatever callback is set
     * at that moment.
     */
    private val handlerLazy = lazy {
        val handlerThread = HandlerThread("Audio-Api-Thread")
        handlerThread.start()
        this.handlerThread = handlerThread
        VolumeHandler(handlerThread.looper, callback, activity)
    }

    fun reset() {
        lastVolume = -1
        baseBrightness = -1
        // Sent as a message, so it runs after any change messages already queued and cannot clear
        // the base mid-gesture.
        getHandler().sendMessage(getHandler().obtainMessage(VolumeHandler.MSG_DISPATCH_CHANGE))
    }

    fun getHandler() = handlerLazy.value

    /** One step down (landscape volume key). */
    fun preVolume() {
        getHandler().sendEmptyMessage(VolumeHandler.MSG_MINUS)
    }

    /** One step up (landscape volume key). */
    fun nextVolume() {
        getHandler().sendEmptyMessage(VolumeHandler.MSG_PLUS)
    }

    /** Volume gesture: diff steps from the volume at the start of the gesture. */
    fun changeVolume(diff: Int) {
        getHandler().sendMessage(getHandler().obtainMessage(VolumeHandler.MSG_CHANGE, diff))
    }

    private var baseBrightness = -1

    /**
     * Brightness gesture on the 0..1500 scale: diff from the window brightness at the start of the
     * gesture (reset() starts a new one); the window gets the bounded value.
     */
    fun changeBrightness(diff: Int) {
        val attributes = activity.window.attributes
        if (baseBrightness < 0) {
            // A negative screenBrightness means no override, so 0.5 is assumed; that gives a base
            // of 750.
            val current = if (attributes.screenBrightness >= 0) attributes.screenBrightness else 0.5f
            baseBrightness = (current * 1500).toInt()
        }
        // Example: base 750 plus a diff of 900 is clamped to 1500, which makes the window
        // brightness 1.0.
        val value = clamp(baseBrightness + diff, 1500)
        attributes.screenBrightness = value / 1500f
        activity.window.attributes = attributes
        // Unlike volume reports, this callback runs directly on the caller's thread.
        callback?.onBrightnessChange(value, baseBrightness)
    }

    fun release() {
        // quitSafely lets messages that are already due run before the looper stops.
        handlerThread?.quitSafely()
        handlerThread = null
    }
}
