/*
 * Reports how a call start ends: success with a CallListener that may be null, or failure with a
 * throwable.
 */
package com.bytedance.android.xr.xrsdk_api.base.c

interface CallCallback {
    fun onSuccess(callListener: CallListener?)
    fun onError(throwable: Throwable)
}
