/*
 * Turns emoji panel actions into edits of one EditText: it inserts emoji text at the selection
 * under a length cap and sends delete key events. Touch, press, delete and clear events go on to
 * an EmojiInputCallback, with each EmojiModel unwrapped to its Emoji.
 */
package com.ss.android.ugc.aweme.comment.ui

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.bytedance.ies.dmt.ui.toast.ToastFactory
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.account.AccountProxy
import com.ss.android.ugc.aweme.comment.experiment.CommentEmojiShowExp
import com.ss.android.ugc.aweme.emoji.base.EmojiModel
import com.ss.android.ugc.aweme.emoji.base.IInputView
import com.ss.android.ugc.aweme.emoji.data.EmojiRepository
import com.bytedance.ies.ugc.appcontext.AppContextManager
import kotlin.math.max
import kotlin.math.min

/**
 * 用于 editText 插入内容用的
 */
class EmojiTextInserter(
    private val editText: EditText,
    var maxLength: Int,
    private val listener: EmojiInputCallback
) : IInputView {


    /**
     * Created once from a blank EditorInfo and may be null, in which case deleteChar dispatches
     * the key event to the view directly.
     */
    private val inputConnection = editText.onCreateInputConnection(EditorInfo())

    override fun notifyClear() {
        listener.onClear()
    }

    override fun deleteChar(origin: Int) {
        val keyEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        if (inputConnection != null) {
            inputConnection.sendKeyEvent(keyEvent)
        } else {
            editText.dispatchKeyEvent(keyEvent)
        }
    }

    override fun notifyEmojiTouch(panel: View, emojiModel: EmojiModel, state: Int, origin: Int) {
        listener.onEmojiTouch(panel, emojiModel.emoji, state, origin)
    }

    override fun notifyEmojiPressed(emojiModel: EmojiModel, x: Int, y: Int) {
        listener.onEmojiPressed(emojiModel.emoji, x, y)
    }

    override fun insertEmoji(emoji: String, origin: Int) {
        // update emoji list
        EmojiRepository.instance.addRecentEmoji(emoji)

        if (listener.interceptEmoji(emoji, origin)) {
            return
        }

        // The quick-comment panel passes origin 2, so its emojis are reported as sent before the
        // login and length checks run.
        if (origin == 2)
            listener.onEmojiSent(emoji, origin)

        if (CommentEmojiShowExp.isEnabled() && !AccountProxy.userService().isLogin) {
            return
        }
        // Example: maxLength 100, 98 characters present and a 3-character emoji give 101, so a
        // toast shows and nothing is inserted.
        if (editText.text.length + emoji.length > maxLength) {
            ToastFactory.makeToast(
                AppContextManager.INSTANCE.applicationContext,
                AppContextManager.INSTANCE.applicationContext.resources.getString(R.string.limit_100_char, maxLength)
            ).show()
            return
        }
        // The selection ends are ordered and clamped at 0, since either can be -1 when there is no
        // selection; a selection of 5..2 becomes start 2, end 5 and is replaced.
        val start = max(0, min(editText.selectionStart, editText.selectionEnd))
        val end = max(0, max(editText.selectionStart, editText.selectionEnd))
        if (start == end) {
            editText.text.insert(start, emoji)
        } else {
            try {
                editText.text.replace(start, end, emoji)
            } catch (e: IndexOutOfBoundsException) {
            }
        }
        // The cursor moves past the inserted emoji and is clamped to the text length.
        val cursor = start + emoji.length
        if (cursor >= editText.length()) {
            editText.setSelection(editText.length())
        } else {
            editText.setSelection(cursor)
        }
    }

    override fun notifyDelete(origin: Int) {
        listener.onDelete(origin)
    }


}
