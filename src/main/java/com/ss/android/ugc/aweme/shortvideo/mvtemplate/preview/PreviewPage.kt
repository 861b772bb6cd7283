/*
 * A page with a nullable ChooseMediaItem and its View; it accepts Float drag progress and can be
 * reset.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import android.view.View
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem

interface PreviewPage {
    fun getMediaItem(): ChooseMediaItem?
    fun getPageView(): View
    fun drag(progress: Float)
    fun reset()
}
