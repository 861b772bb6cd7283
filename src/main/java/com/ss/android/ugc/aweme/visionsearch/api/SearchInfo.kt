package com.ss.android.ugc.aweme.visionsearch.api

/**
 * The device as vision search sees it: its title, the screen rotation and the status bar height.
 */
interface SearchInfo {
    fun getTitle(): String
    fun getPosition(): Int
    fun getStatusBarHeight(): Int
}
