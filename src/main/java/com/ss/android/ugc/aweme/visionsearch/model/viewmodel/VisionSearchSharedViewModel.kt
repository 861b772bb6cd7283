package com.ss.android.ugc.aweme.visionsearch.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.ugc.aweme.feed.ui.visionsearch.StartParam
import com.ss.android.ugc.aweme.visionsearch.model.data.SharedConfig
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchRsp

class VisionSearchSharedViewModel : ViewModel() {

    var defaultPageSize = 3

    /**
     * lateinit fields throw if read before they are assigned.
     */
    lateinit var visionSearchStartParam : StartParam

    lateinit var sessionId: String

    var searchResponse: VisionSearchRsp? = null

    lateinit var sharedConfig: SharedConfig

    val loadingState by lazy { MutableLiveData<Boolean>() }


    companion object {
        /**
         * Held in the companion so it outlives instances; -1 means no session yet.
         */
        var lastSessionIndex = -1
    }
}
