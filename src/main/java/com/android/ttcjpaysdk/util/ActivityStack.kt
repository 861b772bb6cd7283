/*
 * Holds one process-wide, mutable stack of activities, exposed to Java as a static field.
 */
package com.android.ttcjpaysdk.util

import android.app.Activity
import java.util.Stack

object ActivityStack {
    @JvmField
    var activities: Stack<Activity> = Stack()
}
