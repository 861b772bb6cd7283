package com.bytedance.android.xferrari.util

/**
 * Declares no members and holds no state.
 */
object Holder
