/*
 * Posts the fast emoji as a comment when it is tapped. The tap is reported to ClickAgent, and
 * repeat taps within 1500 ms are dropped. A logged-out user is sent to the login flow. Otherwise a
 * fast_emoji_send event is logged, and then the controller's rapidEmoji, tripled, is sent as text.
 */
package com.ss.android.ugc.aweme.comment

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.ies.ugc.appcontext.AppContextActivityProvider
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.IAccountUserService
import com.ss.android.ugc.aweme.account.AccountProxy
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder
import com.ss.android.ugc.aweme.common.EventLogger
import com.ss.android.ugc.aweme.emoji.base.EmojiModel
import com.ss.android.ugc.aweme.login.LoginFlow

class FastEmojiClickListener(private val source: String,
    private val emoji: EmojiModel, private val manager: CommentInputManager?) : View.OnClickListener {
  override fun onClick(v: View?): Unit {
    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 63307).isSupported) {
      return
    }
    ClickAgent.onClick(v)
    if (CommentEmojiController.isDebounced(v, interval = 1500L)) {
      return
    }
    val userService: IAccountUserService = AccountProxy.userService()
    if (!userService.isLogin()) {
      LoginFlow.start(AppContextActivityProvider.currentActivity(), "comment", "comment")
      return
    }
    // The event records this listener's emoji text, while the text sent below comes from
    // CommentEmojiController.rapidEmoji.
    EventLogger.logEvent("fast_emoji_send", EventParamsBuilder
        .newBuilder()
        .appendParam("emoji_name", emoji.text)
        .appendParam("enter_from", if ("detail" == source) "bottom_comment_tab" else "comment")
        .params)
    // With a null manager the event is still logged, but nothing is sent.
    manager?.sendText(CommentEmojiController.rapidEmoji.repeat(3))
  }

  companion object {
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
