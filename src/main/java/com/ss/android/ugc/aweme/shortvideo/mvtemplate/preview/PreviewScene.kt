/*
 * The pager adapter calls bind with the position and controller, then setMediaItem, right after
 * creating each scene.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem

interface PreviewScene {
    fun bind(position: Int, controller: PreviewController)
    fun show()
    fun hide()
    fun release()
    fun setMediaItem(item: ChooseMediaItem?)

}
