/*
 * A ViewModel for nearby search that holds no state and has an empty companion object.
 */
package com.ss.android.ugc.aweme.discover.nearby

import androidx.lifecycle.ViewModel

class NearbySearchViewModel : ViewModel() {
    companion object {

    }
}
