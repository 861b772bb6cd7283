/*
 * Shows one still image in a RoundCornerGestureLayout. The adapter binds the position and
 * controller, and setMediaItem supplies the file path. showItem loads the image once both the path
 * and the ImageView exist, so the item may arrive before or after the view is created. Showing the
 * page enables drag gestures unless the pager is scrolling, and the layout's exit callback asks
 * the controller to close the preview.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.scene.group.UserVisibleHintGroupScene
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.gesturelayout.RoundCornerGestureLayout
import java.io.File

/**
 * One photo of the preview, fitted to the screen; dragging it down closes the preview.
 */
class PreviewImageScene : UserVisibleHintGroupScene(), PreviewScene {
    var controller: PreviewController? = null
    private var position = 0
    private var item: ChooseMediaItem? = null
    private var gestureLayout: RoundCornerGestureLayout? = null
    private var imageView: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = RoundCornerGestureLayout(y())
        val image = ImageView(y())
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        layout.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        layout.setDragListener(GestureCallbackAdapter(this))
        layout.setExitListener { controller?.onRelease() }
        gestureLayout = layout
        imageView = image
        // Covers the case where setMediaItem ran before the view existed.
        showItem()
        return layout
    }

    fun setGestureEnabled(enabled: Boolean) {
        // Gestures are on only when requested and the controller does not report scrolling; with
        // no controller, the != true test still passes, so enabled goes through unchanged.
        gestureLayout?.setGestureEnabled(enabled && controller?.isScrolling() != true)
    }

    override fun bind(position: Int, controller: PreviewController) {
        this.position = position
        this.controller = controller
    }

    override fun setMediaItem(item: ChooseMediaItem?) {
        this.item = item
        showItem()
    }

    private fun showItem() {
        // A null item or a null path leaves the image unchanged.
        val path = item?.path ?: return
        imageView?.setImageURI(Uri.fromFile(File(path)))
    }

    override fun show() {
        setGestureEnabled(true)
    }

    override fun hide() {
    }

    override fun release() {
        // Drops the drawable so this view no longer holds the decoded image.
        imageView?.setImageDrawable(null)
    }
}
