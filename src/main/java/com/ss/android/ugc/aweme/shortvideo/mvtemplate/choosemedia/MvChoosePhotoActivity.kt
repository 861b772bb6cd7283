/*
 * Builds the screen in code and wires the view model's state slices to the views. Media list
 * changes go to MediaListObserver and refresh the fragment's grid from mediaItems. Select and
 * unselect changes update the bar, and a preview change opens a full-screen MvPreviewScene over
 * everything. The fragment reaches mediaItems and viewModel through this activity.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview.MvPreviewScene
import kotlin.reflect.KProperty1

/**
 * MV template media chooser: the gallery (MvChooseAlbumFragment) over the bar of chosen media
 * (MvChooseMediaView), both driven by ChooseMediaViewModel's state.
 */
class MvChoosePhotoActivity : FragmentActivity() {
    /**
     * Positions coming from the gallery index this list, and showMedia displays it.
     */
    val mediaItems: MutableList<ChooseMediaItem> = ArrayList()
    lateinit var viewModel: ChooseMediaViewModel
    lateinit var chooseMediaView: MvChooseMediaView
    private lateinit var previewContainer: FrameLayout
    var previewScene: MvPreviewScene? = null
        private set

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ChooseMediaViewModel::class.java)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val container = FrameLayout(this)
        // The fragment transaction needs an id for its container.
        container.id = View.generateViewId()
        root.addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        chooseMediaView = MvChooseMediaView(this)
        root.addView(chooseMediaView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Outer frame, so a preview can be stacked over the chooser layout.
        previewContainer = FrameLayout(this)
        previewContainer.addView(root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(previewContainer)
        val fragment = MvChooseAlbumFragment()
        viewModel.selectSubscribe(MediaListStateProperty as KProperty1<ChooseMediaState, MediaListState>, MediaListObserver(this))
        // Both of these subscriptions watch the media list; this one refreshes the grid from
        // mediaItems.
        viewModel.selectSubscribe(MediaListStateProperty as KProperty1<ChooseMediaState, MediaListState>) { fragment.showMedia(mediaItems) }
        // The select slice's media may be null, which onMediaSelected ignores.
        viewModel.selectSubscribe(ChooseMediaState::selectMediaState) { chooseMediaView.onMediaSelected(it.media) }
        viewModel.selectSubscribe(UnSelectMediaStateProperty as KProperty1<ChooseMediaState, MediaState>) { state -> state.media?.let { chooseMediaView.onMediaUnselected(it) } }
        viewModel.selectSubscribe(PreviewMediaStateProperty as KProperty1<ChooseMediaState, MediaState>) { state -> state.media?.let { openPreview(it) } }
        // commitNow attaches the fragment synchronously, within onCreate.
        supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
    }

    /** Opens the full-screen preview of the media list at the item. */
    private fun openPreview(item: ChooseMediaItem) {
        // Only one preview can be open at a time; a request made while one is open is ignored.
        if (previewScene != null) {
            return
        }
        // The scene gets a copy of the list, so later changes do not reach it. Its close callback
        // detaches and destroys it and clears previewScene, so another preview can open.
        val scene = MvPreviewScene(ArrayList(mediaItems), item.position) { closed ->
            previewContainer.removeView(closed.getView())
            closed.destroy()
            previewScene = null
        }
        previewScene = scene
        previewContainer.addView(scene.create(this, previewContainer), FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    @Deprecated("Activity.onBackPressed")
    override fun onBackPressed() {
        val scene = previewScene
        if (scene != null) {
            // Back with a preview open releases the preview instead of leaving the activity.
            scene.onRelease()
        } else {
            super.onBackPressed()
        }
    }
}
