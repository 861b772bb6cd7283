/*
 * Supplies the pages of a paged gallery, building each position's full-size FrameLayout once and
 * keeping it in a SparseArray for reuse. Each page holds a TransferImage, except one extra last
 * page that holds the configured custom view. instantiateItem builds or fetches the layout,
 * detaches it from any old parent and adds it to the container. destroyItem only removes the
 * layout from the container, so getImage and getLayout keep reading the same cache.
 */
package com.bytedance.android.livesdk.livecommerce.gallery.transfer.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.android.livesdk.livecommerce.gallery.transfer.TransferController
import com.bytedance.android.livesdk.livecommerce.gallery.view.image.TransferImage

class GalleryAdapter : TransferAdapter {

    /**
     * Page whose creation calls the preloader: the page after the start page, or the one before it
     * when the start page is last. For example, count 5 and position 4 give 3, while count 1 and
     * position 0 give -1, which is clamped to 0.
     */
    private var preloadPosition: Int
    private val layouts = SparseArray<FrameLayout>()
    @JvmField
    var transfer: TransferController

    constructor(transfer: TransferController, count: Int, position: Int) {
        this.transfer = transfer
        this.count = count
        val tempPos = position + 1
        preloadPosition = if (tempPos == this.count) position - 1 else tempPos
        if (preloadPosition < 0) {
            preloadPosition = 0
        }
    }

    override fun getImage(position: Int): TransferImage? {
        val frameLayout = layouts[position]
        if (frameLayout != null) {
            for (i in 0 until frameLayout.childCount) {
                val view = frameLayout.getChildAt(i)
                if (view is ImageView) {
                    // Returns the first ImageView child cast to TransferImage; a page without one
                    // yields null.
                    return view as TransferImage
                }
            }
        }
        return null
    }

    override fun getLayout(position: Int): FrameLayout? {
        return layouts[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The layout stays in layouts, so a later instantiateItem for this position reuses it.
        container.removeView(obj as View)
    }

    override fun getCount(): Int {

        val transConfig = transfer.getTransConfig()
        val customView = transConfig?.customView
        // 配置了自定义 View 时，在末尾多出一页
        return if (customView == null) count else count + 1
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var frameLayout: FrameLayout? = layouts[position]
        if (frameLayout == null) {
            val transConfig = transfer.getTransConfig()
            val customView = transConfig?.customView

            // The custom page sits at index count, one past the last image page, matching the
            // extra page getCount reports.
            if (customView != null && position == count) {
                frameLayout =getCutsomLayout(container)

                layouts.put(position, frameLayout)
            } else {
                frameLayout = getFrameLayout(container, position)
                layouts.put(position, frameLayout)
                if (position == preloadPosition) {
                    preloader?.onPreloadItemCreated()
                }
            }
        }

        // 如果当前View已经被添加到一个父View，则需要从父View中移除
        val parent = frameLayout!!.parent
        // A cached layout may still have a parent, and adding a view that already has one throws,
        // so it is detached first.
        if (parent != null) {
            val parentViewGroup = parent as ViewGroup
            parentViewGroup.removeView(frameLayout)
        }
        try {
            // 添加当前View到ViewPager
            container.addView(frameLayout)
        } catch (ignored: Exception) {

        }

        return frameLayout
    }

    private fun getCutsomLayout(container: ViewGroup): FrameLayout {

        val context = container.context
        val transConfig = transfer.getTransConfig()
        val customView = transConfig!!.customView

        val frameLayout = FrameLayout(context)
        frameLayout.layoutParams = FrameLayout.LayoutParams(-1,
            -1)
        frameLayout.addView(customView)

        return frameLayout
    }


    private fun getFrameLayout(container: ViewGroup, position: Int): FrameLayout {
        val context = container.context
        val transConfig = transfer.getTransConfig()

        val sourceImg = TransferImage(context)
        sourceImg.setDuration(transConfig!!.duration)
        sourceImg.setScaleType(ImageView.ScaleType.FIT_CENTER)
        sourceImg.layoutParams = FrameLayout.LayoutParams(-1,
            -1)

        val imageView = sourceImg


        val frameLayout = FrameLayout(context)
        frameLayout.layoutParams = FrameLayout.LayoutParams(-1,
            -1)
        frameLayout.addView(imageView)

        val isVideo = transConfig.isVideo
        // For video configs, the host for this position binds the new image when the page is
        // created.
        if (isVideo) {
            transfer.getHost(position).bindImage(sourceImg, position)
        }

        return frameLayout
    }

    override fun isViewFromObject(view: View,
        obj: Any): Boolean {
        // Pages match by identity because instantiateItem returns the layout itself as the key.
        return if (view === obj) {
            true
        } else false
    }
}
