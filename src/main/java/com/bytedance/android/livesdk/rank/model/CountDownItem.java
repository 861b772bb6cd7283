/*
 * Holds the text for one countdown row of the daily rank list.
 */
package com.bytedance.android.livesdk.rank.model;

public final class CountDownItem {

    public String title;
    public String time;
    public String text;
    /**
     * 为 1 或 2 时显示状态文案
     */
    public int status;
    public String highlight;
}
