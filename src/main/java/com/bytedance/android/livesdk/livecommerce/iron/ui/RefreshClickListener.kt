/*
 * A click handler that asks the fragment's view model, if present, to refresh.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.view.View

internal class RefreshClickListener(
    private val fragment: ECSkuDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel?.refresh()
    }
}
