/*
 * Drives the quick-comment panel. inflateEmojiPanel inflates the emoji stub, collects three emoji
 * image views and binds mEditText and mSendCommentView from that panel. It must therefore run
 * before bindEmojiViews, onEditTextReady and updateSendButton, which dereference those fields.
 * bindEmojiViews picks three emojis and wires each view to insert its text through an
 * EmojiTextInserter, or to start login first when the user is signed out. Clicks on the box and on
 * emojis are both logged under click_quick_comment and told apart by enter_method.
 */
package com.ss.android.ugc.aweme.comment.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.account.AccountProxy
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder
import com.ss.android.ugc.aweme.base.ui.RemoteImageView
import com.ss.android.ugc.aweme.comment.CommentInputManager
import com.ss.android.ugc.aweme.comment.CommentEmojiController
import com.ss.android.ugc.aweme.comment.experiment.CommentEmojiShowExp
import com.ss.android.ugc.aweme.common.EventLogger
import com.ss.android.ugc.aweme.emoji.data.EmojiRepository
import com.ss.android.ugc.aweme.emoji.miniemojichoose.MiniEmojiChooser
import com.ss.android.ugc.aweme.emoji.model.Emoji
import com.ss.android.ugc.aweme.emoji.view.helper.EmojiTextHelper
import com.ss.android.ugc.aweme.emoji.view.helper.image.EmojiImageBinder
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.login.LoginFlow
import com.ss.android.ugc.aweme.ar.AwemeUtils
import com.ss.android.ugc.aweme.views.mention.MentionEditText

/**
 * 快捷评论
 */
