/*
 * Re-enables the cashier's confirm button through DisplayUtils.applyButtonStyle (20 in wallet,
 * balance or add-card mode, else 24), then re-enables the pay-type items if an adapter exists.
 */
package com.android.ttcjpaysdk.fragment

import com.android.ttcjpaysdk.util.DisplayUtils

class ConfirmButtonRefreshRunnable(private val fragment: CashierFragment) : Runnable {
    override fun run() {
        val confirmButton = fragment.confirmButton
        DisplayUtils.applyButtonStyle(
            confirmButton,
            fragment.isTimerShown(),
            true,
            if (fragment.isWalletMode() || fragment.isBalanceMode() || fragment.isAddCardMode()) 20 else 24
        )
        fragment.payTypeAdapter?.setItemsEnabled(true)
    }
}
