/*
 * Carries the gallery's image URLs, optional per-page titles and start page, along with a mutable
 * duration, preload flag and extra view.
 */
package com.ss.android.ugc.aweme.commerce.sdk.gallery.transfer

import android.view.View

/**
 * 商品图集要展示的内容：图片地址、每张的标题、起始页；preload 时建页即加载图片；extraView 为末尾附加页
 */
class TransferConfig(
    val imageUrls: List<String>,
    val titles: List<String?>,
    val startPosition: Int
) {
    var duration: Long = 300
    var preload: Boolean = false
    var extraView: View? = null

    val pageCount: Int
        get() = imageUrls.size

    /**
     * A missing or negative position gives null.
     */
    fun getTitle(position: Int): String? = titles.getOrNull(position)
}
