/*
 * Immutable value of a drag state code plus full width and height, with equality over all three.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

class DragState(
        val state: Int,
        val fullWidth: Int,
        val fullHeight: Int) {
    /**
     * A state of zero counts as no drag; other codes are not interpreted here.
     */
    fun isNone(): Boolean {
        return state == 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DragState) return false

        if (state != other.state) return false
        if (fullWidth != other.fullWidth) return false
        if (fullHeight != other.fullHeight) return false

        return true
    }

    /**
     * Uses the fields equals compares, so equal states hash alike.
     */
    override fun hashCode(): Int {
        var result = state
        result = 31 * result + fullWidth
        result = 31 * result + fullHeight
        return result
    }

    override fun toString(): String {
        return "DragState(state=$state, fullWidth=$fullWidth, fullHeight=$fullHeight)"
    }
}
