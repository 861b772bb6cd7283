/*
 * Wraps one Emoji for the panel; text and emojiText both read the emoji's text.
 */
package com.ss.android.ugc.aweme.emoji.base

import com.ss.android.ugc.aweme.emoji.model.Emoji

/**
 * 面板上的一个表情：text 是表情字符，emojiText 是插入输入框的文字
 */
class EmojiModel(val emoji: Emoji) {
    val text: String
        get() = emoji.text

    val emojiText: String
        get() = emoji.text
}
