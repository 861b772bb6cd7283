/*
 * Same rule as ChannelChecker: ready means the keyguard is locked, as reported by
 * SystemInteractManager.
 */
package com.bytedance.android.xr.business.incoming

import com.bytedance.android.xr.utils.SystemInteractManager

object NetworkChecker : Checker {
        override fun isReady(): Boolean {
            SystemInteractManager.instance
            return if (SystemInteractManager.isKeyguardLocked()) {
                true
            } else {
                false
            }
        }
    }
