/*
 * Base state that carries the StateCommand its handlers call into.
 */
package com.bytedance.android.xr.statemachine

import com.bytedance.android.xr.statemachine.trace.TraceState

open class BaseState(iCommand: StateCommand) : TraceState() {

    var command: StateCommand = iCommand
}
