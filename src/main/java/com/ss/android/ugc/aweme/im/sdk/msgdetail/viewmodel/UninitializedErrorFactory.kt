/*
 * Function object building a fresh Exception reporting an uninitialized ViewModel.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

internal object UninitializedErrorFactory : () -> Exception {
    override fun invoke(): Exception {
        return Exception("ViewModel unInitialized")
    }
}
