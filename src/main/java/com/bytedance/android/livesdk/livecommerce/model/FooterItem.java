package com.bytedance.android.livesdk.livecommerce.model;

/**
 * The last row of a paged list: hasMore while pages remain; noMore when loading the next page
 * failed (the row then offers a retry).
 */
public class FooterItem {
    public boolean hasMore;
    public boolean noMore;
}
