/*
 * Runs a CircleClipImageView's superclass detach through onDetachedFromWindowBase and then passes
 * the view to LancetHelper.onViewDetached, unless PatchProxy reports the call as handled.
 */
package com.ss.android.ugc.aweme.friends.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.lancet.LancetHelper

object CircleClipImageViewDetachHook {
  @JvmField var quickRedirect: ChangeQuickRedirect? = null
  @JvmStatic fun detachHook(v: CircleClipImageView) {
    if (PatchProxy.proxy(arrayOf<Any>(v), null, quickRedirect, true, 113104).isSupported) return
    v.onDetachedFromWindowBase()
    LancetHelper.onViewDetached(v)
  }
}
