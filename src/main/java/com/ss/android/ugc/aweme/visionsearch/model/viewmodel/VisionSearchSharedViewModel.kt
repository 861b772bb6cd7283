/*
 * Holds the vision search panel state shared by everything in one activity: start parameters,
 * session id, last response, configuration and a loading flag. The lateinit fields throw if read
 * before they are set.
 */
package com.ss.android.ugc.aweme.visionsearch.model.viewmodel

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.ss.android.ugc.aweme.feed.ui.visionsearch.StartParam
import com.ss.android.ugc.aweme.visionsearch.model.data.SharedConfig
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchRsp

class VisionSearchSharedViewModel : ViewModel() {

    var defaultPageSize = 3

    lateinit var visionSearchStartParam : StartParam

    lateinit var sessionId: String

    var searchResponse: VisionSearchRsp? = null

    lateinit var sharedConfig: SharedConfig

    /**
     * Created lazily on first access, so observers and writers get the same instance.
     */
    val loadingState by lazy { MutableLiveData<Boolean>() }


    /**
     * lastSessionIndex starts at -1 and lives in the companion, so it is shared process-wide, not
     * per activity. getInstance casts view.context to FragmentActivity, so a view whose context is
     * anything else throws ClassCastException.
     */
    companion object {
        var lastSessionIndex = -1

        /** The panel's shared model: one per activity hosting the view. */
        @JvmStatic
        fun getInstance(view: View): VisionSearchSharedViewModel =
            ViewModelProviders.of(view.context as FragmentActivity).get(VisionSearchSharedViewModel::class.java)
    }
}
