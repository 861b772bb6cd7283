package com.ss.android.ugc.aweme.profile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The profile page's state, one per fragment; each reducer turns the current state into the next.
 */
class ProfileViewModel : ViewModel() {
    val state = MutableLiveData(ProfileState())

    fun setState(reducer: (ProfileState) -> ProfileState) {
        state.value = reducer(state.value!!)
    }
}
