/*
 * Forwards each queried video id to the fragment's close handler, together with the session and
 * search ids fixed at construction.
 */
package com.ss.android.ugc.aweme.visionsearch.ui.bottom.content

import com.ss.android.ugc.aweme.visionsearch.api.QueryListener

internal class VideoExitCallback(
        private val fragment: SearchResultPageFragment,
        private val sessionId: String,
        private val searchId: String
) :
        QueryListener {

    override fun onQuery(videoId: String) {
        fragment.onClose(videoId, sessionId, searchId)
    }
}
