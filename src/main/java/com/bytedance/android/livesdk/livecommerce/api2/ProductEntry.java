package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

/**
 * An entrance of the product list (e.g. the shop) shown above the promotions.
 */
public class ProductEntry {
    @SerializedName("title")
    public String title;
    @SerializedName("schema")
    public String schema;
    /** 1 consult the seller, 2 my orders. */
    @SerializedName("type")
    public int type;
    @SerializedName("icon")
    public String icon;
}
