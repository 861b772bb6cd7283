package com.ss.android.ugc.aweme.visionsearch.model.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

/**
 * The top margin of the panel's close button, shared by the pages of one activity.
 */
class TopBarMarginSharedViewModel : ViewModel() {
    var topMargin = 0

    companion object {
        @JvmStatic
        fun getViewModel(activity: FragmentActivity): TopBarMarginSharedViewModel =
            ViewModelProviders.of(activity).get(TopBarMarginSharedViewModel::class.java)
    }
}
