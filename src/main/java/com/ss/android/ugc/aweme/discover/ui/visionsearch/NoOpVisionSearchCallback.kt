/*
 * Empty SearchMarker implementation that adds no members or behavior.
 */
package com.ss.android.ugc.aweme.discover.ui.visionsearch

import com.ss.android.ugc.aweme.visionsearch.api.SearchMarker

class NoOpVisionSearchCallback : SearchMarker {
}
