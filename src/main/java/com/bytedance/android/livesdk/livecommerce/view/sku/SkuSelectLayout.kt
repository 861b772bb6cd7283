/*
 * Builds a set of SKU choice chips under one title TextView and tracks at most one selected
 * choice. setSkuData() rebuilds the children: child 0 is the title and child i+1 is the chip for
 * list entry i. updateAllItemViewState(), updateSelection() and selectById() all rely on that
 * order. A chip click toggles or moves the selection, restyles the chips and passes this layout's
 * index and the new selection to the listener. updateSelection() resets each choice's enabled flag
 * by asking a resolver whether the selection across all layouts stays valid with that choice put
 * at this layout's slot.
 */
package com.bytedance.android.livesdk.livecommerce.view.sku

import com.bytedance.android.livesdk.R

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SkuSelectLayout(context: Context) : SkuBaseLayout(context) {
    /**
     * value is compared to decide selection and text is displayed; updateSelection() changes
     * enabled.
     */
    class SkuItemInfo(val value: String, val text: String, var enabled: Boolean)

    /**
     * Count of non-chip children before the chips; always 1 (the title), so a chip's view index is
     * its list index + 1.
     */
    private val headerCount: Int
    /**
     * Set only by setSkuData(); selectById() reads it directly, so calling it first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var skuItemInfoList: List<SkuItemInfo>
    /**
     * Position of this layout among its siblings; it is the slot used in the selected-id array and
     * is passed to the click listener.
     */
    private var skuItemLayoutIndex: Int = 0
    private var supportCancel = false
    private var selectedItemInfo: SkuItemInfo? = null
    private var onSkuItemClickListener: ((Int, SkuItemInfo?) -> Unit)? = null

    private var itemPaddingHorizontal: Int = 0
    private var itemPaddingVertical: Int = 0
    private var titlePaddingHorizontal: Int = 0
    private var titlePaddingTop: Int = 0
    private var titlePaddingBottom: Int = 0

    private var skuTitle = ""

    private var pendingSelection = false

    init {
        setSupportTitle(true)
        setSupportCancle(true)
        setVerticalSpace(LiveCommerceUtils.dp2px(context, 8F))
        setHorizontalSpace(LiveCommerceUtils.dp2px(context, 8F))
        setTitleToItemViewSpace(LiveCommerceUtils.dp2px(context, 12F))
        titlePaddingTop = context.resources.getDimensionPixelOffset(R.dimen.oa)
        titlePaddingBottom = context.resources.getDimensionPixelOffset(R.dimen.o_)
        itemPaddingHorizontal = LiveCommerceUtils.dp2px(context, 16F)
        itemPaddingVertical = LiveCommerceUtils.dp2px(context, 8F)
        headerCount = 1
        skuTitle = ""
        this.supportCancel = true
    }

    /**
     * Enabled chips whose value equals the selected value get the selected color and drawable, and
     * other enabled chips get the normal pair. Disabled chips get a third color with the normal
     * background, even when they match the selection.
     */
    fun updateItemStyle(view: TextView, itemInfo: SkuItemInfo) {
        if(PatchProxy.proxy(arrayOf(view, itemInfo), this, changeQuickRedirect, false, 34545).isSupported) {
            return
        }
        if (itemInfo.enabled) {
            selectedItemInfo?.run {
                if (TextUtils.equals(value, itemInfo.value)) {
                    view.setTextColor(ContextCompat.getColor(context, R.color.okp))
                    view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.nd))
                    // This return keeps the selected style from being overwritten by the normal
                    // style below.
                    return
                }
            }
            view.setTextColor(ContextCompat.getColor(context, R.color.oku))
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ne))
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.okt))
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ne))
        }
    }

    fun setSkuData(skuTitle: String, skuItemInfoList: List<SkuItemInfo>) {
        if(PatchProxy.proxy(arrayOf(skuTitle, skuItemInfoList), this, changeQuickRedirect, false, 34541).isSupported) {
            return
        }
        // Old chips and their listeners are dropped, so calling again replaces rather than
        // appends; selectedItemInfo is kept, and a chip with a matching value is drawn selected.
        removeAllViews()
        pendingSelection = false
        this.skuTitle = skuTitle
        this.skuItemInfoList = skuItemInfoList
        //===========标题
        TextView(context).also {
            it.text = skuTitle
            it.includeFontPadding = false
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            it.setTextColor(ContextCompat.getColor(it.context, R.color.okv))
            it.setPadding(titlePaddingHorizontal, titlePaddingTop, titlePaddingHorizontal, titlePaddingBottom)
            it.layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(it)
        }
        // Each click listener captures its own itemInfo, so enabled flags later changed by
        // updateSelection() are seen at click time.
        skuItemInfoList.forEach { itemInfo ->
            val itemView = TextView(context)
            itemView.also {
                it.includeFontPadding = false
                it.text = itemInfo.text
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                it.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical)
                it.layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                updateItemStyle(it, itemInfo)
            }
            addView(itemView)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if(PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 34538).isSupported) {
                        return
                    }
                    // Disabled chips swallow the click without calling the listener.
                    if (!itemInfo.enabled) return
                    // A repeat click on the selected chip clears it only when cancel is supported,
                    // and restyles just that chip. A click on another chip selects it and restyles
                    // all chips so the old one loses its selected look.
                    if (selectedItemInfo != null && TextUtils.equals(selectedItemInfo?.value, itemInfo.value)){
                        if (supportCancel) {
                            selectedItemInfo = null
                            updateItemStyle(view as TextView, itemInfo)
                        }
                    } else {
                        if (itemInfo.enabled) {
                            this@SkuSelectLayout.selectedItemInfo = itemInfo
                            updateAllItemViewState()
                        }
                    }
                    // Fires for every enabled-chip click, including a repeat click on the selected
                    // chip when cancel is off, which leaves the selection unchanged.
                    onSkuItemClickListener?.invoke(skuItemLayoutIndex, this@SkuSelectLayout.selectedItemInfo)
                }
            })
        }
        requestLayout()
    }

    // 按当前选中项刷新所有SKU项的样式
    private fun updateAllItemViewState() {
        if(PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 34544).isSupported) {
            return
        }
        // The size check keeps index - headerCount inside the list; e.g. 3 items give child
        // indices 1..3, mapped to list entries 0..2.
        for (index in headerCount until childCount) {
            val itemView: View = getChildAt(index)
            if (index <= skuItemInfoList.size) {
                val itemInfo = skuItemInfoList[index - headerCount]
                updateItemStyle(itemView as TextView, itemInfo)
            }
        }
    }

    fun updateSelection(selectedIdArray: Array<String?>, resolver: SkuSelectionResolver?){
        if(PatchProxy.proxy(arrayOf(selectedIdArray, resolver), this, changeQuickRedirect, false, 34539).isSupported) {
            return
        }
        // Each trial value is written into a copy, so the caller's array is left unchanged; e.g.
        // for [red, M] at slot 1, chip L is tested with [red, L].
        val selectedIdArrayCopy = selectedIdArray.copyOf()
        for (index in headerCount until childCount) {
            // With a null resolver the loop changes nothing.
            if(resolver != null && index in headerCount..skuItemInfoList.size) {
                val itemInfo: SkuItemInfo = skuItemInfoList[index - headerCount]
                selectedIdArrayCopy[skuItemLayoutIndex] = itemInfo.value
                itemInfo.enabled = resolver.isSelectable(selectedIdArrayCopy)
                val itemView = getChildAt(index)
                // Compared against the caller's array, not the trial copy: if the current choice
                // for this slot became unselectable, the selection is dropped without calling the
                // listener.
                if(TextUtils.equals(selectedIdArray[skuItemLayoutIndex], itemInfo.value) && !itemInfo.enabled) {
                    selectedItemInfo = null
                }
                updateItemStyle(itemView as TextView, itemInfo)
            }
        }
    }

    /** Selects the choice with this id (the click path, listener included); null or an unknown id selects nothing. */
    fun selectById(id: String?) {
        id ?: return
        val index = skuItemInfoList.indexOfFirst { it.value == id }
        // This check matters because clicking the selected chip would clear it when cancel is
        // supported; a disabled match is still clicked, but its listener returns early.
        if (index >= 0 && selectedItemInfo?.value != id) {
            getChildAt(index + headerCount).performClick()
        }
    }

    /**
     * Null when nothing is selected, after a cancel click, or after updateSelection() disabled the
     * chosen value.
     */
    fun getSelectedItemInfo() = selectedItemInfo

     fun getSkuTittle() = skuTitle

    /**
     * SkuItemView点击的回调函数，第一个参数为当前SkuSelectLayout的索引，第二个参数为点击后当前选中的SkuItemInfo（未选中时为null）
     */
    fun setOnSkuItemClickListener(listener: ((Int, SkuItemInfo?) -> Unit)?) {
        onSkuItemClickListener = listener
    }

    /**
     * Defaults to 0; it should be set before clicks or updateSelection() use it as the slot index.
     */
    fun setSkuItemLayoutIndex(index: Int) {
        skuItemLayoutIndex = index
    }

    /**
     * When false, clicking the selected chip keeps it selected.
     */
    fun setSupportCancle(support: Boolean) {
        supportCancel = support
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
