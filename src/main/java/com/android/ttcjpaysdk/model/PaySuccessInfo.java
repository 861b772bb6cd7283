/*
 * Holds what the trade-completed page shows after payment: its target URL, texts, style, banners,
 * polling count and countdown times.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 支付成功后交易完成页的信息
 */
public final class PaySuccessInfo implements Serializable {
    /**
     * 交易完成页的跳转地址
     */
    public String success_url;
    /**
     * 支付成功文案
     */
    public String success_desc;
    /**
     * 支付成功按钮文案
     */
    public String success_btn_desc;
    /**
     * 交易完成页显示样式
     */
    public int show_style;
    /**
     * 多 banner 的列表
     */
    public ArrayList<DiscountBanner> discount_banner;
    /**
     * 交易查询轮询次数
     */
    public int query_result_times;
    /**
     * 交易完成页倒计时时间
     */
    public int remain_time;
    /**
     * 中部的 banner 展示
     */
    public DiscountData middle_banner;
    public int third_remain_time;

    /**
     * The banner list and the middle banner are created up front. The int counters default to 0.
     */
    public PaySuccessInfo() {
        this.discount_banner = new ArrayList<DiscountBanner>();
        this.middle_banner = new DiscountData();
    }

    /**
     * One banner entry. It is Serializable, like the outer class, and ArrayList is too, so the
     * whole object can be serialized as long as DiscountData also is.
     */
    public static final class DiscountBanner implements Serializable {
        public String goto_type;
        public String url;
        public String banner;
        public int stay_time;
    }
}
