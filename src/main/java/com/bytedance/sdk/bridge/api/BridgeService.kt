/*
 * Declares a service contract that initialises the bridge SDK, supplies its config and lazy
 * helper, and reports error details.
 */
package com.bytedance.sdk.bridge.api

import com.bytedance.news.common.service.manager.IService
import com.bytedance.sdk.bridge.BridgeConfig
import com.bytedance.sdk.bridge.BridgeHelper

interface BridgeService : IService {
    fun initBridgeSDK()
    fun initBridgeConfig(): BridgeConfig
    fun initBridgeLazyConfig(): BridgeHelper
    fun reportErrorInfo(errorType: String, errorMessage: String);
}
