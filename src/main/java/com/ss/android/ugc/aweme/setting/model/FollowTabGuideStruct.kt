/*
 * Holds a follow-tab guide count and guide word read from JSON by Gson, which writes the backing
 * fields directly and so bypasses the custom setter.
 */
package com.ss.android.ugc.aweme.setting.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Serializable

class FollowTabGuideStruct : Serializable {
    @SerializedName("follow_tab_guide_times")
    var followTabGuideTime: Int = 0

    @SerializedName("follow_tab_guide_word")
    var followTabGuideWord: String = ""
        set(value) {
            // When PatchProxy reports the call as supported, the assignment is skipped and the
            // field keeps its old value.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 166322).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
