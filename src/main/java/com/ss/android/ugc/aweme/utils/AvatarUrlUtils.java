/*
 * Returns a square width and height: 100 for scene 101 and 200 for every other scene.
 */
package com.ss.android.ugc.aweme.utils;

/**
 * 头像请求尺寸：按场景取边长（像素）
 */
public class AvatarUrlUtils {
    /** 101 首页视频上的头像 */
    public static int[] getImageSize(int scene) {
        int size = scene == 101 ? 100 : 200;
        return new int[]{size, size};
    }
}
