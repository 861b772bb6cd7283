/*
 * A click handler, usable wherever a (View) -> Unit is expected, that opens the agreement's URL in
 * H5Activity from the holder's context and titles it with the agreement name. The clicked view is
 * ignored. If the context is not an Activity, the transition helper gets null.
 */
package com.android.ttcjpaysdk.authorization.agreement2

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.authorization.agreement.AgreementContent
import com.android.ttcjpaysdk.util.PayCommonUtils
import com.android.ttcjpaysdk.web.H5Activity

class AgreementClickAction(
    private val holder: AgreementViewHolder,
    private val content: AgreementContent
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.context.startActivity(
            H5Activity.createIntent(
                holder.context,
                content.url,
                content.name,
                true,
                "0"
            )
        )
        PayCommonUtils.applyActivityTransition(holder.context as? Activity)
    }
}
