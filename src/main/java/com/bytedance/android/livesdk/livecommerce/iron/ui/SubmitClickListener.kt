/*
 * A click handler that closes the dialog through the fragment's animated hide.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.view.View

internal class SubmitClickListener(
    private val fragment: ECSkuDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.hideWithAnimation()
    }
}
