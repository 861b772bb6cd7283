/*
 * Supplies the platform AudioManager as a no-argument function by reading the context from the
 * outer object and asking it for the "audio" system service. Before the method runs and before the
 * service lookup, a static redirect is checked through PatchProxy when it is set. If that redirect
 * reports a supported result, its value is returned instead of the normal one.
 */
package com.ss.android.ugc.aweme.playerservice.core.audio

import android.media.AudioManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AudioManagerProvider internal constructor(private val outer: BottomSheetSettleRunnable) : Function0<AudioManager> {
  override fun invoke(): AudioManager {
    val patchRedirect = changeQuickRedirect
    if (patchRedirect != null) {
      val changeQuickRedirectResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 148955)
      if (changeQuickRedirectResult.isSupported) {
        return changeQuickRedirectResult.result as AudioManager
      }
    }
    var ctx = outer.context
    val patchRedirect1 = AudioManagerProviderRedirect.patchRedirect
    if (patchRedirect1 != null) {
      val changeQuickRedirectResult = PatchProxy.proxy(arrayOf<Any?>(ctx, "audio"), null, patchRedirect1, true, 148954)
      if (changeQuickRedirectResult.isSupported) {
        return changeQuickRedirectResult.result as AudioManager
      }
    }

    // If the lookup returns null or an object of another type, this cast throws.
    return ctx.`getSystemService`("audio") as AudioManager
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
