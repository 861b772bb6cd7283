/*
 * Records which item is being previewed by replacing media in previewMediaState and raising its
 * counter by one, for example from 3 to 4, so previewing the same item twice still reads as a
 * change.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem

class PreviewMediaReducer(val media: ChooseMediaItem?) : (ChooseMediaState) -> ChooseMediaState {

    override fun invoke(state: ChooseMediaState): ChooseMediaState {
        return state.copy(
            previewMediaState = state.previewMediaState.copy(
                media = media,
                value = state.previewMediaState.value + 1
            )
        )
    }

}
