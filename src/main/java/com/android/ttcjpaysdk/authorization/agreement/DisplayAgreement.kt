/*
 * Groups one description with the AgreementContent entries listed under it.
 */
package com.android.ttcjpaysdk.authorization.agreement

class DisplayAgreement(
    var oneDisplayDesc: String = "",
    var secondDisplayContents: MutableList<AgreementContent> = ArrayList()
)
