package com.bytedance.android.livesdk.livecommerce.gallery.transfer.adapter

import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.android.livesdk.livecommerce.gallery.view.image.TransferImage

/** Pages of the gallery; tells the preloader when the neighbour of the start page is built. */
abstract class TransferAdapter : PagerAdapter() {
    @JvmField
    var count: Int = 0
    var preloader: OnPreloadListener? = null

    interface OnPreloadListener {
        fun onPreloadItemCreated()
    }

    abstract fun getImage(position: Int): TransferImage?

    abstract fun getLayout(position: Int): FrameLayout?
}
