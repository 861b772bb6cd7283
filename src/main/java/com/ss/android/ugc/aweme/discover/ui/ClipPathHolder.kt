/*
 * Holds only the static PatchProxy redirect consulted when ClipCircleImageView detaches.
 */
package com.ss.android.ugc.aweme.discover.ui

import com.meituan.robust.ChangeQuickRedirect

class ClipPathHolder {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
