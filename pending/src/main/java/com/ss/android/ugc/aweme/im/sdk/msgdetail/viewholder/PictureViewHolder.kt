/*
 * Shows one picture message in a media detail pager and lets the user share or save it on long
 * press. bindData picks a picture source from the message content, preferring a local file, stores
 * it in pictureUrlModel, and hands its first remote url or its uri to Fresco. The shared load
 * listener then sizes the zoomable view and resets the loading view. pictureUrlModel is written
 * while binding and read later by saveImage, so saving needs a prior bind. The drag state from the
 * base class hides the mask and blocks the options dialog while a drag is under way.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewholder

import android.content.DialogInterface
import android.graphics.drawable.Animatable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.ies.dmt.ui.widget.DmtStatusView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.ss.android.image.listener.OnPhotoTapListener
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.base.ValueCallback
import com.ss.android.ugc.aweme.base.model.UrlModel
import com.ss.android.ugc.aweme.common.ui.ListDialogBuilder
import com.ss.android.ugc.aweme.im.sdk.chat.input.permission.PermissionHelper
import com.ss.android.ugc.aweme.im.sdk.chat.model.BaseContent
import com.ss.android.ugc.aweme.im.sdk.chat.model.OnlyPictureContent
import com.ss.android.ugc.aweme.im.sdk.chat.model.StoryPictureContent
import com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel.DragState
import com.ss.android.ugc.aweme.im.sdk.msgdetail.wrapper.MediaContent
import com.ss.android.ugc.aweme.im.sdk.relations.RelationSelectActivity
import com.ss.android.ugc.aweme.im.sdk.widget.photodraweeview.PhotoDraweeView
import com.ss.android.ugc.aweme.im.service.model.ShareItemData
import com.ss.android.ugc.aweme.video.VideoFileUtils
import java.io.Serializable

class PictureViewHolder(itemView: View, _recyclerView: RecyclerView) : AbsMediaViewHolder(itemView, _recyclerView) {

    /**
     * Picture source for the bound message; null until bindData meets a StoryPictureContent or
     * OnlyPictureContent, then read by both the image request and saveImage.
     */
    private var pictureUrlModel: UrlModel? = null
    private lateinit var rootLayout: View
    lateinit var pictureIv: PhotoDraweeView
    lateinit var loadingStatusView: DmtStatusView

    override fun initViews(itemView: View) {
        super.initViews(itemView)
        rootLayout = findViewById(R.id.root_layout)
        pictureIv = findViewById(R.id.im_msg_detail_picture_item_iv)
        loadingStatusView = findViewById(R.id.loading_view)
        pictureIv.setOnPhotoTapListener(object : OnPhotoTapListener {
            override fun onPhotoTap(view: View?, x: Float, y: Float) {
                // The qualified call is needed because an unqualified onPhotoTap here would call
                // this listener's own method again.
                this@PictureViewHolder.onPhotoTap()
            }
        })

        pictureIv.setOnLongClickListener { showOptionsDialog() }
        rootLayout.setOnLongClickListener { showOptionsDialog() }
        rootLayout.setOnClickListener {
            ClickAgent.onClick(it)
            onPhotoTap()
        }

        loadingStatusView.setBuilder(DmtStatusView.Builder.createDefaultBuilder(context))
    }

    override fun bindData(data: MediaContent<BaseContent>) {
        // Rebinding the same MediaContent instance is skipped, so the current image request is not
        // rebuilt.
        if (this.data === data) return
        super.bindData(data)
        when (val content = data.content) {
            is StoryPictureContent -> {
                var coverPath: String? = content.picturePath
                // Prefer the attachment's local file when it exists
                val attachments = data.msg.attachments
                if (!attachments.isNullOrEmpty()) {
                    // Only the first attachment is checked, and its local path replaces
                    // picturePath only when VideoFileUtils reports that the file exists.
                    val attachmentImage = attachments[0]
                    val path = attachmentImage?.localPath
                    if (VideoFileUtils.checkFileExists(path)) {
                        coverPath = path
                    }
                }
                updatePictureModel(content.url, coverPath, content.width, content.height)
            }
            is OnlyPictureContent -> {
                updatePictureModel(content.url, content.picturePath, content.width, content.height)
            }
        }

        val urlModel = pictureUrlModel ?: return
        val urlList = urlModel.urlList
        val url = if (urlList.isNullOrEmpty()) urlModel.uri else urlList[0]
        if (url.isNullOrEmpty()) return
        val controllerBuilder = Fresco.newDraweeControllerBuilder()
        controllerBuilder.setUri(url)
        // Passing the current controller lets Fresco reuse it for this view instead of starting
        // from scratch.
        controllerBuilder.setOldController(pictureIv.controller)
        controllerBuilder.setControllerListener(imageLoadListener)
        pictureIv.controller = controllerBuilder.build()
    }

    override fun updateDragState(dragState: DragState) {
        super.updateDragState(dragState)
        // Only the idle state forces CENTER_CROP and shows the mask; during a drag the mask is
        // hidden and the scale type is left unchanged.
        if (dragState.isNone) {
            pictureIv.scaleType = ImageView.ScaleType.CENTER_CROP
            maskView.visibility = View.VISIBLE
        } else {
            maskView.visibility = View.GONE
        }
    }

    override fun onViewRecycled() {
    }

    override fun forwardContent() {
        val currentData = this.data ?: return
        val content = currentData.content ?: return
        val sharePackage = content.generateSharePackage()
        sharePackage.extras.putString("enter_method", "chat_forward")
        sharePackage.extras.putString("enter_from", "fullscreen_long_press")
        // The cast throws ClassCastException if the content is not Serializable; "chat_forward" is
        // recorded both in the package extras and in the item data.
        val shareItemData = ShareItemData.newBuilder(1)
                .content(content as Serializable)
                .enterMethod("chat_forward")
                .sharePackage(sharePackage)
                .data
        RelationSelectActivity.launch(context, shareItemData)
    }

    override fun isZoomed(): Boolean {
        return pictureIv.isZoomed()
    }

    override fun isAtEdge(): Boolean {
        return pictureIv.isAtEdge()
    }

    /**
     * Both outcomes reset the status view, and success first passes the decoded width and height
     * to pictureIv; a success without ImageInfo returns before either step.
     */
    private val imageLoadListener = object : BaseControllerListener<ImageInfo>() {
        override fun onFailure(id: String?, throwable: Throwable?) {
            super.onFailure(id, throwable)
            // 加载失败
            loadingStatusView.reset()
        }

        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            super.onFinalImageSet(id, imageInfo, animatable)
            if (imageInfo == null) return
            pictureIv.update(imageInfo.width, imageInfo.height)
            // 加载成功
            loadingStatusView.reset()
        }
    }

    /**
     * The returned Boolean serves the long-click listeners: false while dragging, so the press is
     * not consumed, and true once the dialog is shown. Index 0 forwards and index 1 saves,
     * matching the order of the two strings.
     */
    fun showOptionsDialog(): Boolean {
        if (!dragState.isNone) return false
        val dialog = ListDialogBuilder(context)
        dialog.setItems(arrayOf(context.getString(R.string.im_share), context.getString(R.string.im_save_picture)),
                DialogInterface.OnClickListener { di, i ->
                    if (i == 0) {
                        forwardContent()
                    } else if (i == 1) {
                        saveImage()
                    }
                })
        dialog.show()
        return true
    }

    fun saveImage() {
        val urlModel = pictureUrlModel ?: return
        // Saving runs only after the permission callback reports true; a false result ends without
        // any message.
        PermissionHelper.getInstance().checkPermission(activity, object : ValueCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                if (!result) {
                    return
                }

                // When locatePaths is empty but locateUri is set, the model's uri is saved; in
                // every other case locatePaths is passed on.
                if (urlModel.locatePaths.isNullOrEmpty() && !urlModel.locateUri.isNullOrEmpty()) {
                    ImSaveImageHelper.saveImage(context, urlModel.uri)
                } else {
                    ImSaveImageHelper.saveImage(context, urlModel.locatePaths)
                }
            }
        })
    }

    // Uses the local file when there is no remote url or the local file exists
    private fun updatePictureModel(url: UrlModel?, path: String?, width: Int, height: Int) {
        if (url != null && (!url.urlList.isNullOrEmpty()) && (!VideoFileUtils.checkFileExists(path))) {
            pictureUrlModel = url
        } else {
            pictureUrlModel = UrlModel().apply {
                uri = "file://$path"
                this.width = width
                this.height = height
            }
        }
    }

    companion object
}
