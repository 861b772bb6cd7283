/*
 * Declares deprecated page-control bridge methods for subclasses to implement; each annotation
 * binds a method to a bridge name, and most are marked with public privilege.
 */
package com.bytedance.sdk.bridge.js

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONObject

@Deprecated("")
abstract class AbstractPageBridge{

    @BridgeMethod(value = "close", privilege = "public")
    abstract fun close()

    @BridgeMethod(value = "setSwipeEnabled", privilege = "public")
    abstract fun setSwipeEnabled()

    @BridgeMethod(value = "setSwipeDisabled", privilege = "public")
    abstract fun setSwipeDisabled()

    /**
     * This is the only method here without an explicit privilege, so the annotation's default
     * value applies.
     */
    @BridgeMethod("setTitle")
    abstract fun setTitle(@BridgeParam("title") title: String, @BridgeParam("__all_params__") params: JSONObject)

    /**
     * 界面可见
     */
    @BridgeMethod(value = "onPageVisible", privilege = "public")
    abstract fun onPageVisible(@BridgeContext context: IBridgeContext)

    /**
     * 界面不可见
     */
    @BridgeMethod(value = "onPageInvisible", privilege = "public")
    abstract fun onPageInvisible(@BridgeContext context: IBridgeContext)
}
