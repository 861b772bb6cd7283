/*
 * Function object that hands back the ProfileState it receives, unchanged.
 */
package com.ss.android.ugc.aweme.profile.viewmodel

object ProfileStateIdentity : (ProfileState) -> ProfileState {
    override fun invoke(userState: ProfileState) = userState
}
