/*
 * Posts a tripled emoji as a comment when invoked with an emoji and its panel position. A user who
 * is not logged in is sent to the login flow and nothing is posted. Otherwise, if the container
 * holds the quick-rapid panel view, the current time is stored for that view in the controller's
 * shared map. The emoji then goes out through the input manager, and the emoji options are
 * dismissed.
 */
package com.ss.android.ugc.aweme.comment

import android.view.View
import android.view.ViewGroup
import com.bytedance.ies.ugc.appcontext.AppContextActivityProvider
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.IAccountUserService
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.account.AccountProxy
import com.ss.android.ugc.aweme.emoji.base.EmojiModel
import com.ss.android.ugc.aweme.login.LoginFlow
import kotlin.jvm.functions.Function2

class EmojiSendAction(
        private val commentInputContainer: ViewGroup,
        private val commentInputManager: CommentInputManager,
        private val sendMethod: String) : Function2<EmojiModel, Int, Unit> {
    override fun invoke(emoji: EmojiModel, emojiPosition: Int): Unit {
        if (PatchProxy.proxy(arrayOf(emoji, emojiPosition), this, changeQuickRedirect, false, 63314).isSupported) {
            return
        }
        val userService: IAccountUserService = AccountProxy.userService()
        if (!userService.isLogin()) {
            LoginFlow.start(AppContextActivityProvider.currentActivity(), "comment", "comment")
            return
        }
        val quickRapidView = commentInputContainer.findViewById<View>(R.id.emoji_panel_quick_rapid)
        if (quickRapidView != null) {
            CommentEmojiController.longPressTimestamps[quickRapidView] = System.currentTimeMillis()
        }
        // The text is repeated three times and the position is sent as a string, so an emoji with
        // text "a" at position 2 sends "aaa" with "2".
        commentInputManager.sendEmoji(emoji.text.repeat(3), sendMethod, emojiPosition.toString())
        CommentEmojiController.dismissOptions(commentInputContainer)
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
