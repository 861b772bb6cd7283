/*
 * Serializable holder for discount display data: banners with url and title, users with name,
 * icon, text, amount and mark, and a banner type string; the nested classes are static and
 * Serializable so the lists serialize with it.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class DiscountData implements Serializable {
    public ArrayList<DiscountBanner> discount_banner = new ArrayList<>();
    public ArrayList<DiscountUser> discount_users = new ArrayList<>();
    public String banner_type;

    public final static class DiscountUser implements Serializable {
        /* 头衔 */
        public String name;
        /* 头像 */
        public String icon;
        /* 文案 */
        public String desc;
        /* 金额 */
        public String amount;
        /* 标签 */
        public String mark;
    }

    public final static class DiscountBanner implements Serializable {
        /* 广告链接 */
        public String url;
        /* 广告标题 */
        public String title;
    }
}
