/*
 * A click handler that runs the same translate call as the activity's back handling on the
 * holder's view, with the given pixel height, and ignores the clicked view.
 */
package com.android.ttcjpaysdk.authorization.agreement2

import android.view.View
import com.android.ttcjpaysdk.util.DisplayUtils

class CollapseAction(private val holder: AgreementViewHolder, private val height :Int) : (View) -> Unit {
    override fun invoke(view: View) {
        DisplayUtils.animateTranslate(holder.view, false, height, null)
    }
}
