/*
 * Reports ready exactly when SystemInteractManager says the keyguard is locked, and not ready
 * otherwise.
 */
package com.bytedance.android.xr.business.incoming

import com.bytedance.android.xr.utils.SystemInteractManager

object ChannelChecker : Checker {
        override fun isReady(): Boolean {
            SystemInteractManager.instance
            return if (SystemInteractManager.isKeyguardLocked()) {
                true
            } else {
                false
            }
        }
    }
