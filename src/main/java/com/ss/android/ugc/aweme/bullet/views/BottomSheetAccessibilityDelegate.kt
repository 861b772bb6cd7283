/*
 * Lets accessibility services dismiss a BottomSheetContainer's sheet under the same
 * config.dismissable rule as its touch paths. The node advertises ACTION_DISMISS only when
 * dismissable is set, and performing that action calls notifyDismissed.
 */
package com.ss.android.ugc.aweme.bullet.views

import android.os.Bundle
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BottomSheetAccessibilityDelegate internal constructor(private val container: BottomSheetContainer) : AccessibilityDelegateCompat() {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        if (PatchProxy.proxy(arrayOf(host, info), this, quickRedirect, false, 59715).isSupported) {
            return
        }
        super.onInitializeAccessibilityNodeInfo(host, info)
        if (container.config.dismissable) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS)
            info.isDismissable = true
        } else {
            info.isDismissable = false
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        // When a patch handles the call, it supplies the boolean result.
        val proxy = PatchProxy.proxy(arrayOf(host, Integer.valueOf(action), args), this, quickRedirect, false, 59716)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Dismiss goes straight to notifyDismissed without changing the behavior state, and
        // returning true marks it consumed. Other actions, or dismiss on a sheet that is not
        // dismissable, get the default handling.
        if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && container.config.dismissable) {
            container.notifyDismissed()
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
