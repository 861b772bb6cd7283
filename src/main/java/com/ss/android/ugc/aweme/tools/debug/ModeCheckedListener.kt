/*
 * Maps the checked radio button to the activity's mode scheme (synthesize, record or upload), then
 * rebuilds the schema through refreshSchema.
 */
package com.ss.android.ugc.aweme.tools.debug

import android.widget.RadioGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R

class ModeCheckedListener(private val activity: AVSchemaTestActivity) : RadioGroup.OnCheckedChangeListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (PatchProxy.proxy(arrayOf(group, checkedId), this, patchRedirect, false, 194096).isSupported) {
            return
        }
        // An unmatched id leaves modeScheme unchanged, but refreshSchema still runs.
        // synthesizeScheme is read from the companion, not from the activity instance.
        when (checkedId) {
            R.id.mode_synthesize -> activity.modeScheme = AVSchemaTestActivity.synthesizeScheme
            R.id.mode_record -> activity.modeScheme = activity.recordScheme
            R.id.mode_upload -> activity.modeScheme = activity.uploadScheme
        }
        activity.refreshSchema()
    }
}
