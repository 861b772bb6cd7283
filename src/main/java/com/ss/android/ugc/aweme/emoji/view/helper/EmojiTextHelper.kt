/*
 * Attaches a watcher that, after each edit, replaces the last bracketed code in the text that
 * matches a built-in emoji with that emoji's text; a null view is ignored.
 */
package com.ss.android.ugc.aweme.emoji.view.helper

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.ss.android.ugc.aweme.emoji.data.EmojiRepository

/**
 * 输入框里打出的表情文字（如 "[smile]"）换成表情字符
 */
object EmojiTextHelper {
    /**
     * Only lowercase letters between brackets match, so "[Smile]" or "[smile1]" stays as typed.
     */
    private val CODE = Regex("\\[[a-z]+]")

    @JvmStatic
    fun attach(textView: TextView?) {
        textView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                val match = CODE.findAll(s).lastOrNull { EmojiRepository.instance.findByCode(it.value) != null } ?: return
                // IntRange is inclusive while replace takes an exclusive end, hence last + 1; the
                // replace fires this watcher again, so an earlier known code left in the text is
                // swapped on that nested pass.
                s.replace(match.range.first, match.range.last + 1, EmojiRepository.instance.findByCode(match.value)!!.emojiText)
            }
        })
    }
}
