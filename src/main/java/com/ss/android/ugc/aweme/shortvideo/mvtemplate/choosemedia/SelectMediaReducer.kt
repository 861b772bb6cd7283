/*
 * Records the chosen item in selectMediaState and raises its counter by one; media may be null,
 * which clears the stored item while the counter still goes up.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem

class SelectMediaReducer(val media: ChooseMediaItem?) : (ChooseMediaState) -> ChooseMediaState {

    override fun invoke(state: ChooseMediaState): ChooseMediaState {
        return state.copy(
            selectMediaState = state.selectMediaState.copy(
                media = media,
                value = state.selectMediaState.value + 1
            )
        )
    }

}
