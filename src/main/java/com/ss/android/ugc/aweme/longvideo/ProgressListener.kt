/*
 * Callback that receives progress as a float percent value.
 */
package com.ss.android.ugc.aweme.longvideo

interface ProgressListener {
    fun onProgressChanged(percent: Float)
}
