package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.aweme.mediachoose.album.MediaChooser

/**
 * Grid of the gallery's media. A tap hands the position to the chooser's callback; chosen items
 * show their order number.
 */
class MvImageChooseAdapter(private val chooser: MediaChooser) : RecyclerView.Adapter<MvImageChooseAdapter.ItemHolder>() {

    /** One gallery item; position is its place in the media list, selectOrder 0 when not chosen. */
    class ChooseMediaItem(
        val path: String,
        val mimeType: String?,
        val durationMs: Long,
        val width: Int,
        val height: Int,
        private val video: Boolean
    ) {
        var position: Int = 0
        var selectOrder: Int = 0

        fun isVideo(): Boolean = video
    }

    class ItemHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    var items: List<ChooseMediaItem> = emptyList()

    /** A long press previews the item at this position. */
    var onPreview: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = TextView(parent.context)
        view.gravity = Gravity.CENTER
        view.setTextColor(Color.WHITE)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.resources.displayMetrics.widthPixels / 4)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        val name = item.path.substringAfterLast('/')
        holder.textView.text = if (item.selectOrder > 0) "${item.selectOrder} $name" else name
        holder.textView.setBackgroundColor(if (item.selectOrder > 0) Color.rgb(254, 44, 85) else if (item.isVideo()) Color.DKGRAY else Color.GRAY)
        holder.textView.setOnClickListener { chooser.select(holder.adapterPosition) }
        holder.textView.setOnLongClickListener {
            onPreview?.invoke(holder.adapterPosition)
            onPreview != null
        }
    }

    override fun getItemCount(): Int = items.size
}
