/*
 * Models one search suggestion row as parsed by Gson, either a server suggestion or a local
 * history entry built from a SearchWord. The sug_type string decides which kind it is:
 * fromSearchWord sets it to "history", and isHistory tests for that same value. The nested
 * WordRecord carries tracking data that getReportParams flattens into a string map for analytics.
 * Robust patch hooks can replace the result of either method.
 */
package com.bytedance.android.live.search.impl.search.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.HashMap

class SugResult {
    companion object {
        // Hot-patch redirect consulted by Robust before running the original body
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        /** A history row for a saved search word. */
        @JvmStatic
        fun fromSearchWord(word: SearchWord): SugResult = SugResult().apply {
            content = word.keyword
            // This must match the literal that isHistory compares against, or saved words would be
            // treated as server suggestions.
            sugType = "history"
        }
    }

    @SerializedName("sug_type")
    var sugType: String = ""

    @SerializedName("content")
    var content: String = ""

    @SerializedName("pos")
    var positions: List<SugPosition>? = null

    @SerializedName("word_record")
    var wordRecord: WordRecord? = null

    var expanded: Boolean = false

    var label: String = ""

    fun isHistory(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 14998)
        if (result.isSupported) {
            return result.result as Boolean
        } else {
            // TextUtils.equals is null-tolerant, but sugType defaults to "" here, so a missing
            // sug_type simply reads as not history.
            return TextUtils.equals(sugType, "history")
        }
    }

    /**
     * Always returns the same four keys; with no wordRecord, every value is an empty string.
     */
    fun getReportParams(): Map<String, String> {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 14997)
        if (result.isSupported) {
            return result.result as Map<String, String>
        } else {
            val map = HashMap<String, String>()
            map.put("words_content", this@SugResult.wordRecord?.content ?: "")
            val record = this@SugResult.wordRecord
            // position is a non-null Int, so a record at position 3 gives "3", and a record whose
            // JSON omitted the field gives "0".
            map.put("words_position", (if (record != null) record.position else null)?.toString() ?: "")
            map.put("group_id", this@SugResult.wordRecord?.groupId ?: "")
            map.put("word_source", this@SugResult.wordRecord?.source ?: "")
            return map
        }
    }

    /**
     * Note that the JSON key "words_source" is reported under "word_source" in getReportParams.
     */
    class WordRecord {

        @SerializedName("group_id")
        var groupId: String? = null

        @SerializedName("words_position")
        var position: Int = 0

        @SerializedName("words_source")
        var source: String? = null

        @SerializedName("words_content")
        var content: String? = null
    }
}
