/*
 * Holds a mutable horizontal and vertical integer offset, both starting at 0.
 */
package com.ss.android.ugc.aweme.im.sdk.share.panel

class PanelOffset {
    var offsetX: Int = 0

    var offsetY: Int = 0
}
