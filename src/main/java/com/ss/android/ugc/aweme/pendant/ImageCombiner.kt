package com.ss.android.ugc.aweme.pendant

import io.reactivex.functions.BiFunction

/**
 * Joins the urls of the two loaded pendant images into one result.
 */
object ImageCombiner {
    @JvmField
    val combiner: BiFunction<String, String, String> = BiFunction { big, small -> "$big|$small" }
}
