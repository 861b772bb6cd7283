/*
 * Gives shared access to the system vibrator, fetched once through the app context when the
 * companion is first used.
 */
package com.bytedance.android.xr.business.floatanimation

import android.content.Context
import android.os.Vibrator
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.utils.SystemServiceUtils

class VibrationHelper {
  companion object {
    val vibrator =
      SystemServiceUtils.getSystemService(XQContext.contextSecurity, Context.VIBRATOR_SERVICE) as Vibrator

    // 固定振动 20 毫秒，不使用传入的时长
    @JvmStatic
    fun vibrate(ms: Long) {
      vibrator.vibrate(20)
    }
  }
}
