/*
 * Looks up the agreement panel's close icon, middle title and agreement list container once, from
 * the root view that is also handed to ViewVisibilityHelper. If an id is missing, construction
 * fails. The activity and CollapseAction reach that root through view.
 */
package com.android.ttcjpaysdk.authorization.agreement2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.R
import com.android.ttcjpaysdk.base.ViewVisibilityHelper

class AgreementViewHolder(rootView :View) : ViewVisibilityHelper(rootView) {
    val closeView :ImageView = rootView.findViewById(R.id.tt_cj_pay_close_view)
    val middleTitle :TextView = rootView.findViewById(R.id.tt_cj_pay_middle_title)
    val agreementContainer :LinearLayout = rootView.findViewById(R.id.container_agreement)
}
