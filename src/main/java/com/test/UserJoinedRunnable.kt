package com.test

import android.widget.Toast

/**
 * Runs on the main thread when another user joins the debug room: counts the joins and tells so.
 */
class UserJoinedRunnable(private val activity: XRtcLiveCoreActivity) : Runnable {
    override fun run() {
        activity.counter++
        Toast.makeText(activity, "onUserJoined ${activity.counter}", Toast.LENGTH_SHORT).show()
    }
}
