/*
 * Builds the author_sell_score_show tracking event from an author id and a score, with its subject
 * set to user.
 */
package com.bytedance.android.livesdk.livecommerce.events

/**
 * 主播分数曝光
 */
internal class AuthorSellScoreShowEvent(val authorId: String?, val score: String?) :
    BaseLiveEvent("author_sell_score_show") {
    init {
        addParam("author_id", authorId)
        addParam("score", score)
        addParam("subject", "user")
    }
}
