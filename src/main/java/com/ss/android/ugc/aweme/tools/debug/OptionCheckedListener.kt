/*
 * Maps the checked radio button to the activity's option scheme (adapt, draft or normal), then
 * rebuilds the schema through refreshSchema.
 */
package com.ss.android.ugc.aweme.tools.debug

import android.widget.RadioGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R

class OptionCheckedListener(private val activity: AVSchemaTestActivity) : RadioGroup.OnCheckedChangeListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (PatchProxy.proxy(arrayOf(group, checkedId), this, patchRedirect, false, 194097).isSupported) {
            return
        }
        // An unmatched id leaves optionScheme unchanged, but refreshSchema still runs. All three
        // values are read from the activity instance.
        when (checkedId) {
            R.id.option_adapt -> activity.optionScheme = activity.adaptScheme
            R.id.option_draft -> activity.optionScheme = activity.draftScheme
            R.id.option_normal -> activity.optionScheme = activity.normalScheme
        }
        activity.refreshSchema()
    }
}
