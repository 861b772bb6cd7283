/*
 * Holds the picker's media list plus a counter that the list reducers raise on every update.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import com.bytedance.jedi.arch.ab
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem

data class MediaListState(
    val mediaList: ArrayList<ChooseMediaItem> = ArrayList(),
    val value: Long
) : ab
