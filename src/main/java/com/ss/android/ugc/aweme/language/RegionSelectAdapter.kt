/*
 * Lists RegionModel rows for the region dialog. onBindViewHolder hands each row's model, the
 * shared onItemSelected callback and selectedModel to RegionSelectViewHolder.build, which draws
 * the row and wires its click. The models setter only stores the list, so the dialog fills all
 * three properties on a fresh adapter before attaching it.
 */
package com.ss.android.ugc.aweme.language

import com.ss.android.ugc.aweme.R
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RegionSelectAdapter : RecyclerView.Adapter<RegionSelectViewHolder>() {
    var models = listOf<RegionModel>()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 129065).isSupported) {
                return
            }
            field = value
        }
    var onItemSelected: ((RegionModel) -> Unit)? = null
    /**
     * Used only to colour the matching row; it does not filter models.
     */
    var selectedModel: RegionModel? = null
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RegionSelectViewHolder {
        val proxy = PatchProxy.proxy(arrayOf<Any>(viewGroup, Integer.valueOf(i)), this, changeQuickRedirect, false, 129066)
        // attachToRoot is false because RecyclerView adds the row view itself.
        return if (proxy.isSupported) proxy.result as RegionSelectViewHolder else RegionSelectViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.row_region_dialog, viewGroup, false))
    }

    override fun onBindViewHolder(vh: RegionSelectViewHolder, i: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(vh, Integer.valueOf(i)), this, changeQuickRedirect, false, 129068).isSupported) {
            return
        }
        vh.build(models[i],
                onItemSelected,
                selectedModel)
    }

    override fun getItemCount(): Int {
        val proxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 129067)
        // The row count follows models, so the indexes given to onBindViewHolder stay inside the
        // list.
        return if (proxy.isSupported) (proxy.result as Int) else models.size
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
