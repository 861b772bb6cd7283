/*
 * Each call obtains a VelocityTracker from the platform pool.
 */
package com.ss.android.ugc.aweme.comment.widget

import android.view.VelocityTracker

object VelocityTrackerFactory : () -> VelocityTracker {

    override fun invoke(): VelocityTracker = VelocityTracker.obtain()
}
