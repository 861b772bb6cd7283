package com.bytedance.android.livesdk.livecommerce.gallery

import android.content.Context
import com.bytedance.android.livesdk.livecommerce.gallery.transfer.TransferConfig
import com.bytedance.android.livesdk.livecommerce.gallery.transfer.TransferController

/** Opens the full-screen picture browser. */
object GalleryLauncher {
    /**
     * imageUrls are shown (originUrls are the thumbnails they open from); titles go with the
     * pictures by index. count limits how many pictures are browsed.
     */
    @JvmStatic
    @JvmOverloads
    fun start(
        context: Context,
        position: Int,
        count: Int,
        imageUrls: List<String>,
        originUrls: List<String>,
        titles: List<String?>,
        pageListener: TransferConfig.PageChangeListener? = null
    ): TransferController {
        val shown = imageUrls.take(count)
        val config = TransferConfig(shown, titles, position.coerceIn(0, (shown.size - 1).coerceAtLeast(0)), pageListener)
        return TransferController(context, config).also { it.show() }
    }
}
