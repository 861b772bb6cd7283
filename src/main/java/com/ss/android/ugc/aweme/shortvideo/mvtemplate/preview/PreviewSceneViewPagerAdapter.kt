/*
 * Supplies ViewPager pages as Scenes, choosing a video or image scene for each ChooseMediaItem in
 * items. Each created scene is bound to its position and the shared controller, then stored in
 * scenesByPosition so that getSceneAt can reach live pages. destroyItem removes the entry again,
 * so the map holds only instantiated pages. Every method first offers the call to PatchProxy and
 * returns its result when isSupported is true.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import android.view.ViewGroup
import com.bytedance.scene.group.GroupScene
import com.bytedance.scene.group.UserVisibleHintGroupScene
import com.bytedance.scene.ui.ScenePageAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem

class PreviewSceneViewPagerAdapter(
    groupScene: GroupScene,
    val controller: PreviewController
) : ScenePageAdapter(
    groupScene
) {

    /**
     * getCount reads this list's size, and page creation reads its items by position.
     */
    var items: List<ChooseMediaItem> = emptyList()

    /**
     * Holds the live scenes keyed by pager position. Entries are filled in a and removed in
     * destroyItem.
     */
    private val scenesByPosition = mutableMapOf<Int, PreviewScene>()

    override fun a(position: Int): UserVisibleHintGroupScene {
        val result = PatchProxy.proxy(
            arrayOf(position),
            this,
            redirect,
            false,
            177922
        )
        if (result.isSupported) {
            return result.result as UserVisibleHintGroupScene
        }
        // An out-of-range position yields null, which produces an image scene with a null media
        // item.
        val item = items.getOrNull(position)
        val scene: UserVisibleHintGroupScene = if (item?.isVideo() == true) {
            PreviewVideoScene()
        } else {
            PreviewImageScene()
        }
        // The cast throws ClassCastException if the created scene does not implement PreviewScene.
        val previewScene = scene as PreviewScene
        previewScene.bind(position, controller)
        previewScene.setMediaItem(items.getOrNull(position))
        // Creating a page again at the same position overwrites the previous entry.
        scenesByPosition[position] = previewScene
        return scene
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (PatchProxy.proxy(
                arrayOf(container, position, obj),
                this,
                redirect,
                false,
                177918
            ).isSupported
        ) {
            return
        }
        super.destroyItem(container, position, obj)
        // The entry is removed only when the destroyed object is a PreviewScene; any other object
        // leaves the map unchanged.
        if (obj is PreviewScene) {
            scenesByPosition.remove(position)
        }
    }

    /**
     * Returns null for positions whose page is not currently instantiated.
     */
    fun getSceneAt(position: Int): PreviewScene? {
        val result = PatchProxy.proxy(
            arrayOf(position),
            this,
            redirect,
            false,
            177921
        )
        if (result.isSupported) {
            return result.result as PreviewScene?
        }
        return scenesByPosition[position]
    }

    override fun getCount(): Int {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            redirect,
            false,
            177920
        )
        if (result.isSupported) {
            return result.result as Int
        }
        return items.size
    }

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }
}
