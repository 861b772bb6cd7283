/*
 * Gets a ProfileViewModel scoped to the given fragment, using a factory that builds one with no
 * arguments. It then passes the identity function to setState before returning the model.
 */
package com.ss.android.ugc.aweme.profile.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import kotlin.jvm.JvmStatic

object ProfileViewModelCompanion {
    @JvmStatic
    fun initialize(fragment: Fragment): ProfileViewModel {
        // The lookup is keyed by the class's full name, so later calls for the same fragment
        // return the stored instance and the factory is not invoked again.
        val fastViewModel = ViewModelProviders.of(
                fragment, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return ProfileViewModel() as T
            }
        })[ProfileViewModel::class.java.name, ProfileViewModel::class.java]
        fastViewModel.setState(ProfileStateIdentity)
        return fastViewModel
    }
}
