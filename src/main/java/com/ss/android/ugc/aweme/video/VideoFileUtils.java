/*
 * deleteFile returns false for a null path or when File.delete fails, for example on a missing
 * file.
 */
package com.ss.android.ugc.aweme.video;

import java.io.File;

/**
 * 视频文件
 */
public class VideoFileUtils {
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
