/*
 * Starts an activity for the schema test screen. The intent is passed to
 * IntentHook.onStartActivity before startActivity, so the hook runs ahead of every launch made
 * through this helper.
 */
package com.ss.android.ugc.aweme.tools.debug

import android.content.Intent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.splash.hook.IntentHook

object LaunchHelper {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun launchIntent(activity: AVSchemaTestActivity, intent: Intent): Unit {
        if (PatchProxy.proxy(arrayOf(activity, intent), null, patchRedirect, true, 194098).isSupported) {
            return
        }
        IntentHook.onStartActivity(intent)
        activity.startActivity(intent)
    }
}
