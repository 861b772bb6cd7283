/*
 * Supplies the pages of an image gallery pager, one FrameLayout per position with a TransferImage
 * inside, plus an extra trailing page when the transfer config has an extraView. instantiateItem
 * is the main path: it reads layoutCache, builds the image or extra layout only on a miss,
 * detaches it from any old parent and adds it to the container. destroyItem only removes views
 * from the container, so every built layout stays cached and is reused. getTransferImage and
 * createItemView only read that cache, so they return null for positions that have never been
 * instantiated.
 */
package com.ss.android.ugc.aweme.commerce.sdk.gallery.transfer.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.commerce.sdk.gallery.transfer.GalleryTransfer
import com.ss.android.ugc.aweme.commerce.sdk.gallery.view.image.TransferImage

class GalleryAdapter(
    /**
     *
     * 转场数据源实现类
     *
     */
    var transfer: GalleryTransfer,
    count: Int,
    // 当前所在图片
    imageIndex: Int
) : TransferAdapter() {

    // 附近图片，一般是当前展示图片的前后图片
    private var neighborIndex = 0
    // 图片布局缓存
    private val layoutCache = SparseArray<FrameLayout>()

    init {
       this.count = count
        // Picks the page after the current one, or the one before it when the current page is the
        // last. For example, count 5 and imageIndex 4 gives 5, which equals count, so it becomes
        // 3.
        this.neighborIndex = imageIndex + 1
        // 尾部则获取前一张
        if (this.neighborIndex == this.count) {
            this.neighborIndex = imageIndex - 1
        }
        // Covers the single-image case: count 1 and imageIndex 0 gives 1, then -1, then 0.
        if (this.neighborIndex < 0) {
            this.neighborIndex = 0
        }

    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // When the proxy call reports itself as supported, its result is returned and the body
        // below never runs; every method in this class follows this pattern.
        val result = PatchProxy.proxy(arrayOf<Any>(container, position), this, patchRedirect, false, 67975)
        if (result.isSupported) {
            return result.result
        }
        // 第一步：从缓存中取view
        var swipeLayout = layoutCache[position]

        // 第二步：构建view
        if (swipeLayout == null) {
            // 如果设置了ViewPager尾布局
            if (transfer.transConfig?.extraView != null && position == count) {
                // 创建尾部布局
                swipeLayout = createExtraItemView(container)
                // 加入缓存
                layoutCache.put(position, swipeLayout)

            } else {
                // 创建图片对应的布局
                swipeLayout = createImageItemView(container, position)
                // 加入缓存
                layoutCache.put(position, swipeLayout)

                // 如果是附近图片，触发外部回调
                if (position == neighborIndex) {
                    // This fires only when the neighbor layout is first built; later cache hits
                    // for that position do not call the listener again.
                    listener?.onFinished()
                }
            }
        }

        // 第三步：添加到container中
        // 如果已有父容器，先从中移除
        (swipeLayout.parent as ViewGroup?)?.removeView(swipeLayout)
        // An exception from addView is swallowed, and the layout is still returned as this
        // position's object.
        try {
            container.addView(swipeLayout)
        } catch (ignored: Exception) {

        }
        return swipeLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The view is removed from the container but stays in layoutCache, so the next
        // instantiateItem for this position reuses the same layout and image.
        if (PatchProxy.proxy(arrayOf<Any>(container, position, obj), this, patchRedirect, false, 67969).isSupported) {
            return
        }
        val v = obj as View
        container.removeView(v)
    }

    override fun getCount(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 67970)
        if (result.isSupported) {
            return result.result as Int
        }
        // With an extraView, one page is added at index count. For example, count 5 gives 6 pages:
        // 0 to 4 are images and 5 is the extra page.
        return if (transfer.transConfig?.extraView == null) {
            super.count
        } else super.count + 1
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(view, obj), this, patchRedirect, false, 67976)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // This is an identity check, which works because instantiateItem returns the cached layout
        // itself as the page object.
        return view === obj

    }

    override fun getTransferImage(index: Int): TransferImage? {
        val result = PatchProxy.proxy(arrayOf<Any>(index), this, patchRedirect, false, 67977)
        if (result.isSupported) {
            return result.result as TransferImage?
        }
        // Returns the first ImageView child of the cached layout, cast to TransferImage, or null
        // if nothing is cached for the index.
        val layout = layoutCache[index] ?: return null
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            if (child is ImageView) {
                return child as TransferImage
            }
        }
        return null
    }

    override fun createItemView(index: Int): FrameLayout? {
        val result = PatchProxy.proxy(arrayOf<Any>(index), this, patchRedirect, false, 67972)
        if (result.isSupported) {
            return result.result as FrameLayout?
        }
        // Nothing is built here; it returns the layout cached by instantiateItem, or null.
        return layoutCache[index]
    }

    /**
     *
     * 创建图片实际布局item
     *
     */
    private fun createImageItemView(container: ViewGroup, position: Int): FrameLayout {
        val result = PatchProxy.proxy(arrayOf<Any>(container, position), this, patchRedirect, false, 67973)
        if (result.isSupported) {
            return result.result as FrameLayout
        }
        val config = transfer.transConfig

        val context = container.context

        // 此处创建图片view
        val imageView = TransferImage(context)
        // transConfig must be non-null here; the config's duration is copied onto each new image
        // view.
        imageView.duration = config!!.duration
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )


        // 创建ViewPager子布局
        val swipeLayout = FrameLayout(context)
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        swipeLayout.layoutParams = lp
        swipeLayout.addView(imageView)

        // 如果设置了预加载模式，直接进行图片加载
        if (config.preload) {
            // With preload on, the image host for this position loads into the new view right
            // away; otherwise no load starts here.
            transfer.getImageHost(position).onImageReady(imageView, position)
        }

        return swipeLayout
    }


    /**
     *
     * 创建尾部布局
     *
     */
    private fun createExtraItemView(container: ViewGroup): FrameLayout {
        val result = PatchProxy.proxy(arrayOf<Any>(container), this, patchRedirect, false, 67974)
        if (result.isSupported) {
            return result.result as FrameLayout
        }

        val config = transfer.transConfig

        val context = container.context

        val swipeLayout = FrameLayout(context)
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        swipeLayout.setLayoutParams(lp)

        // Because instantiateItem caches the wrapper at position count, the extraView is wrapped
        // and added here only once per adapter.
        swipeLayout.addView(config!!.extraView)
        return swipeLayout
    }

    companion object {
        /**
         * Shared by all instances and passed to every PatchProxy.proxy call in this class.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
