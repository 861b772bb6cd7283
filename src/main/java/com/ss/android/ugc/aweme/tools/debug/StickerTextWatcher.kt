/*
 * Keeps the activity's schema in step with one text field. Non-empty text is stored on the
 * activity and two EditTexts are disabled, while null or empty text stores "" and enables them
 * again. refreshSchema runs in both cases unless a patch redirect handles the call first.
 */
package com.ss.android.ugc.aweme.tools.debug

import android.text.Editable
import android.widget.EditText
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R

class StickerTextWatcher(private val activity: AVSchemaTestActivity) : AVSchemaTestActivity.BaseTextWatcher() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun afterTextChanged(s: Editable?) {
        if (PatchProxy.proxy(arrayOf(s), this, patchRedirect, false, 194093).isSupported) {
            return
        }
        if (s != null && s.isNotEmpty()) {
            activity.musicText = s.toString()
            activity.findViewById<EditText>(R.id.etChallenge).isEnabled = false
            activity.findViewById<EditText>(R.id.etSticker).isEnabled = false
        } else {
            activity.musicText = ""
            activity.findViewById<EditText>(R.id.etChallenge).isEnabled = true
            activity.findViewById<EditText>(R.id.etSticker).isEnabled = true
        }
        activity.refreshSchema()
    }
}
