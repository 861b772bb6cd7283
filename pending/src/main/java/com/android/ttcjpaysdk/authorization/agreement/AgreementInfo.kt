package com.android.ttcjpaysdk.authorization.agreement

/**
 * Lists default to empty and displayType to 1, so unset fields are never null.
 */
internal class AgreementInfo(
    var businessBriefInfo: AgreementContent = AgreementContent(),
    var proposeDesc :String = "",
    var proposeContents : List<String> = ArrayList(),
    var notAgreementUrl : String = "",
    var displayType : Int = 1,
    var agreementContents: List<AgreementContent> = ArrayList(),
    var secondAgreementContents: List<DisplayAgreement> = ArrayList()
)
