/*
 * True only for content type 3 with one of three exact, case-sensitive channel names; a null
 * channel gives false.
 */
package com.ss.android.ugc.aweme.share;

import java.util.Arrays;
import java.util.List;

/**
 * 渠道能否直接分享该类型的内容（3 视频文件）
 */
public class ShareChannelChecker {
    private static final List<String> VIDEO_CHANNELS = Arrays.asList("weixin", "weixin_moments", "qq");

    public static boolean checkChannel(String channel, int contentType) {
        return contentType == 3 && VIDEO_CHANNELS.contains(channel);
    }
}
