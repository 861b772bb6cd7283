/*
 * Records the deselected item in unSelectMediaState and raises its counter by one, so deselecting
 * the same item twice in a row still yields a different state; media here cannot be null.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem

class UnselectMediaReducer(val media: ChooseMediaItem) : (ChooseMediaState) -> ChooseMediaState {

    override fun invoke(state: ChooseMediaState): ChooseMediaState {
        return state.copy(
            unSelectMediaState = state.unSelectMediaState.copy(
                media = media,
                value = state.unSelectMediaState.value + 1
            )
        )
    }

}
