/*
 * Binds one video result row from the result's aweme: the description, the author nickname, and
 * the like count passed through the adapt UI API's getItem, with the row's tap routed through
 * VideoClickListener.
 */
package com.ss.android.ugc.aweme.visionsearch.ui.bottom.content

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.visionsearch.VisionSearchServices
import com.ss.android.ugc.aweme.visionsearch.model.data.AwemeData

/**
 * A found video: its text, author and likes; a tap hands it to the page's click listener.
 */
class VisionSearchItemVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val descView: TextView = itemView.findViewById(R.id.tv_vision_search_video_desc)
    private val authorView: TextView = itemView.findViewById(R.id.tv_vision_search_video_author)
    private val diggView: TextView = itemView.findViewById(R.id.tv_vision_search_video_digg)

    fun bind(data: AwemeData, listener: kotlin.jvm.functions.Function3<View, AwemeData, Int, Unit>) {
        // A result without an aweme returns before anything is set, so a recycled row keeps its
        // earlier texts and click listener.
        val aweme = data.commonData.aweme ?: return
        descView.text = aweme.desc
        // A missing author shows empty text instead of the previous row's name.
        authorView.text = aweme.author?.nickname ?: ""
        // A missing statistics object or count counts as 0; the count is converted with toInt
        // before getItem.
        diggView.text = VisionSearchServices.getAdaptUiApi().getItem(aweme.statistics?.diggCount?.toInt() ?: 0)
        // Each bind replaces the click listener of the row's earlier item.
        itemView.setOnClickListener(VideoClickListener(this, listener, data))
    }
}
