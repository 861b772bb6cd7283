/*
 * Gson response with a list of statistics, each a name, type and value held as strings, plus two
 * explanation texts.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExplainResponse extends BaseResponse2 {
    @SerializedName("data")
    public List<Stat> items;
    @SerializedName("stat_explain")
    public String statExplain;
    @SerializedName("stat_explain_str")
    public String statExplainStr;

    public static final class Stat {
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;
        @SerializedName("value")
        public String value;
    }
}
