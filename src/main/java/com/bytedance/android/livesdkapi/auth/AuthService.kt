/*
 * Declares an anchor permission service: each permission call reports a ResultCode, either paired
 * with an optional request, returned directly, or wrapped in an RxJava Single for the asynchronous
 * fetch. Requests are Gson-mapped field holders, and AnchorRequest adds anchor ids to
 * BaseRequest's event fields.
 */
package com.bytedance.android.livesdkapi.auth

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

interface AuthService {

    fun queryPermission(anchorId: String): Pair<ResultCode, BaseRequest?>

    fun fetchAnchorPermission(request: AnchorRequest, provider: IntArrayProvider): io.reactivex.Single<ResultCode>

    fun verify(anchorId: String, secAnchorId: String): ResultCode

    /**
     * Each constant carries a numeric value: Success is 1, Unknown is -1, and failures sit in the
     * 10000 range.
     */
    enum class ResultCode(val value: Int) {
        Unknown(-1),
        Success(1),
        NoPermission(10000),
        ArgumentError(10001),
        NoAccount(10002),
        NotFound(10003),
        AlreadyExists(10004);
        companion object {
            @JvmField
            var changeQuickRedirect:ChangeQuickRedirect?=null
        }
    }


    /**
     * Inherits every BaseRequest field, so a serialized AnchorRequest carries both the anchor ids
     * and the event fields.
     */
    class AnchorRequest : BaseRequest() {
        @JvmField
        @SerializedName("anchor_id")
        var anchorId = ""
        @JvmField
        @SerializedName("sec_anchor_id")
        var secAnchorId = ""
    }

    /**
     * A calendar event of an anchor; times are in seconds.
     */
    open class BaseRequest {
        @JvmField
        @SerializedName("event_id")
        var eventId: String? = null
        @JvmField
        @SerializedName("start_time")
        var startTime: Long = 0
        @JvmField
        @SerializedName("end_time")
        var endTime: Long = 0
        @JvmField
        @SerializedName("title")
        var title: String? = null
        @JvmField
        @SerializedName("description")
        var description: String? = null
        /**
         * Nullable, unlike the time fields, which default to 0.
         */
        @JvmField
        @SerializedName("reminder_minutes")
        var reminderMinutes: Int? = null
    }

    interface IntArrayProvider {
        fun loadIds(): io.reactivex.Single<IntArray>
    }
}
