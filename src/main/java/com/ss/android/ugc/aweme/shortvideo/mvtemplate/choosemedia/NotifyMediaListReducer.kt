package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

// Bumps the value so observers see the same list as changed
object NotifyMediaListReducer : (ChooseMediaState) -> ChooseMediaState {

    override fun invoke(state: ChooseMediaState): ChooseMediaState {
        // mediaList stays the same instance; only value, say 5 to 6, differs.
        return state.copy(
            mediaListState = state.mediaListState.copy(
                mediaList = state.mediaListState.mediaList,
                value = state.mediaListState.value + 1
            )
        )
    }

}
