/*
 * Holds the agreement data for the authorization page: a business summary, proposal text and
 * items, a decline URL, a display type defaulting to 1, and two agreement lists.
 */
package com.android.ttcjpaysdk.authorization.agreement

internal class AgreementInfo(
    var businessBriefInfo: AgreementContent = AgreementContent(),
    var proposeDesc :String = "",
    var proposeContents : MutableList<String> = ArrayList(),
    var notAgreementUrl : String = "",
    var displayType : Int = 1,
    var agreementContents: MutableList<AgreementContent> = ArrayList(),
    var secondAgreementContents: MutableList<DisplayAgreement> = ArrayList()
)
