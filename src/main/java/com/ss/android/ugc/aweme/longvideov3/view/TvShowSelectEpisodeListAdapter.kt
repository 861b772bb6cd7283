/*
 * Feeds a list of LongAweme episodes to TVShowEpisodeItemViewHolder rows and marks the row whose
 * eid equals selectedEid. showPadding picks one layout for all rows at once: either the footer
 * layout, padded on the right for the navigation bar, or the plain layout. Each callback first
 * lets PatchProxy answer through quickRedirect.
 */
package com.ss.android.ugc.aweme.longvideov3.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gyf.barlibrary.ImmersionBar
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.base.utils.UnitUtils
import com.ss.android.ugc.aweme.longvideov3.model.LongAweme

/**
 * A null episodes list shows no rows. selectedEid is read at each bind, so a change to it shows
 * only in rows bound afterwards.
 */
class TvShowSelectEpisodeListAdapter(
    val context: Context,
    private val episodes: List<LongAweme>?,
    var selectedEid: String?,
    val listener: View.OnClickListener,
    var showPadding: Boolean
) : RecyclerView.Adapter<TVShowEpisodeItemViewHolder>() {

    /**
     * Type 1 selects the footer layout. The value depends only on showPadding, never on position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (showPadding) 1 else 0
    }

    override fun getItemCount(): Int {
        var patch = quickRedirect;
        var result = PatchProxy.proxy(arrayOf(), this, patch, false, 135914)
        if(result.isSupported){
            return result.result as Int
        }
        return episodes?.size ?: 0
    }

    override fun onBindViewHolder(holder: TVShowEpisodeItemViewHolder, position: Int) {
        var patch = quickRedirect;
        var result = PatchProxy.proxy(arrayOf(holder, position), this, patch, false, 135913)
        if(result.isSupported){
            return;
        }
        val item = episodes?.get(position)
        holder.bind(item, selectedEid)

        // The same listener is set on every row, and it receives only the tapped view, not the
        // position or the episode.
        holder.itemView.setOnClickListener(listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TVShowEpisodeItemViewHolder {
        var patch = quickRedirect;
        var result = PatchProxy.proxy(arrayOf(parent, viewType), this, patch, false, 135912)
        if(result.isSupported){
            return result.result as TVShowEpisodeItemViewHolder
        }
        val view: View
        if (viewType == 1) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tvshow_episode_select_item_foot, parent, false)
            val padding = getNavigationPadding()
            view.setPadding(0, 0, padding, 0)
        } else {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tvshow_episode_select_item, parent, false)
        }
        return TVShowEpisodeItemViewHolder(view)
    }

    /**
     * Returns the larger of the navigation bar height and 16dp in pixels; for example, a bar
     * height of 0 where 16dp is 48px gives 48. context must be an Activity, or the cast throws
     * ClassCastException.
     */
    private fun getNavigationPadding(): Int {
        var patch = quickRedirect;
        var result = PatchProxy.proxy(arrayOf<Any>(), this, patch, false, 135911);
        if(result.isSupported){
            return result.result as Int
        }
        return Math.max(
            ImmersionBar.getNavigationBarHeight(context as Activity),
            UnitUtils.dp2px(16.0)
        )
    }


    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
