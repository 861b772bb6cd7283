/*
 * Holds the search results for a staggered grid and gives each position a row type: product,
 * video, or a footer after the last item. Callers add pages with appendItems, show the footer with
 * displayFooterBtn, and hide it with onNoResult or clear, and every change redraws the whole list.
 * Only video rows are bound with data, and they get the page listener wrapped as a Function3 over
 * AwemeData.
 */
package com.ss.android.ugc.aweme.visionsearch.ui.bottom.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.visionsearch.model.data.AwemeData
import com.ss.android.ugc.aweme.visionsearch.model.data.SearchModel
import com.ss.android.ugc.aweme.visionsearch.model.data.SpuResultItem

/**
 * The result rows (videos, products) and, once a page came in, a footer across both columns.
 */
class VisionSearchResultAdapter(private val listener: Function3<View, SearchModel, Int, Unit>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Results in display order; when shown, the footer sits at position items.size.
     */
    private val items = mutableListOf<SearchModel>()
    /**
     * When true, getItemCount adds one row past the items.
     */
    private var showFooter = false

    /**
     * Counts results only, unlike getItemCount, which adds the footer.
     */
    fun getCount(): Int = items.size

    /** The video's place among all results of the query; 0 for other rows. */
    fun getItem(index: Int): Int = (items.getOrNull(index) as? AwemeData)?.absolutePos ?: 0

    /**
     * Returns the live list itself, so later appends or clear show through it.
     */
    fun getData(): List<SearchModel> = items

    fun clear() {
        items.clear()
        showFooter = false
        notifyDataSetChanged()
    }

    fun appendItems(list: List<SearchModel>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun onNoResult() {
        showFooter = false
        notifyDataSetChanged()
    }

    fun displayFooterBtn() {
        showFooter = true
        notifyDataSetChanged()
    }

    /**
     * For example, 5 items with the footer on give 6 rows, and position 5 is the footer.
     */
    override fun getItemCount(): Int = items.size + if (showFooter) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        // Checked first so the footer position never indexes items.
        position >= items.size -> TYPE_FOOTER
        // Every result that is not a product, videos included, gets TYPE_VIDEO.
        items[position] is SpuResultItem -> TYPE_PRODUCT
        else -> TYPE_VIDEO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_PRODUCT -> VisionSearchItemProductViewHolder(inflater.inflate(R.layout.vision_search_item_product, parent, false))
            TYPE_FOOTER -> {
                val footer = inflater.inflate(R.layout.vision_search_item_footer, parent, false)
                (footer.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
                // A plain holder, because the footer has no data to bind.
                object : RecyclerView.ViewHolder(footer) {}
            }
            else -> VisionSearchItemVideoViewHolder(inflater.inflate(R.layout.vision_search_item_video, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Product and footer rows keep their inflated layout and get no data here.
        if (holder is VisionSearchItemVideoViewHolder) {
            // Rows typed as video must hold AwemeData, or this cast throws.
            holder.bind(items[position] as AwemeData, object : kotlin.jvm.functions.Function3<View, AwemeData, Int, Unit> {
                override fun invoke(view: View, data: AwemeData, index: Int) = listener(view, data, index)
            })
        }
    }

    companion object {
        const val TYPE_VIDEO = 0
        const val TYPE_PRODUCT = 1
        const val TYPE_FOOTER = 2
    }
}
