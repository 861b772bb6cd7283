/*
 * Gson response whose uri sits inside a nested data object.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

public class UriResponse extends BaseResponse2 {
    @SerializedName("data")
    public Data data;

    /**
     * Returns null when data is absent instead of throwing.
     */
    public final String getUri() {
        return data != null ? data.uri : null;
    }

    public static final class Data {
        @SerializedName("uri")
        public String uri;
    }
}
