/*
 * Mutable bag of public fields passed to every widget's bindView. AsyncBaseVideoItemView.bind
 * copies aweme into both mAweme and mPlayingAweme.
 */
package com.ss.android.ugc.aweme.feed.model;

import androidx.fragment.app.Fragment;

import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;

import org.json.JSONObject;

/**
 * 绑定一个视频条目时传给各 widget 的参数
 */
public class VideoItemParams {
    public Aweme aweme;
    public String mEventType;
    public JSONObject mRequestParams;
    public DataCenter mDataCenter;
    public Fragment fragment;
    /** 日常合集条目：包住整组日常的那条 aweme */
    public Aweme mStoryWrappedAweme;

    /**
     * A static factory that fills only three fields. mRequestParams, fragment and
     * mStoryWrappedAweme stay null until the caller sets them.
     */
    public static VideoItemParams newBuilder(DataCenter dataCenter, Aweme aweme, String eventType) {
        VideoItemParams params = new VideoItemParams();
        params.mDataCenter = dataCenter;
        params.aweme = aweme;
        params.mEventType = eventType;
        return params;
    }
}
