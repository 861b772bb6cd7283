/*
 * Shows a full-screen image pager in a dialog, with a title indicator at the bottom, and closes it
 * with a shrink animation. GalleryTransfer serves as its own host: the adapter and the page-change
 * listener call bindPage, which hands the page's TransferImage to onImageReady to load that
 * position's URL. show() builds a fresh root, reattaches the pager and indicator, selects the
 * start page and opens the dialog, then posts the start page's bind and its zoom-in from the
 * thumbnail rectangle. close() zooms the current image back out and dismisses only when that
 * animation ends in STATUS_LEAVE. The dialog field links show(), close() and isShowing().
 */
package com.ss.android.ugc.aweme.commerce.sdk.gallery.transfer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.ss.android.ugc.aweme.base.ImageLoader
import com.ss.android.ugc.aweme.commerce.sdk.gallery.host.GalleryTransferHost
import com.ss.android.ugc.aweme.commerce.sdk.gallery.transfer.adapter.GalleryAdapter
import com.ss.android.ugc.aweme.commerce.sdk.gallery.transfer.adapter.TransferAdapter
import com.ss.android.ugc.aweme.commerce.sdk.gallery.view.image.TransferImage
import com.ss.android.ugc.aweme.commerce.sdk.gallery.view.indicator.TitleIndicator

/**
 * 商品大图浏览：全屏的图片翻页器，底部是当前图的标题。起始页从缩略图位置放大进入，close() 缩回后关闭。
 */
class GalleryTransfer(private val context: Context, config: TransferConfig) : GalleryTransferHost {
    val transConfig: TransferConfig? = config
    override val transferConfig: TransferConfig?
        get() = transConfig
    val pager = ViewPager(context)
    val titleIndicator = TitleIndicator(context)
    /**
     * The adapter gets this object as its host, together with the page count and the start
     * position.
     */
    val adapter = GalleryAdapter(this, config.pageCount, config.startPosition)
    private var dialog: Dialog? = null
    /**
     * Loads each page's image as it becomes selected.
     */
    private val pageBinder = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            bindPage(position)
        }
    }

    /**
     * Every position is served by this same object.
     */
    fun getImageHost(position: Int): GalleryTransferHost = this

    override fun onImageReady(image: TransferImage, position: Int) {
        // getOrNull gives a null URL for a position outside the URL list instead of throwing.
        image.position = position
        ImageLoader.loadImage(image, transConfig?.imageUrls?.getOrNull(position))
    }

    private fun bindPage(position: Int) {
        adapter.getTransferImage(position)?.let { onImageReady(it, position) }
    }

    /** 从屏幕上 (left, top, width, height) 的缩略图打开 */
    fun show(left: Float, top: Float, width: Float, height: Float) {
        val config = transConfig ?: return
        // The pager and indicator are removed from any earlier root before being added here, since
        // a view can have only one parent, and this lets show() be called again.
        val root = FrameLayout(context)
        (pager.parent as? ViewGroup)?.removeView(pager)
        (titleIndicator.parent as? ViewGroup)?.removeView(titleIndicator)
        root.setBackgroundColor(Color.BLACK)
        root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        titleIndicator.setTextColor(Color.WHITE)
        titleIndicator.transferSource = this
        root.addView(titleIndicator, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        // When the adapter finishes, the neighbour of the start page is bound: start 2 of 5 binds
        // page 3, and start 4 of 5 binds page 3.
        adapter.listener = object : TransferAdapter.OnTransferListener {
            override fun onFinished() {
                val start = config.startPosition
                bindPage(if (start + 1 < config.pageCount) start + 1 else start - 1)
            }
        }
        pager.adapter = adapter
        // Removing before adding keeps each listener registered once across repeated show() calls.
        pager.removeOnPageChangeListener(titleIndicator.mInternalPageChangeListener)
        pager.addOnPageChangeListener(titleIndicator.mInternalPageChangeListener)
        pager.removeOnPageChangeListener(pageBinder)
        pager.addOnPageChangeListener(pageBinder)
        pager.currentItem = config.startPosition
        // The indicator is told the start page directly rather than waiting for a page-change
        // event from setting currentItem.
        titleIndicator.mInternalPageChangeListener.onPageSelected(config.startPosition)
        dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).also {
            it.setContentView(root)
            it.show()
        }
        // Posted so the lookup and zoom-in run after this call has set the dialog's content and
        // shown it.
        pager.post {
            bindPage(config.startPosition)
            adapter.getTransferImage(config.startPosition)?.apply {
                setStartRect(left, top, width, height)
                transformIn()
            }
        }
    }

    /** 当前图缩回缩略图位置后关闭 */
    fun close() {
        // When the current page has no image view, the dialog closes without animating.
        val image = adapter.getTransferImage(pager.currentItem)
        if (image == null) {
            dialog?.dismiss()
            return
        }
        // This replaces any listener already on that image.
        image.listener = object : TransferImage.TransferListener {
            override fun onProgress(state: Int, fraction: Float) {
            }

            override fun onStart(state: Int, position: Int, status: Int) {
            }

            override fun onEnd(state: Int, position: Int, status: Int) {
                if (status == TransferImage.STATUS_LEAVE) dialog?.dismiss()
            }
        }
        image.transformOut()
    }

    /**
     * False before the first show() and after dismissal.
     */
    fun isShowing(): Boolean = dialog?.isShowing == true
}
