/*
 * Gson model for an @ candidate. toUser turns it into a profile User.
 */
package com.ss.android.ugc.aweme.comment.model

import com.google.gson.annotations.SerializedName
import com.ss.android.ugc.aweme.profile.model.User

/**
 * @ 候选里的一个用户（服务端字段）
 */
class CommentAtUser {
    @JvmField
    @SerializedName("uid")
    var uid: String? = null

    @JvmField
    @SerializedName("sec_uid")
    var secUid: String? = null

    @JvmField
    @SerializedName("nickname")
    var nickname: String? = null

    companion object {
        fun toUser(atUser: CommentAtUser?): User? {
            // A null candidate, or one without a uid, yields null rather than a User with no id.
            if (atUser?.uid == null) {
                return null
            }
            // Only uid and nickname are copied; secUid is not carried over.
            return User().apply {
                uid = atUser.uid
                nickname = atUser.nickname
            }
        }
    }
}
