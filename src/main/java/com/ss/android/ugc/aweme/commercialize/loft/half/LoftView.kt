/*
 * Hosts a full-size vertical RecyclerView that shows at most one text row. updateContent does not
 * act at once; it hands the text to a LoftContentUpdateTask posted to this view's queue.
 */
package com.ss.android.ugc.aweme.commercialize.loft.half

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 半屏品牌页的列表，内容更新后移到自身高度以下，等待滑入。
 */
class LoftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val adapter = ContentAdapter()

    val recyclerView = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        it.adapter = adapter
        // The adapter property is declared above, so it already exists when it is assigned here.
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun updateContent(content: String) {
        post(LoftContentUpdateTask(this, content))
    }

    class ContentAdapter : RecyclerView.Adapter<ContentAdapter.Holder>() {
        /**
         * Starts empty, so the list shows no rows until content is set.
         */
        var content: String = ""

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.text.text = content
        }

        /**
         * An empty string gives zero rows; any other content gives exactly one row.
         */
        override fun getItemCount(): Int = if (content.isEmpty()) 0 else 1
    }
}
