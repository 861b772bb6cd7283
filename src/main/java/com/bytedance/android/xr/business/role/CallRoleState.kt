/*
 * Holds the process-wide current call role; null until something assigns it.
 */
package com.bytedance.android.xr.business.role

object CallRoleState {

    val TAG = CallRoleState::class.java.simpleName

    var role: CallRole.RoleType? = null
}
