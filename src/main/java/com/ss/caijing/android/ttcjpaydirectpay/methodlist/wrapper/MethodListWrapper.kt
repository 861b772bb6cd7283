package com.ss.caijing.android.ttcjpaydirectpay.methodlist.wrapper

import com.ss.caijing.android.ttcjpaydirectpay.style.PayTypeItem

/**
 * The pay type list of the direct pay sheet.
 */
class MethodListWrapper {
    /**
     * Told which selectable pay type the user tapped.
     */
    interface MethodItemListener {
        fun onMethodSelected(item: PayTypeItem)
    }
}
