/*
 * Implements IShowStatus from two constructor values: any nonzero status counts as active, and
 * enabled is returned unchanged.
 */
package com.bytedance.android.livesdk.livecommerce.model

import com.bytedance.android.livesdkapi.commerce.IShowStatus

class ShowStatus(private val status: Int, private val enabled: Boolean) : IShowStatus {
    override val isActive: Boolean
        get() = status != 0

    override val isEnabled: Boolean
        get() = enabled
}
