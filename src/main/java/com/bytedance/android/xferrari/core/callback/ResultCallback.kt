/*
 * Delivers one untyped, possibly null result to a caller.
 */
package com.bytedance.android.xferrari.core.callback

interface ResultCallback {
    fun onResult(result: Any?)
}
