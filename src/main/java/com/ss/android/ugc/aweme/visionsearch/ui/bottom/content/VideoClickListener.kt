/*
 * Reports a click on a video item to ClickAgent, then passes the clicked view, the bound AwemeData
 * and the holder's current layout position to the callback.
 */
package com.ss.android.ugc.aweme.visionsearch.ui.bottom.content

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ugc.aweme.visionsearch.model.data.AwemeData
import kotlin.jvm.functions.Function3

class VideoClickListener(private val holder: VisionSearchItemVideoViewHolder, private val listener: Function3<View, AwemeData, Int, Unit>, private val aweme: AwemeData) :
    View.OnClickListener {
    override fun onClick(v: View) {
        ClickAgent.onClick(v)
        listener.invoke(v, aweme, holder.layoutPosition)
    }
}
