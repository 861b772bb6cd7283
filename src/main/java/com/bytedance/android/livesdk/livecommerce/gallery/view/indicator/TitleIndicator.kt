/*
 * Shows the title of the selected gallery page as text. An inner page-change listener, exposed for
 * a ViewPager to register, looks up each selected page's title in the host's config and shows it,
 * or hides the view when there is none.
 */
package com.bytedance.android.livesdk.livecommerce.gallery.view.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.bytedance.android.livesdk.livecommerce.gallery.host.TransferHost

class TitleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    @JvmField
    var transferHost: TransferHost? = null
    @JvmField
    val mInternalPageChangeListener: ViewPager.OnPageChangeListener = InternalPageChangeListener(this)

    private class InternalPageChangeListener(private val indicator: TitleIndicator) : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            //预览时预览数量不能超过传入图片数量
            val count = indicator.transferHost?.getTransferConfig()?.imageCount ?: Integer.MAX_VALUE
            val config = if (indicator.transferHost != null) indicator.transferHost!!.getTransferConfig() else null
            val title = config?.getTitle(position % count)
            if (title != null && title.isNotEmpty()) {
                indicator.text = title
            } else {
                indicator.visibility = View.GONE
            }

        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }
}
