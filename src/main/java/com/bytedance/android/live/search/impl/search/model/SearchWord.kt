/*
 * Holds a saved search keyword and a count, which Gson reads and writes under "keyword" and "int".
 * Equality and hashing depend on the keyword alone. Each of the two methods first lets a Robust
 * patch supply the result before falling back to its own body.
 */
package com.bytedance.android.live.search.impl.search.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SearchWord(word: String) {

    companion object {
        // Hot-patch redirect consulted by Robust before running the original body
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        const val DEFAULT_COUNT = 1
        const val MAX_COUNT = Int.MAX_VALUE
    }

    @SerializedName("keyword")
    var keyword: String = ""

    @SerializedName("int")
    var count: Int = 1

    init {
        this.keyword = word
    }

    /**
     * Two words with the same keyword but different counts compare equal, so collections treat
     * them as one entry. Null or a non-SearchWord gives false, because the safe cast yields null
     * and null never equals the non-null keyword.
     */
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this@SearchWord, patchRedirect, false, 14979)
        if (result.isSupported) {
            return result.result as Boolean
        } else {
            return (other as? SearchWord)?.keyword == keyword
        }
    }

    /**
     * Hashes only the keyword, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 14978)
        if (result.isSupported) {
            return result.result as Int
        } else {
            return keyword.hashCode()
        }
    }
}
