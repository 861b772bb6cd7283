package com.ss.android.ugc.aweme.story.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.base.api.BaseResponse;
import com.ss.android.ugc.aweme.base.model.UrlModel;

/**
 * 顶栏故事的服务端返回。
 */
public class StoryResponse extends BaseResponse {

    /**
     * One entry of the top story bar: avatar, ring/title colour ("#RRGGBB"), texts, and whether
     * binding it posts the live style event.
     */
    public static class StoryItem {
        @SerializedName("avatar")
        public UrlModel avatar;
        @SerializedName("color_hex")
        public String colorHex;
        @SerializedName("title")
        public String title;
        @SerializedName("subtitle")
        public String subtitle;
        @SerializedName("post_event")
        public boolean postEvent;
    }
}
