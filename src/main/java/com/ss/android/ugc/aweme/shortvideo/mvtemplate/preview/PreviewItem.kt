/*
 * Couples a ChooseMediaItem with a content View; both getters are non-null by signature.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import android.view.View
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem

interface PreviewItem {
    fun getMediaItem(): ChooseMediaItem
    fun getContentView(): View
}
