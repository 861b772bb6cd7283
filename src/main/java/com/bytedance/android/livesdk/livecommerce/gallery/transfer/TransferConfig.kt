package com.bytedance.android.livesdk.livecommerce.gallery.transfer

import android.view.View

/** What the gallery shows: the pictures, their titles, where to start, and an optional last page. */
class TransferConfig(
    val imageUrls: List<String>,
    val titles: List<String?>,
    val startPosition: Int,
    val pageChangeListener: PageChangeListener? = null
) {
    var duration: Long = 300
    var isVideo: Boolean = false
    var customView: View? = null

    val imageCount: Int
        get() = imageUrls.size

    fun getTitle(position: Int): String? = titles.getOrNull(position)

    interface PageChangeListener {
        fun onPageSelected(position: Int)
    }
}
