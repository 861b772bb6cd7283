/*
 * On click, logs a picture-click event with the image count, then opens the gallery at the current
 * page with the image URLs. Null URLs are replaced by the product name or an empty string, the
 * list is passed as both URL lists, and page changes go to ImageIndexCallback.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.view.View
import com.bytedance.android.livesdk.livecommerce.events.SkuPictureClickEvent
import com.bytedance.android.livesdk.livecommerce.gallery.GalleryLauncher

internal class GalleryClickListener(
    private val fragment: ECSkuDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val group = fragment.skuItemGroupLayout ?: return
        SkuPictureClickEvent(group.imageUrlList.size.toString()).send()
        val productUrls = group.imageUrlList
        // An empty list returns here, after the click event has already been sent.
        val displayUrls = productUrls.map { it ?: fragment.skuInfo?.productName ?: "" }.takeIf { it.isNotEmpty() } ?: return
        GalleryLauncher.start(
            group.context ?: return,
            group.getCurrentPosition(),
            displayUrls.size,
            displayUrls,
            displayUrls,
            group.nameList,
            pageListener = ImageIndexCallback
        )
    }
}
