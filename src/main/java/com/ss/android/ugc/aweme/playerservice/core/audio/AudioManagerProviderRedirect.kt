/*
 * Holds the static redirect slot that AudioManagerProvider checks before the service lookup.
 */
package com.ss.android.ugc.aweme.playerservice.core.audio

import com.meituan.robust.ChangeQuickRedirect

object AudioManagerProviderRedirect {
  @JvmField
  var patchRedirect: ChangeQuickRedirect? = null
}
