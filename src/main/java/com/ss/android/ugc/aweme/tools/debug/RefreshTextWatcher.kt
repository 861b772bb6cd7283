/*
 * Rebuilds the activity's schema after each edit without reading or storing the edited text,
 * unless a patch redirect handles the call first.
 */
package com.ss.android.ugc.aweme.tools.debug

import android.text.Editable
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RefreshTextWatcher(private val activity: AVSchemaTestActivity) : AVSchemaTestActivity.BaseTextWatcher() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun afterTextChanged(s: Editable?) {
        if (PatchProxy.proxy(arrayOf(s), this, patchRedirect, false, 194094).isSupported) {
            return
        }
        activity.refreshSchema()
    }
}
