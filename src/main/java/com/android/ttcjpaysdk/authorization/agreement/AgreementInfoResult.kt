/*
 * Pairs an AgreementInfo with status and flag integers and inherits StatusInfo's code and message.
 */
package com.android.ttcjpaysdk.authorization.agreement

internal class AgreementInfoResult(
    var agreementInfo: AgreementInfo = AgreementInfo(),
    var agreementStatus :Int = 0,
    var agreementFlag: Int = 0
) : StatusInfo()