class FastCommentEditManager(
    private var commentInputManager: CommentInputManager?,
    var commentInfoProvider: CommentEditor.CommentInfoProvider?
) :
    CommentEditor {

    @JvmField
    @BindView(2131427826)
    var mEditText: EditText? = null

    /**
     * The number of quick emoji slots. bindEmojiViews asks the chooser for this many and indexes
     * both emojiViews and the chosen list from 0 to 2, so each must hold at least three entries.
     */
    private val emojiCount = 3
    @JvmField
    @BindView(2131427839)
    var mSendCommentView: ImageView? = null
    /**
     * Filled only by inflateEmojiPanel, in the order emoji1, emoji2, emoji3; bindEmojiViews reads
     * the first three.
     */
    val emojiViews: MutableList<RemoteImageView>
    var emojiInserter: EmojiTextInserter? = null

    init {
        emojiViews = mutableListOf()
    }

    override fun getPanelType(): Int {
        return 9
    }


    override fun inflateEmojiPanel(viewContainer: View): ViewGroup {
        val emojiStub = viewContainer.findViewById<View>(R.id.vs_comment_emotions) as ViewStub
        emojiStub.setLayoutResource(R.layout.view_quick_comment)
        val panel = emojiStub.inflate() as ViewGroup
        emojiViews.add(panel.findViewById(R.id.fast_comment_emoji1))
        emojiViews.add(panel.findViewById(R.id.fast_comment_emoji2))
        emojiViews.add(panel.findViewById(R.id.fast_comment_emoji3))
        // Binding after inflation resolves the annotated fields from views inside the panel, so
        // they stay null until this runs.
        ButterKnife.bind(this, panel)
        return panel
    }

    /**
     * Entry through the emoji icon and entry through the comment box report different event names.
     */
    override fun getClickEventName(fromEmoji: Boolean): String {
        return if (fromEmoji)
            "click_quick_comment_icon"
        else
            "click_quick_comment_box"
    }

    override fun vibrate(context: Context) {
        vibrateOnce(context)
    }

    private fun vibrateOnce(context: Context) {
        try {
            // A 30 ms buzz; any exception while getting the service or vibrating is dropped, so
            // the click flow continues.
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator?.vibrate(30L)
        } catch (e: Exception) {
        }
    }

    override fun onCommentBoxClicked(context: Context, aweme: Aweme?, enterFrom: String?) {
        logQuickComment(aweme, enterFrom, "click_quick_comment_box")
    }

    override fun bindEmojiViews(activity: View?, niceScheduler: Bundle?) {
        // With the experiment on, emojis come from CommentEmojiController; otherwise they come
        // from the repository, which must return a non-null list.
        val emojis = if (CommentEmojiShowExp.isEnabled()) {
            CommentEmojiController.getEmojiSource()
        } else {
            EmojiRepository.instance.getEmojis(8)!!
        }
        // The passed view must be non-null, because its context is used for choosing, image
        // binding and login.
        val context = activity?.context!!
        val emotions = MiniEmojiChooser(context)
            .choose(emojis, emojiCount)

        // Each call replaces the inserter. Text is capped at 100 characters, and
        // DefaultEmojiCallback intercepts nothing.
        emojiInserter = EmojiTextInserter(mEditText!!, 100, DefaultEmojiCallback())
        for (i in 0 until emojiCount) {
            EmojiImageBinder.from(context)
                .bind(emojiViews[i], emotions[i])

            emojiViews[i].setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ClickAgent.onClick(v)
                    // Signed-out users are sent to login with the video id, log_pb and an empty
                    // enter_from if none is known, and the emoji is not inserted. The cast
                    // requires the view's context to be an Activity.
                    val isLogin = AccountProxy.userService().isLogin()
                    if (!isLogin) {
                        val gid = commentInfoProvider?.aweme?.aid
                        val title = context.getString(R.string.comment_after_login)

                        LoginFlow.login(
                            context as Activity,
                            commentInfoProvider?.enterFrom ?: "",
                            "click_type_comment",
                            EventParamsBuilder.newBuilder()
                                .appendParam("login_title", title)
                                .appendParam("group_id", gid)
                                .appendParam("log_pb", AwemeUtils.getLogPb(commentInfoProvider?.aweme))
                                .params
                        )
                        return
                    }
                    // Origin 2 makes the inserter report onEmojiSent before its own login and
                    // length checks.
                    emojiInserter?.insertEmoji(emotions[i].emojiText, 2)
                    logQuickComment(commentInfoProvider?.aweme, commentInfoProvider?.enterFrom, "click_quick_emoji")
                }
            })
        }
    }

    override fun onEditTextReady(editText: TextView) {
        // Uses the bound mEditText, not the editText argument, for both the helper and
        // commentInputManager.
        EmojiTextHelper.attach(mEditText)
        commentInputManager?.a(mEditText)
    }

    override fun sendComment(
        commentInputManager: CommentInputManager?,
        editText: MentionEditText?,
        logJson: String?,
        shootWay: String?
    ) {
        // Delegates to the manager passed in, not the one held by this class; the second call
        // happens only when editText is non-null.
        commentInputManager?.a(editText, null, null, logJson, shootWay, null)
        if (editText != null) {
            commentInputManager?.b(editText)
        }
    }

    override fun updateSendButton(selectedEmoji: Emoji?, sendCommentView: ImageView?) {
        // Enabled when an emoji is selected or the field has text. For example, no emoji and empty
        // text give a disabled button, yet the button is always made visible.
        val enabled = if (selectedEmoji != null) {
            true
        } else {
            mEditText!!.text != null && mEditText!!.text.isNotEmpty()
        }
        sendCommentView?.isEnabled = enabled
        sendCommentView?.visibility = View.VISIBLE
    }

    /**
     * Shared by box clicks and emoji clicks; a null aweme gives null author_id and group_id
     * params.
     */
    fun logQuickComment(aweme: Aweme?, previousPage: String?, enterMethod: String?) {
        val builder = EventParamsBuilder.newBuilder()
            .appendParam("enter_from", previousPage)
            .appendParam("enter_method", enterMethod)
            .appendParam("author_id", aweme?.authorUid)
            .appendParam("group_id", aweme?.aid)
            .params

        EventLogger.logEvent("click_quick_comment", builder)
    }

    /**
     * Accepts every emoji and ignores all events, so insertion depends only on the inserter's
     * login and length checks.
     */
    class DefaultEmojiCallback : EmojiInputCallback {
        override fun interceptEmoji(emoji: String, origin: Int): Boolean {
            return false
        }

        override fun onEmojiPressed(emojiModel: Emoji, x: Int, y: Int) {
        }

        override fun onEmojiTouch(panel: View, emojiModel: Emoji, state: Int, origin: Int) {
        }

        override fun onEmojiSent(emoji: String, origin: Int) {
        }

        override fun onDelete(origin: Int) {
        }

        override fun onClear() {
        }
    }

}
