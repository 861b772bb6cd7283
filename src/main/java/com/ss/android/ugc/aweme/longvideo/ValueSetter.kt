/*
 * Setter contract taking a float ratio and an integer index.
 */
package com.ss.android.ugc.aweme.longvideo

interface ValueSetter {
    fun setRatio(ratio: Float)

    /**
     * 设置一个新的index
     */
    fun setIndex(index: Int)
}
