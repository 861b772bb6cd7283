/*
 * Gson response for one page of promotions; hasMore and the string nextPage hold paging state,
 * next to a stat explanation text and its link.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListPageResponse extends BaseResponse2 {
    @SerializedName("data")
    public List<Promotion> items;
    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("next_page")
    public String nextPage;
    @SerializedName("stat_explain")
    public String statExplain;
    @SerializedName("stat_explain_url")
    public String statExplainUrl;
}
