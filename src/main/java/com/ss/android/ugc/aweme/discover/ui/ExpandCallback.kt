/*
 * Receives one notification, with a flag for expanding versus collapsing.
 */
package com.ss.android.ugc.aweme.discover.ui

interface ExpandCallback {
    fun onExpandChanged(isExpanding: Boolean)
}
