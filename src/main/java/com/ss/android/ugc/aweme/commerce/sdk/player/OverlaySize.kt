/*
 * Pairs an overlay's width and height as one immutable value.
 */
package com.ss.android.ugc.aweme.commerce.sdk.player

data class OverlaySize(val width: Int, val height: Int)
