/*
 * Drops emojis whose emojiText repeats, keeping the first, then takes count; for example a, b, a,
 * c with count 2 gives a, b.
 */
package com.ss.android.ugc.aweme.emoji.miniemojichoose

import android.content.Context
import com.ss.android.ugc.aweme.emoji.base.EmojiModel

/**
 * 小表情条：从候选里挑出不重复的前 count 个
 */
class MiniEmojiChooser(private val context: Context) {
    fun choose(emojis: List<EmojiModel>, count: Int): List<EmojiModel> {
        return emojis.distinctBy { it.emojiText }.take(count)
    }
}
