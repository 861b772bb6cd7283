/*
 * A shared, stateless click listener for the play-speed panel root: unless the PatchProxy check
 * reports the call as handled, it passes the clicked view to ClickAgent.onClick and has no other
 * effect.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object PlaySpeedClickListener : View.OnClickListener {
  @JvmField
  var patchRedirect: ChangeQuickRedirect? = null

  override fun onClick(vv: View?) {
    if (PatchProxy.proxy(arrayOf<Any?>(vv), this, patchRedirect, false, 135979).isSupported) {
      return
    }
    ClickAgent.onClick(vv)
  }
}
