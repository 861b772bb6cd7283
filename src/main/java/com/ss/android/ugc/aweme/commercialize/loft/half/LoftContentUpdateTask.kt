/*
 * Puts new text into the view's adapter, refreshes the list and then moves the view below its
 * place.
 */
package com.ss.android.ugc.aweme.commercialize.loft.half

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LoftContentUpdateTask(private val view: LoftView, private val content: String) : Runnable {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 73659).isSupported) {
            view.adapter.content = content
            view.adapter.notifyDataSetChanged()
            // Height is read when the task runs, so a height of 600 gives translationY 600; before
            // layout the height is 0 and the view does not move.
            view.translationY = view.height.toFloat()
        }
    }
}
