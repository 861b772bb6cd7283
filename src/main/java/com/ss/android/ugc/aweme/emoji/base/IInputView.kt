/*
 * Callbacks the emoji panel uses to edit the input field and to report clears, deletes, touches
 * and presses on emojis.
 */
package com.ss.android.ugc.aweme.emoji.base

import android.view.View

/**
 * 表情面板往输入框里写字、删字的出口
 */
interface IInputView {
    fun insertEmoji(emoji: String, origin: Int)

    fun deleteChar(origin: Int)

    fun notifyClear()

    fun notifyDelete(origin: Int)

    fun notifyEmojiTouch(panel: View, emojiModel: EmojiModel, state: Int, origin: Int)

    fun notifyEmojiPressed(emojiModel: EmojiModel, x: Int, y: Int)
}
