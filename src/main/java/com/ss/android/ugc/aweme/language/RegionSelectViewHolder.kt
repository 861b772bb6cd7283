/*
 * Draws one row of the region dialog and routes its clicks. build shows either the none row or a
 * "[code]name" row, colours it by comparing it with the selected model, and sets a listener on the
 * root layout. Both listener types call ClickAgent.onClick(view) and then pass the row's model to
 * the callback, which may be null.
 */
package com.ss.android.ugc.aweme.language

import com.ss.android.ugc.aweme.R
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RegionSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The views are looked up once per holder and reused on every rebind.
     */
    private val regionText: DmtTextView = itemView.findViewById(R.id.region_text)
    private val rootLayout: LinearLayout = itemView.findViewById(R.id.root_layout)
    internal fun build(item: RegionModel,
                       onClickListener: Function1<RegionModel, Unit>?,
                       selectedModel: RegionModel?) {
        // A supported PatchProxy call leaves the row with its previous text, colour and listener.
        if (PatchProxy.proxy(arrayOf<Any?>(item, onClickListener, selectedModel), this, changeQuickRedirect, false, 129105).isSupported) {
            return
        }
        // The none row takes the highlighted colour, dark_view_color, only when nothing is
        // selected.
        if (item is NoneRegionModel) {
            regionText.setText("*NONE*")
            regionText.setTextColor(ContextCompat.getColor(itemView.context, if (selectedModel != null) R.color.dark_light else R.color.dark_view_color))
            rootLayout.setOnClickListener(NoneItemClickListener(onClickListener, item))
            return
        }
        regionText.text = "[${item.code}]${item.name}"
        // Codes match case-insensitively, so code "ab" is highlighted when "AB" is selected; a
        // null selection highlights no regular row.
        regionText.setTextColor(ContextCompat.getColor(itemView.context, if (item.code.equals(selectedModel?.code, true)) R.color.dark_view_color else R.color.dark_light))
        rootLayout.setOnClickListener(ItemClickListener(onClickListener, item))
    }

    /**
     * Listener for the none row; it behaves the same as ItemClickListener.
     */
    class NoneItemClickListener(
            private val onClickListener: Function1<RegionModel, Unit>?,
            private val model: RegionModel
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 129103).isSupported) {
                return
            }
            ClickAgent.onClick(view)
            // With a null callback, the click only reaches ClickAgent.
            onClickListener?.invoke(model)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class ItemClickListener(
            private val onClickListener: Function1<RegionModel, Unit>?,
            private val model: RegionModel
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 129104).isSupported) {
                return
            }
            ClickAgent.onClick(view)
            onClickListener?.invoke(model)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
