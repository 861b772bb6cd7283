/*
 * Callback for an export that reports either success or cancellation.
 */
package com.ss.android.ugc.aweme.port.`in`

public interface ExportCallback {
    public fun onSuccess()
    public fun onCancel()
}
