package com.ss.android.ugc.aweme.main.dialogmanager

/**
 * Keeps track of the pop-ups over the home page, so that they do not cover one another.
 */
class HomeDialogManager {
    companion object {
        /**
         * True while a power tip banner is on screen.
         */
        var powerTipShowing: Boolean = false
    }
}
