/*
 * Adapts a no-argument lambda to View.OnClickListener, reporting each click to ClickAgent before
 * running it.
 */
package com.ss.android.ugc.aweme.commerce.sdk.player

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent

class ClickListenerWrapper(private val listener: () -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        ClickAgent.onClick(v)
        listener.invoke()
    }

}
