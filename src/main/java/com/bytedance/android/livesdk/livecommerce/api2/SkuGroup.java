package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One spec dimension of a product (e.g. colour) and its choices.
 */
public class SkuGroup {
    @SerializedName("title")
    public String title;
    @SerializedName("list")
    public List<Item> list;

    public static class Item {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("image_url")
        public String imageUrl;
    }
}
