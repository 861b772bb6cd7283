/*
 * Runs when the fast emoji's long press fires; it receives a Long tick and does not use its value.
 * It restores the emoji icon to full scale over 40 ms and logs a long-press click event. It then
 * acts on two flags: one posts the tripled rapidEmoji as a comment, the other shows the emoji
 * options. Either, both or neither may run.
 */
package com.ss.android.ugc.aweme.comment

import android.view.ViewGroup
import android.widget.EditText
import com.bytedance.ies.ugc.appcontext.AppContextActivityProvider
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.IAccountUserService
import com.ss.android.ugc.aweme.account.AccountProxy
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder
import com.ss.android.ugc.aweme.base.ui.RemoteImageView
import com.ss.android.ugc.aweme.common.EventLogger
import com.ss.android.ugc.aweme.login.LoginFlow
import io.reactivex.functions.Consumer

class LongPressEmojiConsumer(
        private val imageView: RemoteImageView?,
        private val postCommentByLongClick: Boolean,
        private val text: EditText?,
        private val manager: CommentInputManager?,
        private val showOptionByLongClick: Boolean,
        private val group: ViewGroup?) : Consumer<Long> {
    override fun accept(tick: Long?): Unit {
        if (PatchProxy.proxy(arrayOf(tick), this, changeQuickRedirect, false, 63313).isSupported) {
            return
        }
        imageView?.animate()?.scaleX(1f)?.scaleY(1f)?.setDuration(40)?.start()
        EventLogger.logEvent("click_fast_emoji_icon",
                EventParamsBuilder.newBuilder().appendParam("enter_method", "long_press").params)
        if (postCommentByLongClick) {
            val userService: IAccountUserService = AccountProxy.userService()
            if (!userService.isLogin()) {
                LoginFlow.start(AppContextActivityProvider.currentActivity(), "comment", "comment")
                // Returning here also skips the options, so a logged-out user only reaches the
                // login flow.
                return
            }
            // The keyboard is hidden before sending; a null field passes a null context.
            CommentEmojiController.hideKeyboard(text?.context)
            // The position argument is an empty string on this path.
            manager?.sendEmoji(CommentEmojiController.rapidEmoji.repeat(3), "long_press", "")
        }
        if (showOptionByLongClick) {
            CommentEmojiController.showEmojiOptions(group, manager, text, "long_press_more_emoji")
        }
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
