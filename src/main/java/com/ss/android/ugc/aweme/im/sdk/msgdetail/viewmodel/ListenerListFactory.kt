/*
 * Function object creating a new empty copy-on-write listener list, which tolerates changes during
 * iteration.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

import java.util.concurrent.CopyOnWriteArrayList

internal object ListenerListFactory : () -> CopyOnWriteArrayList<MediaBrowserListener> {
    override fun invoke(): CopyOnWriteArrayList<MediaBrowserListener> {
        return CopyOnWriteArrayList()
    }
}
