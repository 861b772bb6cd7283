/*
 * Defines four panel actions that carry no data: an emoji click, keyboard show, keyboard hide and
 * back.
 */
package com.ss.android.ugc.aweme.im.sdk.share.panel

import com.meituan.robust.ChangeQuickRedirect

enum class PanelAction {
    CLIKE_EMOJI,
    KEYBOARD_HIDE_ACTION,
    KEYBOARD_SHOW_ACTION,
    BACK_ACTION;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
