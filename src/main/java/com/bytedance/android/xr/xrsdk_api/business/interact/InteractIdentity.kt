/*
 * Declares one getter returning a non-null id, extended by InteractListener and UserService.
 */
package com.bytedance.android.xr.xrsdk_api.business.interact

/**
 * 实现此接口的类，关联interactId
 */
interface InteractIdentity {
    fun getInteractId(): String
}
