/*
 * Turns watermark progress, success and error callbacks into changes on shared mutable fields of a
 * ShareVideoController, mainly currentProgress, isDownloading, errorCode and isCanceled. Progress
 * is posted to the controller's handler as updateProgressRunnable. Both end callbacks clear
 * isDownloading first. If the download was canceled, they delete the output file and reset
 * isCanceled. Otherwise they log an event, notify the controller and report a video_dl status to
 * the monitor.
 */
package com.ss.android.ugc.aweme.feed.share.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.app.AwemeLogger;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.share.ShareChannelChecker;
import com.ss.android.ugc.aweme.video.VideoFileUtils;
import com.ss.android.ugc.aweme.watermark.WatermarkCallback;

import java.io.File;

/**
 * Watermark progress and result callback that updates a {@link ShareVideoController}.
 */
public final class ShareVideoWatermarkListener implements WatermarkCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    final ShareVideoController controller;

    ShareVideoWatermarkListener(ShareVideoController controller) {this.controller = controller;}

    @Override
    public final void updateProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 103345).isSupported) {
            return;
        }
        // Maps progress into the last 60 units of the bar with integer math: with maxProgress 100
        // and progress 50 the result is 40 + 3000/100 = 70, progress 0 gives 40 and progress 100
        // gives 100.
        controller.currentProgress = controller.maxProgress - 60 + 60 * progress / controller.maxProgress;
        // Posted instead of run directly, so the update runs on the thread of the controller's
        // handler.
        controller.handler.post(controller.updateProgressRunnable);
    }

    @Override
    public final void onDownloadSuccess(String filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 103344).isSupported) {
            return;
        }
        // Cleared before the cancel check so the controller stops reporting a download on both
        // branches.
        controller.isDownloading = false;
        if (controller.isCanceled) {
            VideoFileUtils.deleteFile(controller.outputPath);
            controller.isCanceled = false;
        } else {
            controller.eventTracker.event("download_success");
            // The success callback shares by itself only when no external shareListener is set and
            // the channel passes checkChannel with 3.
            if (controller.shareListener == null && ShareChannelChecker.checkChannel(controller.shareChannel, 3)) {
                controller.shareToChannel(controller.shareChannel);
            }
            controller.onDownloadSucceeded();
            // The monitor extra gets the output file's byte length, which File.length reports as 0
            // if the file is missing.
            com.bytedance.monitor.MonitorUtils.monitorStatus("video_dl", "", 0, controller.buildMonitorExtra(new File(controller.outputPath).length(), true));
        }
    }

    @Override
    public final void onWatermarkError(int errorCode) {
        if (PatchProxy.proxy(new Object[]{errorCode}, this, changeQuickRedirect, false, 103346).isSupported) {
            return;
        }
        controller.isDownloading = false;
        // Stored before the cancel check, so the code is kept even for a canceled download.
        controller.errorCode = errorCode;
        if (controller.isCanceled) {
            VideoFileUtils.deleteFile(controller.outputPath);
            controller.isCanceled = false;
        } else {
            controller.eventTracker.event("water_mark_error");
            String inputPath = controller.inputPath;
            String outputPath = controller.outputPath;
            Aweme aweme = controller.aweme;
            // patchable static logging hook of AwemeLogger
            if (!PatchProxy.proxy(new Object[]{inputPath, outputPath, aweme}, null, AwemeLogger.changeQuickRedirect, true, 53965).isSupported) {
                StringBuilder builder = new StringBuilder("WaterMark:");
                builder.append("inputPath:");
                builder.append(inputPath);
                builder.append(",");
                builder.append("outputPath:");
                builder.append(outputPath);
                if (aweme != null) {
                    builder.append(",");
                    builder.append("aweme_id:");
                    builder.append(aweme.getAid());
                }
                AwemeLogger.log(builder.toString());
            }
            controller.onDownloadFailed();
            // Mirrors the success report but uses monitorStatusWithCode with code 1 and passes -1
            // where the success path passes the file length.
            com.bytedance.monitor.MonitorUtils.monitorStatusWithCode("video_dl", "", 0, 1, controller.buildMonitorExtra(-1, true));
        }
    }
}
