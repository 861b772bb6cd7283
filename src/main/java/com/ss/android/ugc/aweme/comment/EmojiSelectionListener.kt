/*
 * Answers emoji-panel callbacks for a comment text field. Only a sent emoji has an effect, which
 * is to trigger a click on the EditText. interceptEmoji lets every emoji through, touch and press
 * callbacks only consult the patch proxy, and delete and clear do nothing.
 */
package com.ss.android.ugc.aweme.comment

import android.view.View
import android.widget.EditText
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.comment.ui.EmojiInputCallback
import com.ss.android.ugc.aweme.emoji.model.Emoji

class EmojiSelectionListener(private val text: EditText?) : EmojiInputCallback {
  override fun onEmojiTouch(view: View, emoji: Emoji, x: Int, y: Int): Unit {
    if (PatchProxy.proxy(arrayOf(view, emoji, x, y), this, changeQuickRedirect, false, 63303).isSupported) {
      return
    }
  }

  override fun onEmojiPressed(emoji: Emoji, x: Int, y: Int): Unit {
    if (PatchProxy.proxy(arrayOf(emoji, x, y), this, changeQuickRedirect, false, 63302).isSupported) {
      return
    }
  }

  override fun onDelete(asciiEncodedInput: Int): Unit {
  }

  override fun onEmojiSent(emojiText: String, index: Int): Unit {
    if (PatchProxy.proxy(arrayOf(emojiText, index), this, changeQuickRedirect, false, 63301).isSupported) {
      return
    }
    // A null field makes the send a no-op.
    if (text != null) {
      text.performClick()
    }
  }

  override fun onClear(): Unit {
  }

  /**
   * When the proxy handles the call, its Boolean result is returned; otherwise the answer is false
   * for every input, so no emoji is held back.
   */
  override fun interceptEmoji(emojiText: String, index: Int): Boolean {
    val result = PatchProxy.proxy(arrayOf(emojiText, index), this, changeQuickRedirect, false, 63300)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return false
  }

  companion object {
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
