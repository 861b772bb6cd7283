package com.bytedance.android.xr.mvp.ui

import com.bytedance.android.xr.mvp.state.CallState

/**
 * The call screen's UI per call state: an action is set for a state and runs when the screen
 * changes to it. A state without an action changes nothing.
 */
class VideoUIState {
    private val actions = HashMap<CallState, () -> Unit>()

    var state: CallState? = null
        private set

    fun setState(state: CallState, action: () -> Unit) {
        actions[state] = action
    }

    fun changeState(state: CallState) {
        this.state = state
        actions[state]?.invoke()
    }
}
