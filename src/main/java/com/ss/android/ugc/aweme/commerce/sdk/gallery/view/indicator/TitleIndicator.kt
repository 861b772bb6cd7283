/*
 * Shows the title of the selected pager page as text, taking it from transferSource's
 * transferConfig, and hides itself when there is no title. It updates only after
 * mInternalPageChangeListener has been registered on a ViewPager; the scroll callbacks do nothing.
 */
package com.ss.android.ugc.aweme.commerce.sdk.gallery.view.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.commerce.sdk.gallery.host.GalleryTransferHost

/**
 *
 *
 * 标题指示器
 *
 */
class TitleIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // 数据源
    var transferSource: GalleryTransferHost? = null

    /**
     *
     * ViewPager滑动监听器，页面切换时更新标题
     *
     */
    val mInternalPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (PatchProxy.proxy(arrayOf<Any>(position), this, patchRedirect, false, 68080).isSupported) {
                    return
                }

                // The position is wrapped by pageCount, so pageCount 3 and position 7 asks for
                // title 1. With no source or config, the MAX_VALUE fallback leaves the position
                // unchanged.
                val total = transferSource?.transferConfig?.pageCount?: Integer.MAX_VALUE
                val title = transferSource?.transferConfig?.getTitle(position%total)

                // A null transferSource gives a null title, so the indicator is hidden rather than
                // showing stale text.
                if(title.isNullOrEmpty()){
                    visibility = View.GONE
                }else{
                    text = title
                    visibility = View.VISIBLE
                }
            }
        }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
