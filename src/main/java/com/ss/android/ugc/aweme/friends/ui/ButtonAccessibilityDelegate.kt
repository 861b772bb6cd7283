/*
 * Accessibility delegate that makes its host view report itself as an android.widget.Button, so
 * accessibility services announce the host as a button.
 */
package com.ss.android.ugc.aweme.friends.ui

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ButtonAccessibilityDelegate : View.AccessibilityDelegate() {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
        if (PatchProxy.proxy(arrayOf<Any?>(host, info), this, quickRedirect, false, 112849).isSupported) {
            return
        }
        super.onInitializeAccessibilityNodeInfo(host, info)
        // The class name is overwritten only after super has filled in the node. A null node is
        // left untouched.
        if (info != null) {
            info.className = Button::class.java.name
        }
    }
}
