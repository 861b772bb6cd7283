/*
 * Click listener that hands each click to ClickAgent.onClick, then runs the callback given at
 * construction.
 */
package com.ss.android.ugc.aweme.pendant

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CallbackClickListener(
  private val action: () -> Unit
) : View.OnClickListener {
  override fun onClick(view: View) {
    // If PatchProxy reports the call as supported, nothing below runs.
    if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 147070).isSupported) {
      return
    } else {
      view.run(ClickAgent::onClick)
      action()
    }
  }

  companion object {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
  }
}
