package com.ss.android.ugc.aweme.feed.utils;

import com.ss.android.ugc.aweme.feed.model.Aweme;

import java.util.ArrayList;
import java.util.List;

/**
 * 交给下一个视频页的视频列表（打开页面前放入，页面创建时取出）
 */
public class FeedItemUtils {
    private static List<Aweme> feedList = new ArrayList<>();

    public static void setFeedList(List<Aweme> list) {
        // A null list is stored as an empty list; any other list is copied, so later changes to
        // the caller's list do not show here.
        feedList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static List<Aweme> getFeedList() {
        // Returns the stored list itself, so callers' changes to it are seen by the next reader.
        return feedList;
    }
}
