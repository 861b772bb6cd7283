package com.bytedance.android.xr.xrsdk_api.base.c

/**
 * A user as the call SDK sees them: ids, name, pictures and whether they are a friend.
 * The no-arg instance is the empty user.
 */
open class CallListener(
    var userId: String? = null,
    var secUid: String? = null,
    var name: String? = null,
    var avatar: UrlModel? = null,
    var portrait: UrlModel? = null,
    var friend: Boolean = false
) {
    fun getNickname(): String? = name

    fun isFriend(): Boolean = friend

    override fun toString() = "CallListener(userId=$userId, name=$name, friend=$friend)"

    class UrlModel(private val url: String?) {
        fun getUrl(): String? = url
    }
}
