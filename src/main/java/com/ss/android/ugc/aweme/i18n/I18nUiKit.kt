package com.ss.android.ugc.aweme.i18n

import java.util.Locale

/**
 * Counts as the app shows them: 999, 1.2K, 3.4M, 5.6B.
 */
object I18nUiKit {
    @JvmStatic
    fun getDisplayCount(count: Long): String = when {
        count < 1_000 -> count.toString()
        count < 1_000_000 -> shorten(count / 1_000.0, "K")
        count < 1_000_000_000 -> shorten(count / 1_000_000.0, "M")
        else -> shorten(count / 1_000_000_000.0, "B")
    }

    private fun shorten(value: Double, unit: String): String {
        val text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10)
        return text.removeSuffix(".0") + unit
    }
}
