/*
 * Function object creating a new NextLiveData for BrowserState values on every call.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

import com.ss.android.ugc.aweme.arch.widgets.base.NextLiveData

internal object StateLiveDataFactory : () -> NextLiveData<BrowserState> {
    override fun invoke(): NextLiveData<BrowserState> {
        return NextLiveData()
    }
}
