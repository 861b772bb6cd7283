/*
 * Copies the field's text to activity.extraText, using "" for null or empty input, then rebuilds
 * the schema through refreshSchema. Unlike the other text watchers, it enables or disables no
 * fields.
 */
package com.ss.android.ugc.aweme.tools.debug

import android.text.Editable
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ExtraTextWatcher(private val activity: AVSchemaTestActivity) : AVSchemaTestActivity.BaseTextWatcher() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun afterTextChanged(s: Editable?) {
        if (PatchProxy.proxy(arrayOf(s), this, patchRedirect, false, 194095).isSupported) {
            return
        }
        activity.extraText = if (s != null && s.isNotEmpty()) s.toString() else ""
        activity.refreshSchema()
    }
}
