/*
 * Supplies a pooled VelocityTracker from obtain() each time it is invoked.
 */
package com.ss.android.ugc.aweme.views

import android.view.VelocityTracker
import kotlin.jvm.functions.Function0

object VelocityTrackerFactory : Function0<VelocityTracker> {
    override fun invoke(): VelocityTracker  = VelocityTracker.obtain()

}
