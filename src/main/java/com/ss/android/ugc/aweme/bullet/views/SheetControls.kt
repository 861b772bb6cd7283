package com.ss.android.ugc.aweme.bullet.views

/**
 * What the dialog can ask of the sheet it shows.
 */
interface SheetControls {
    fun collapse()

    fun hideConfirmed()

    fun hideSilently()
}
