/*
 * Receives emoji panel events: a veto before insertion, sent-emoji notices, presses, touches,
 * deletes and clears, most tagged with an origin code.
 */
package com.ss.android.ugc.aweme.comment.ui

import android.view.View
import com.ss.android.ugc.aweme.emoji.model.Emoji

/**
 * Emoji 输入时的回调
 */
interface EmojiInputCallback {

    fun interceptEmoji(emoji: String, origin: Int): Boolean

    fun onEmojiSent(emoji: String, origin: Int)

    fun onEmojiPressed(emojiModel: Emoji, x: Int, y: Int)

    fun onEmojiTouch(panel: View, emojiModel: Emoji, state: Int, origin: Int)

    fun onDelete(origin: Int)

    fun onClear()

}
