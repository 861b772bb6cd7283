/*
 * A stateless gallery page listener that sends a slide event with the index of each page the
 * gallery selects.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import com.bytedance.android.livesdk.livecommerce.events.SkuPictureSlideEvent
import com.bytedance.android.livesdk.livecommerce.gallery.transfer.TransferConfig

internal object ImageIndexCallback : TransferConfig.PageChangeListener {
    override fun onPageSelected(position: Int) {
        SkuPictureSlideEvent(position).send()
    }
}
