/*
 * Holds read access to call information together with the call action commands.
 */
package com.bytedance.android.xr.xrsdk_api.business

interface IBusinessServices {
    val callInfo: CallInfo
    val callActions: CallActions
}
