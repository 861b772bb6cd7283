/*
 * Serializable callback whose granted and denied hooks do nothing.
 */
package com.soltanor.android.common.permission

import java.io.Serializable

class PermissionCallback : Serializable {
    fun onGranted() {

    }
    fun onDenied() {

    }
}
