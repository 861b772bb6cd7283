package com.bytedance.android.livesdk.livecommerce.gallery.host

import com.bytedance.android.livesdk.livecommerce.gallery.transfer.TransferConfig
import com.bytedance.android.livesdk.livecommerce.gallery.view.image.TransferImage

/** Holds the gallery's config and puts each page's picture into its image view. */
interface TransferHost {
    fun getTransferConfig(): TransferConfig?

    fun bindImage(image: TransferImage, position: Int)
}
