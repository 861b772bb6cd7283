/*
 * Builds the vision search entrance title view and fills it from a feed item. createEntranceView
 * inflates the layout through the X2CItemFeed registry, binds the icon, title, subtitle and tint
 * views into fields, and picks a tint drawable from an experiment value. checkAweme then loads the
 * icon, sets the texts and applies the item's text color through those fields, so it changes
 * nothing until they are bound.
 */
package com.ss.android.ugc.aweme.search.visionsearch

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bytedance.ies.abmock.ABMockManager
import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.bytedance.lighten.core.Lighten
import com.bytedance.lighten.loader.SmartImageView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ugc.aweme.feed.experiment.RelatedSearchShowLayerExperiment
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.model.search.VisionSearch
import com.ss.android.ugc.aweme.lego.core.LegoRegistry
import com.ss.android.ugc.aweme.legoImp.inflate.X2CItemFeed

class VisionSearchTitleView(resourceId: View, viewId: Int, isSearchPage: Boolean) : BaseVisionSearchView(resourceId, viewId, true) {

    var iconImage: SmartImageView? = null
    var titleText: DmtTextView? = null
    var subtitleText: DmtTextView? = null

    var tintImage: ImageView? = null

    override fun createEntranceView(): View {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 164624)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
        val contentView: View

        // Inflates the entrance layout and binds its child views
        val inflateResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 164623)
        // A view supplied by PatchProxy leaves the four view fields unbound here.
        if (inflateResult.isSupported) {
            contentView = inflateResult.result as View
        } else {
            contentView = LegoRegistry.get(X2CItemFeed::class.java)
                .getView(context, 2131691665)
            iconImage = contentView.findViewById(2131177579)
            titleText = contentView.findViewById(2131171295)
            subtitleText = contentView.findViewById(2131174783)
            tintImage = contentView.findViewById(2131177576)
        }
        // A show_related_search_layer value of 1 selects one tint drawable; any other value
        // selects the other.
        if (ABMockManager.getInstance().getIntValue(RelatedSearchShowLayerExperiment::class.java, true, "show_related_search_layer", 31744, 1) == 1) {
            tintImage?.setImageResource(2130845827)
        } else {
            tintImage?.setImageResource(2130845826)
        }


        return contentView
    }

    override fun checkAweme(aweme: Aweme) {
        if (PatchProxy.proxy(arrayOf(aweme), this, patchRedirect, false, 164622).isSupported) {
            return
        }
        // Falls back to a new VisionSearch so later reads need no null check on the object itself.
        val visionSearch = aweme.visionSearch ?: VisionSearch()
        visionSearch.iconUrl?.uri?.apply {
            // Resizes to the icon's current size, using 0 for a missing view; before layout both
            // sides are also 0.
            Lighten.load(Uri.parse(this)).into(iconImage).resize(iconImage?.width
                ?: 0, iconImage?.height ?: 0).tag("VisionSearchTitleView").display()
        }
        // If parseColor throws on the color string, mTextColor is null and the texts and tint keep
        // their current colors.
        val mTextColor = try {
            Color.parseColor(visionSearch?.textColor)
        } catch (e: Exception) {
            null
        }

        titleText?.apply {
            // A null or empty title shows a string resource instead.
            text = if (visionSearch.title.isNullOrEmpty()) this.context.getString(2131565419) else visionSearch?.title
            mTextColor?.let {
                setTextColor(it)
            }
        }

        subtitleText?.apply {
            // A subtitle "Shoes" shows as " | Shoes"; a null or empty one clears the text.
            text = if (visionSearch.subTitle.isNullOrEmpty()) "" else " | ${visionSearch?.subTitle}"
            mTextColor?.let {
                setTextColor(it)
            }
        }
        tintImage?.apply {
            mTextColor?.let {
                setColorFilter(it)
            }
        }
    }

    override fun reset() {
    }

    /**
     * Returns the tint image rather than the loaded icon.
     */
    override fun getIconView(): View? {
        return tintImage
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
