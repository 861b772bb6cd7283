/*
 * Holds twelve built-in emojis and a most-recent-first list of used emoji texts, and orders the
 * panel so recent ones come first; one lazily created instance is shared.
 */
package com.ss.android.ugc.aweme.emoji.data

import com.ss.android.ugc.aweme.emoji.base.EmojiModel
import com.ss.android.ugc.aweme.emoji.model.Emoji

/**
 * 表情库：内置表情 + 最近用过的（最近的排最前）
 */
class EmojiRepository private constructor() {
    val all: List<EmojiModel> = listOf(
        "[smile]" to "\uD83D\uDE0A", "[laugh]" to "\uD83D\uDE02", "[love]" to "\uD83D\uDE0D",
        "[clap]" to "\uD83D\uDC4F", "[heart]" to "\u2764\uFE0F", "[fire]" to "\uD83D\uDD25",
        "[cry]" to "\uD83D\uDE2D", "[wow]" to "\uD83D\uDE2E", "[cool]" to "\uD83D\uDE0E",
        "[think]" to "\uD83E\uDD14", "[like]" to "\uD83D\uDC4D", "[rose]" to "\uD83C\uDF39"
    ).map { EmojiModel(Emoji(it.first, it.second)) }

    private val recent = mutableListOf<String>()

    /** 最近用过的在前，其余按内置顺序，取前 count 个 */
    @Synchronized
    fun getEmojis(count: Int): List<EmojiModel>? {
        // Example: after addRecentEmoji for smile's text and then fire's, recent is fire, smile,
        // so getEmojis(3) gives fire, smile, laugh; recent texts not in the built-in list are
        // dropped.
        val ordered = recent.mapNotNull { text -> all.firstOrNull { it.emojiText == text } } +
            all.filter { it.emojiText !in recent }
        // take keeps everything when count exceeds the 12 entries and throws for a negative count.
        return ordered.take(count)
    }

    @Synchronized
    fun addRecentEmoji(emoji: String) {
        // Removing first moves a repeated emoji to the front instead of listing it twice.
        recent.remove(emoji)
        recent.add(0, emoji)
    }

    fun findByCode(code: String): EmojiModel? = all.firstOrNull { it.emoji.code == code }

    companion object {
        @JvmStatic
        val instance: EmojiRepository by lazy { EmojiRepository() }
    }
}
