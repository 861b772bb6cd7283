/*
 * Function object returning an empty mutable media-content list.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

import com.ss.android.ugc.aweme.im.sdk.chat.model.BaseContent
import com.ss.android.ugc.aweme.im.sdk.msgdetail.wrapper.MediaContent

internal object ContentListFactory : () -> MutableList<MediaContent<BaseContent>> {
    override fun invoke(): MutableList<MediaContent<BaseContent>> {
        // Each call allocates a new list, so no list is shared.
        return ArrayList()
    }
}
