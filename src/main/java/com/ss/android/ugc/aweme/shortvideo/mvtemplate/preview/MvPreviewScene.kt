/*
 * Hosts the preview pager and acts as the PreviewController for every page scene the adapter
 * builds. Selection comes from the pager's listener and once more after the first layout; current
 * ignores repeats, hides the outgoing page and shows the incoming one. Dragging a page fades the
 * black root, and when a page exits, every page scene is released before this scene hands itself
 * to onClose. isScrolling lets pages refuse drag gestures while the pager is moving.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.scene.group.GroupScene
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem

/**
 * Full-screen preview of the chooser's media, one page each, opened at the tapped one. The
 * background fades while a page is dragged down; a page dragged away closes the preview.
 */
class MvPreviewScene(
    private val items: List<ChooseMediaItem>,
    private val startPosition: Int,
    private val onClose: (MvPreviewScene) -> Unit
) : GroupScene(), PreviewController {
    lateinit var viewPager: PreviewGestureViewPager
    lateinit var adapter: PreviewSceneViewPagerAdapter
    /**
     * Index of the page now shown; -1 before the first selection, so the first onPageSelected call
     * always goes through.
     */
    private var current = -1
    /**
     * Last state the pager reported; isScrolling compares it with idle, so any dragging or
     * settling counts as scrolling.
     */
    private var scrollState = ViewPager.SCROLL_STATE_IDLE
    private lateinit var root: FrameLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = FrameLayout(y())
        root.setBackgroundColor(Color.BLACK)
        viewPager = PreviewGestureViewPager(y())
        viewPager.id = View.generateViewId()
        adapter = PreviewSceneViewPagerAdapter(this, this)
        // The adapter gets its own copy, so later changes to items do not reach it.
        adapter.items = ArrayList(items)
        viewPager.adapter = adapter
        viewPager.setGestureCallback(object : PreviewGestureViewPager.EdgeSwipeCallback {
            override fun onEdgeSwipe(start: Boolean) {
                onPageEdge(start)
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                this@MvPreviewScene.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
            }
        })
        // With startPosition 0 the pager's item does not change, so its listener may report no
        // selection; the posted call below covers that.
        viewPager.currentItem = startPosition
        root.addView(viewPager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Posted so it runs after the pager has laid out its page scenes; if the listener already
        // selected this page, the check on current makes it a no-op.
        viewPager.post { onPageSelected(viewPager.currentItem) }
        return root
    }

    override fun getPageView(): View = viewPager

    override fun onPageSelected(position: Int) {
        if (position == current) {
            return
        }
        // The outgoing page is hidden before the new one shows, so its video pauses before the
        // next one starts.
        adapter.getSceneAt(current)?.hide()
        current = position
        adapter.getSceneAt(position)?.show()
    }

    /** No page before the first or after the last: a further swipe stays on the page. */
    override fun onPageEdge(start: Boolean) {
    }

    override fun onDrag(progress: Float) {
        // Alpha falls linearly with drag progress: 0 gives 255 (opaque black), 0.5 gives 127, and
        // 1 gives 0.
        root.setBackgroundColor(Color.argb((255 * (1f - progress)).toInt(), 0, 0, 0))
    }

    override fun onRelease() {
        // Releases every page the adapter counts, not just the shown one; pages with no scene are
        // skipped by the safe call.
        for (i in 0 until adapter.count) {
            adapter.getSceneAt(i)?.release()
        }
        onClose(this)
    }

    override fun isScrolling(): Boolean = scrollState != ViewPager.SCROLL_STATE_IDLE
}
