package com.ss.android.ugc.aweme.bullet.views

interface SheetEventListener {
    fun onSheetStateChanged(expanded: Boolean, state: Int)
}
