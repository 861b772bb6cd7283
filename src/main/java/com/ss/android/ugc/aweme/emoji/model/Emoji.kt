package com.ss.android.ugc.aweme.emoji.model

/**
 * 一个表情：code 是文字形式（如 "[smile]"），text 是插进输入框的字符
 */
data class Emoji(val code: String, val text: String)
