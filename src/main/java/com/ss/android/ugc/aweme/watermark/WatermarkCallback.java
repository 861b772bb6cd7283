/*
 * Receives progress, then either the finished file's path or an error code.
 */
package com.ss.android.ugc.aweme.watermark;

/**
 * 下载并加水印的进度与结果
 */
public interface WatermarkCallback {
    void updateProgress(int progress);

    void onDownloadSuccess(String filePath);

    void onWatermarkError(int errorCode);
}
