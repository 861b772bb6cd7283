/*
 * Contract for a gallery source that exposes an optional config and is told when the image view
 * for a page position is ready to be filled.
 */
package com.ss.android.ugc.aweme.commerce.sdk.gallery.host

import com.ss.android.ugc.aweme.commerce.sdk.gallery.transfer.TransferConfig
import com.ss.android.ugc.aweme.commerce.sdk.gallery.view.image.TransferImage

/** 图集的数据源：配置，以及把第 position 张图放进图片控件 */
interface GalleryTransferHost {
    val transferConfig: TransferConfig?

    fun onImageReady(image: TransferImage, position: Int)
}
