package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import com.ss.android.ugc.aweme.shortvideo.model.MusicModel

/**
 * lastPreMusicState is only read here; the result differs from it only in musicModel and
 * musicFile.
 */
class SetLastPreMusicReducer(
    val musicModel: MusicModel?,
    val musicFile: String?
) : (ChooseMediaState) -> ChooseMediaState {

    override fun invoke(state: ChooseMediaState): ChooseMediaState {
        // The updated copy of the last pre-music state is stored as preMusicState
        return state.copy(
            preMusicState = state.lastPreMusicState.copy(
                musicModel = musicModel,
                musicFile = musicFile
            )
        )
    }

}
