package com.bytedance.android.xr.statemachine.trace

import android.os.Message
import com.bytedance.android.xr.trace.TraceNode

/**
 * A state of a TraceStateMachine. handleMessage returns false to pass the message to the parent
 * state.
 */
open class TraceState : TraceNode {
    open fun getName(): String = javaClass.simpleName

    open fun enter() = Unit

    open fun onExit() = Unit

    open fun handleMessage(message: Message?): Boolean = false

    override fun getLabel(): String = getName()

    override fun toString() = getName()
}
