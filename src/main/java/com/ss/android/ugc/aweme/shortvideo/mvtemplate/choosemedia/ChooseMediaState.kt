package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import com.bytedance.jedi.arch.ab
import com.ss.android.ugc.aweme.shortvideo.model.MusicModel

/**
 * State of the MV media chooser: the media list, the last previewed, selected and unselected item,
 * and the music chosen before.
 */
data class ChooseMediaState(
    val mediaListState: MediaListState = MediaListState(value = 0),
    val previewMediaState: MediaState = MediaState(value = 0),
    val selectMediaState: MediaState = MediaState(value = 0),
    val unSelectMediaState: MediaState = MediaState(value = 0),
    val preMusicState: PreMusicState = PreMusicState(),
    val lastPreMusicState: PreMusicState = PreMusicState()
) : ab

data class PreMusicState(val musicModel: MusicModel? = null, val musicFile: String? = null)
