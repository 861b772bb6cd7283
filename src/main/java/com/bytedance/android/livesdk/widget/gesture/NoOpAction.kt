/*
 * Completion callback that does nothing, for subscriptions that need one.
 */
package com.bytedance.android.livesdk.widget.gesture

import io.reactivex.functions.Action

object NoOpAction : Action {
    override fun run() = Unit
}
