/*
 * Pairs one optional media item with a counter, so picking the same item again still yields an
 * unequal state.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import com.bytedance.jedi.arch.ab
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem

data class MediaState(val media: ChooseMediaItem? = null, val value: Long) : ab
