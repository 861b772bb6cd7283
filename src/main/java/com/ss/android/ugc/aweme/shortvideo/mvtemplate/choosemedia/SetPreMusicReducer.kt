/*
 * Overwrites both the music model and the music file in preMusicState with the given values; a
 * null argument sets that field to null, and no counter is raised.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import com.ss.android.ugc.aweme.shortvideo.model.MusicModel

class SetPreMusicReducer(
    val musicModel: MusicModel?,
    val musicFile: String?
) : (ChooseMediaState) -> ChooseMediaState {

    override fun invoke(state: ChooseMediaState): ChooseMediaState {
        return state.copy(
            preMusicState = state.preMusicState.copy(
                musicModel = musicModel,
                musicFile = musicFile
            )
        )
    }

}
