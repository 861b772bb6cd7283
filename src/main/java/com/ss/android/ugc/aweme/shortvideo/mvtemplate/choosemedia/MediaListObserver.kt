/*
 * Replaces the activity's mediaItems with the contents of each MediaListState it is invoked with.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

class MediaListObserver(val activity: MvChoosePhotoActivity) : (MediaListState) -> Unit {
    override fun invoke(mediaListState: MediaListState) {
        activity.mediaItems.clear()
        activity.mediaItems.addAll(mediaListState.mediaList)
    }

}
