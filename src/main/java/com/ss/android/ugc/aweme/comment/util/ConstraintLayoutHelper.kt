/*
 * Edits constraints on a ConstraintLayout through a ConstraintSet copied from the layout's current
 * state. getBuilder lazily creates one Builder per helper and re-copies the layout into
 * editableConstraintSet on every call. The Builder's chained methods then change only that
 * editable set. A separate base set is captured once, at construction.
 */
package com.ss.android.ugc.aweme.comment.util

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class ConstraintLayoutHelper(val layout: ConstraintLayout){

    private val baseConstraintSet = ConstraintSet()
    val editableConstraintSet = ConstraintSet()

    init {
        baseConstraintSet.clone(layout)
    }

    private var builder: Builder? = null

    /**
     * Returns the shared builder after refreshing the editable set from the current layout.
     */
    fun getBuilder(): Builder? {
        synchronized(Builder::class.java) {
            if (builder == null) {
                builder = Builder()
            }
        }
        // The copy runs on every call, so edits made to editableConstraintSet since the previous
        // getBuilder call are overwritten by the layout's current constraints.
        editableConstraintSet.clone(layout)
        return builder
    }

    inner class Builder {

        fun connectTopToBottom(fromId: Int, toId: Int) : Builder {
            editableConstraintSet.connect(fromId, ConstraintSet.TOP, toId, ConstraintSet.BOTTOM)
            return this
        }
    }
}
