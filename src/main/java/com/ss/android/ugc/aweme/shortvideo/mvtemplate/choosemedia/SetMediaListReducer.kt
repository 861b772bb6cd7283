/*
 * Replaces the picker's media list with a new one, stamping each incoming item with its index (the
 * first item gets 0) and raising the list counter so the state reads as changed.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem

class SetMediaListReducer(val mediaList: ArrayList<ChooseMediaItem>) :
    (ChooseMediaState) -> ChooseMediaState {

    override fun invoke(state: ChooseMediaState): ChooseMediaState {
        // The current state's list object is reused: it is cleared and refilled here, so anything
        // holding that object sees the new items.
        val newMediaList = state.mediaListState.mediaList
        newMediaList.clear()
        // Each item records its place in the new list
        for ((index, value) in mediaList.withIndex()) {
            value.position = index
        }
        newMediaList.addAll(mediaList)
        return state.copy(
            mediaListState = state.mediaListState.copy(
                mediaList = newMediaList,
                value = state.mediaListState.value + 1
            )
        )
    }

}
