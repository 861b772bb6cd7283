/*
 * Queues the SDK's startup as a task, added by initFirst in XRtcInitializer, that runs in the main
 * process at boot finish and not in serial order; it passes a callback that ignores both outcomes.
 */
package com.ss.android.ugc.aweme.xrtc

import android.content.Context

import com.bytedance.android.xr.xrsdk_api.model.CallTriggerSource
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.ss.android.ugc.aweme.lego.LegoProcess
import com.ss.android.ugc.aweme.lego.LegoTask
import com.ss.android.ugc.aweme.lego.LegoTaskDefaults
import com.ss.android.ugc.aweme.lego.LegoTaskHelper
import com.ss.android.ugc.aweme.lego.LegoTaskType
import com.ss.android.ugc.aweme.lego.LegoTriggerType
import com.ss.android.ugc.aweme.xrtc.sdkinit.XRtcSdkInitializer
import com.ss.android.ugc.aweme.xrtc_api.XrMsgCallback

class XRtcPluginLoadTask : LegoTask {

  override fun key(): String {
    return LegoTaskDefaults.defaultKey(this)
  }

  override fun process(): LegoProcess {
    return LegoProcess.MAIN
  }

  override fun run(context: Context?) {
    // Init is skipped entirely when this context check is true.
    if (AppContextManager.INSTANCE.isDouyinLite()) {
      return
    }
    // Any Throwable from init is caught and dropped, so a failed SDK start never interrupts the
    // task runner.
    try {
      XRtcSdkInitializer.initWithListener(XRtcCallback(), CallTriggerSource.APP_FIRST_FRAME)
    } catch (e: Throwable) {
      return
    }
  }

  override fun serialExecute(): Boolean {
    return false
  }

  override fun targetProcess(): Int {
    return 1048567
  }

  override fun triggerType(): LegoTriggerType {
    return LegoTaskHelper.defaultTriggerType(this)
  }

  override fun type(): LegoTaskType {
    return LegoTaskType.BOOT_FINISH
  }

  /**
   * Both callbacks are empty, so success and failure look the same to this task.
   */
  class XRtcCallback: XrMsgCallback{
    override fun onSuccess() {
    }

    override fun onFailure() {
    }

  }
}
