/*
 * Keeps one process-wide live core, creates it lazily and tags its monitor events with the current
 * call role and media type. Callers get the core through getLiveCore, which also cancels any
 * releaseRunnable pending on the main handler. startInteract then sets the call flags, and
 * EventReporter reads them whenever the core reports an event. releaseRunnable frees the core once
 * and clears it, so the next getLiveCore builds a fresh one.
 */
package com.bytedance.android.xr.business.prejoin2

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.log.XQLogger
import com.bytedance.android.xferrari.monitor.MonitorManager
import com.bytedance.android.xr.business.livecore.config.LiveCoreConfigFactory
import com.bytedance.android.xr.business.livecore.impl.XRLiveCoreImpl
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore
import com.bytedance.android.xr.xrsdk_api.business.livecore.InteractConfig
import org.json.JSONObject
import java.lang.ref.WeakReference

class LiveCoreManager {

  @JvmField
  var liveCore: IXRLiveCore? = null

  var isShareEye = false

  var isCaller = false

  var videoEnabled = true

  var audioOnly = false

  /**
   * The released flag makes a repeated run do nothing, and getLiveCore clears it whenever it
   * builds a new core.
   */
  var releaseRunnable = Runnable {
    if (!released) {
      released = true
      XQLogger.log("XrLiveCoreManager", "releaseLiveCore")
      liveCore?.release()
      liveCore = null
    }
  }

  private var released = false

  companion object {
    @JvmField
    var instance: LiveCoreManager? = null

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating a manager.
     */
    fun getInstance(): LiveCoreManager {
      if (instance == null) {
        synchronized(this) {
          if (instance == null) {
            instance = LiveCoreManager()
          }
        }
      }
      return instance!!
    }
  }

  fun startInteract(
    xrInteractConfig: InteractConfig, rtcExtraConfig: String, isShareEye: Boolean = false,
    isCaller: Boolean, videoEnabled: Boolean, audioOnly: Boolean,
  ) {
    synchronized(this) {
      XQLogger.logImportant(
        "XrLiveCoreManager", "startInteract, isShareEye=$isShareEye, isCaller = $isCaller"
      )
      this.isShareEye = isShareEye
      this.isCaller = isCaller
      this.videoEnabled = videoEnabled
      this.audioOnly = audioOnly
      // The flags are stored even when no core exists yet, so later events still see them, but in
      // that case the call itself is skipped.
      liveCore?.startInteract(xrInteractConfig, rtcExtraConfig, isShareEye) ?: return
    }
  }

  fun createLiveCore(): IXRLiveCore {
    val config = LiveCoreConfigFactory.createLiveCoreConfig(
      XQContext.contextSecurity, EventReporter(this)
    )
    return XRLiveCoreImpl(XQContext.contextSecurity, config).apply { init() }
  }

  fun getLiveCore(): IXRLiveCore {
    val exist = liveCore
    XQContext.mainHandler.removeCallbacks(releaseRunnable)
    return if (exist == null) {
      val res = createLiveCore()
      XQLogger.log("XrLiveCoreManager", "getLiveCore, createLiveCore, res=$res")
      liveCore = res
      released = false
      res
    } else {
      XQLogger.log("XrLiveCoreManager", "getLiveCore, already exist, res=$exist")
      exist
    }
  }

  /**
   * Holds the manager weakly, and once the manager is collected, events are dropped without being
   * reported.
   */
  class EventReporter(manager: LiveCoreManager) : (String, JSONObject) -> Unit {
    private val managerRef = WeakReference(manager)
    override fun invoke(serviceName: String, jsonObject: JSONObject) {
      managerRef.get()?.apply {
        if (isShareEye) {
          jsonObject.put("rtc_user_role", if (isCaller) "host" else "guest")
          jsonObject.put(
            "rtc_media_type", "video"
          )
        } else {
          // For example, a caller with video on and audioOnly false reports caller and video, and
          // turning on audioOnly makes the media type audio.
          jsonObject.put("rtc_user_role", if (isCaller) "caller" else "callee")
          jsonObject.put(
            "rtc_media_type", if (videoEnabled && !audioOnly) "video" else "audio"
          )
        }
        MonitorManager.getInstance("YOUR_MONITOR_APP_ID").report(serviceName, jsonObject)
      }
    }
  }

  fun stopInteract() {
    synchronized(this) {
      XQLogger.logImportant("XrLiveCoreManager", "stopInteract")
      liveCore?.stopInteract() ?: return
    }
  }
}
