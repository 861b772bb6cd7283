/*
 * Forwards a tap on an emoji icon to the comment text field: the tap is first reported to
 * ClickAgent, then the EditText's own click handling runs, so both react to one tap.
 */
package com.ss.android.ugc.aweme.comment

import android.view.View
import android.widget.EditText
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EmojiIconClickListener(
    private val text: EditText?) : View.OnClickListener {
  override fun onClick(v: View?): Unit {
    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 63309).isSupported) {
      return
    }
    ClickAgent.onClick(v)
    text?.performClick()
  }

  companion object {
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
