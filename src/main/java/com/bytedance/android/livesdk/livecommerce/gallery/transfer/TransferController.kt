/*
 * Shows the gallery in a full-screen black Dialog that holds a ViewPager with a TitleIndicator at
 * the bottom. The controller is both the adapter's host and the image binder, and bindImage loads
 * a page's URL into its TransferImage through Fresco. Pictures load lazily in three ways: the
 * preload callback binds the start page's neighbour, a posted task binds the start page itself,
 * and each page selection binds that page and forwards the position to the config's listener.
 */
package com.bytedance.android.livesdk.livecommerce.gallery.transfer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.android.live.core.utils.fresco.FrescoImageBuilder
import com.bytedance.android.livesdk.livecommerce.gallery.host.TransferHost
import com.bytedance.android.livesdk.livecommerce.gallery.transfer.adapter.GalleryAdapter
import com.bytedance.android.livesdk.livecommerce.gallery.transfer.adapter.TransferAdapter
import com.bytedance.android.livesdk.livecommerce.gallery.view.image.TransferImage
import com.bytedance.android.livesdk.livecommerce.gallery.view.indicator.TitleIndicator

/**
 * The full-screen picture browser: a pager of pictures with the current picture's title over it.
 * It loads the start page, the preloaded neighbour, and each page as it is selected.
 */
class TransferController(private val context: Context, private val config: TransferConfig) : TransferHost {
    val pager = ViewPager(context)
    val titleIndicator = TitleIndicator(context)
    val adapter = GalleryAdapter(this, config.imageCount, config.startPosition)
    private var dialog: Dialog? = null

    fun getTransConfig(): TransferConfig? = config

    fun getHost(position: Int): TransferHost = this

    override fun getTransferConfig(): TransferConfig? = config

    override fun bindImage(image: TransferImage, position: Int) {
        image.position = position
        // A position past the URL list still has its position set but loads nothing.
        val url = config.imageUrls.getOrNull(position) ?: return
        FrescoImageBuilder.create(context).setUrl(url).into(image)
    }

    private fun bindPage(position: Int) {
        // If the adapter returns no image for the position, nothing is bound.
        adapter.getImage(position)?.let { bindImage(it, position) }
    }

    fun show() {
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.BLACK)
        root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        titleIndicator.setTextColor(Color.WHITE)
        titleIndicator.transferHost = this
        root.addView(titleIndicator, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        adapter.preloader = object : TransferAdapter.OnPreloadListener {
            override fun onPreloadItemCreated() {
                val start = config.startPosition
                // The page after the start is preferred, and on the last page the one before is
                // used instead. With 5 pictures starting at 4, page 3 is bound; with 1 picture
                // starting at 0, position -1 is passed on.
                bindPage(if (start + 1 < config.imageCount) start + 1 else start - 1)
            }
        }
        pager.adapter = adapter
        pager.addOnPageChangeListener(titleIndicator.mInternalPageChangeListener)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                bindPage(position)
                config.pageChangeListener?.onPageSelected(position)
            }
        })
        // When the start page is 0 the pager is already there and reports no selection, so the
        // indicator is told of the start page directly on the next line.
        pager.currentItem = config.startPosition
        titleIndicator.mInternalPageChangeListener.onPageSelected(config.startPosition)
        dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).also {
            it.setContentView(root)
            it.show()
        }
        // Posted to the pager's queue so it runs after show() returns, once the dialog content has
        // been set and the pager has had a chance to build its pages.
        pager.post { bindPage(config.startPosition) }
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * False before show() and after the dialog is dismissed.
     */
    fun isShowing(): Boolean = dialog?.isShowing == true
}
