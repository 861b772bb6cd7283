/*
 * Holds the follow tab guide settings that Gson fills from the follow_tab_guide_times and
 * follow_tab_guide_word keys. Each getter returns its value or throws NullValueException when the
 * key was absent or null, so callers must catch the exception rather than test for null.
 */
package com.ss.android.ugc.aweme.global.config.settings.pojo;

import com.bytedance.ies.NullValueException;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FollowTabGuideStruct {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("follow_tab_guide_times")
    private Integer followTabGuideTimes;
    @SerializedName("follow_tab_guide_word")
    private String followTabGuideWord;

    /**
     * The field is a boxed Integer, so a missing key stays null and can be told apart from a count
     * of 0.
     */
    public Integer getFollowTabGuideTimes() throws NullValueException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 113747);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Integer num = this.followTabGuideTimes;
        if (num != null) {
            return num;
        }
        throw new NullValueException();
    }

    /**
     * Same pattern as the count getter: a patch result wins, then the stored text, otherwise the
     * exception.
     */
    public String getFollowTabGuideWord() throws NullValueException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 113746);
        if (result.isSupported) {
            return (String) result.result;
        }
        String str = this.followTabGuideWord;
        if (str != null) {
            return str;
        }
        throw new NullValueException();
    }
}
