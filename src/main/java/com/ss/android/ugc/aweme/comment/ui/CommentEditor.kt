package com.ss.android.ugc.aweme.comment.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ss.android.ugc.aweme.comment.CommentInputManager
import com.ss.android.ugc.aweme.emoji.model.Emoji
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.views.mention.MentionEditText

/**
 * 评论输入布局抽象
 */
interface CommentEditor {

    /**
     * FastCommentEditManager reads these values on each click, so they always reflect the current
     * video and page.
     */
    interface CommentInfoProvider {
        val aweme: Aweme?
        val enterFrom: String?
    }

    /**
     * 表情面板的类型
     * @return type
     */
    fun getPanelType(): Int

    /**
     * 从 ViewContainer 初始化出对应的表情 Panel
     * @param viewContainer viewContainer
     * @return 返回对应的表情 Panel
     */
    fun inflateEmojiPanel(viewContainer: View): ViewGroup

    /**
     * 获取对应的点击事件名
     * @param fromEmoji  是否是点击 Emoji 图标进入
     */
    fun getClickEventName(fromEmoji: Boolean): String

    /**
     * 点击评论框时Vibrate
     * @param context context
     */
    fun vibrate(context: Context)

    /**
     * 点击评论框时log
     * @param context context
     */
    fun onCommentBoxClicked(context: Context, aweme: Aweme?, enterFrom: String?)


    /**
     * 显示 emoji view
     * @param activity activity
     * @param niceScheduler niceScheduler
     */
    fun bindEmojiViews(activity: View?, niceScheduler: Bundle?)

    /**
     * mEditText 初始化后
     * @param editText editText
     */
    fun onEditTextReady(editText: TextView)

    /**
     * 发送评论（代理给 CommentInputManager）
     * @param commentInputManager
     * @param editText
     * @param logJson
     * @param shootWay
     */
    fun sendComment(
        commentInputManager: CommentInputManager?,
        editText: MentionEditText?,
        logJson: String?,
        shootWay: String?
    )

    /**
     * Enables the send button when an emoji is selected or the text is non-empty. Implementations
     * also control its visibility.
     */
    fun updateSendButton(selectedEmoji: Emoji?, sendCommentView: ImageView?)

    class PatchHolder {
    }
}
