/*
 * Contract for showing, delay-showing, hiding and dismissing a pendant, plus lifecycle-bound
 * observation; its companion object Singleton is empty.
 */
package com.ss.android.ugc.aweme.pendant

import androidx.lifecycle.LifecycleOwner

interface PendantController {

    fun show()

    fun showWithDelay(delay: Long)

    fun observe(owner: LifecycleOwner, callback: (Pendant) -> Unit)

    fun hide()

    fun isShowing(): Boolean

    fun dismiss()

    companion object Singleton

}
