package com.ss.android.ugc.aweme.shortvideo.model

import java.io.Serializable

/**
 * A piece of music chosen for a video: id, name and where it plays from.
 */
data class MusicModel(
    val musicId: String? = null,
    val name: String? = null,
    val path: String? = null,
    val duration: Int = 0
) : Serializable
