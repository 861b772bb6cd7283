/*
 * share stores the channel and a new EventTracker, then opens ShareVideoDialogAction's
 * confirmation. onDialogConfirm resets the run state, picks the input and output paths, shows a
 * ProgressDialog and starts WatermarkEngine.process with a ShareVideoWatermarkListener.
 * onDownloadSucceeded and onDownloadFailed dismiss that dialog and show a toast. The
 * package-private fields (currentProgress, isDownloading, isCanceled, errorCode, outputPath) form
 * the state shared with the listener classes in this package.
 */
package com.ss.android.ugc.aweme.feed.share.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.watermark.WatermarkEngine;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 把视频加上水印保存到手机，再分享到渠道；进度的前段留给下载，水印处理占最后 60。保存时进度显示在弹窗里，
 * 弹窗的取消停下这次保存并删掉文件
 */
public class ShareVideoController {
    /** 调用方自己处理分享时设置 */
    public interface ShareListener {
        void onVideoSaved(String path);
    }

    /** 分享视频的埋点 */
    public static final class EventTracker {
        private final Aweme aweme;
        private final String channel;

        EventTracker(Aweme aweme, String channel) {
            this.aweme = aweme;
            this.channel = channel;
        }

        /**
         * Each event carries the item's aid as group_id and the channel as platform.
         */
        public void event(String name) {
            EventLogger.logEvent(name, EventParamsBuilder.newBuilder()
                    .appendParam("group_id", aweme.getAid())
                    .appendParam("platform", channel).params);
        }
    }

    final Activity activity;
    final Aweme aweme;
    final Handler handler = new Handler(Looper.getMainLooper());
    final int maxProgress = 100;
    /**
     * Shown in the dialog as the percentage. onDialogConfirm resets it to 0, and updateProgress
     * formats whatever value it holds when it runs.
     */
    int currentProgress;
    boolean isDownloading;
    boolean isCanceled;
    int errorCode;
    String inputPath;
    String outputPath;
    String shareChannel;
    ShareListener shareListener;
    EventTracker eventTracker;
    ProgressDialog progressDialog;
    /**
     * Kept as a single instance, so the same Runnable can be posted to handler repeatedly to run
     * updateProgress on the main thread.
     */
    final Runnable updateProgressRunnable = this::updateProgress;
    private final WatermarkEngine engine = new WatermarkEngine();

    public ShareVideoController(Activity activity, Aweme aweme) {
        this.activity = activity;
        this.aweme = aweme;
    }

    /** 点了分享渠道：先确认 */
    public void share(String channel) {
        shareChannel = channel;
        // onDialogConfirm calls eventTracker.event, so share must run before it; otherwise
        // eventTracker is still null.
        eventTracker = new EventTracker(aweme, channel);
        new ShareVideoDialogAction(this).show(activity, channel);
    }

    void onDialogConfirm(String target) {
        shareChannel = target;
        // Reset for every run, so a cancel from the previous save does not carry over.
        isCanceled = false;
        isDownloading = true;
        currentProgress = 0;
        inputPath = aweme.getVideo() != null && aweme.getVideo().getPlayAddr() != null
                && aweme.getVideo().getPlayAddr().getUrlList() != null && !aweme.getVideo().getPlayAddr().getUrlList().isEmpty()
                ? aweme.getVideo().getPlayAddr().getUrlList().get(0) : "aweme://" + aweme.getAid();
        // One file per aid in the app's external files directory, so saving the same item again
        // reuses video_<aid>.mp4.
        outputPath = new File(activity.getExternalFilesDir(null), "video_" + aweme.getAid() + ".mp4").getPath();
        eventTracker.event("download_start");
        // With no author the watermark text is just "@".
        String author = aweme.getAuthor() == null ? "" : aweme.getAuthor().getNickname();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.share_video_progress, currentProgress));
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.share_video_cancel),
                new ShareVideoDialogCancelListener(this));
        // Back and outside touches do not close the dialog, so only its negative button, through
        // ShareVideoDialogCancelListener, can cancel.
        progressDialog.setCancelable(false);
        progressDialog.show();
        engine.process(inputPath, outputPath, "@" + author, new ShareVideoWatermarkListener(this));
    }

    /** 下载中取消：结果出来时删掉文件 */
    void onDialogCancel() {
        // A cancel counts only while isDownloading is true; otherwise it changes nothing.
        if (isDownloading) {
            isCanceled = true;
        }
    }

    private void updateProgress() {
        // progressDialog is created only in onDialogConfirm, so this must not run before a
        // confirm.
        progressDialog.setMessage(activity.getString(R.string.share_video_progress, currentProgress));
    }

    void shareToChannel(String channel) {
        // The file is exposed through FileProvider under that authority, and the read grant lets
        // the receiving app open it. getUriForFile throws IllegalArgumentException if outputPath
        // lies outside the paths configured for that authority.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("video/mp4")
                .putExtra("share_channel", channel)
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.ss.android.ugc.aweme.share_video", new File(outputPath)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, channel));
    }

    void onDownloadSucceeded() {
        progressDialog.dismiss();
        // The listener is optional; without one the file is saved and only the toast follows.
        if (shareListener != null) {
            shareListener.onVideoSaved(outputPath);
        }
        UIUtils.displayToast(activity, R.string.share_video_saved);
    }

    void onDownloadFailed() {
        progressDialog.dismiss();
        UIUtils.displayToast(activity, R.string.share_video_failed);
    }

    /**
     * Records the errorCode held at call time. Android's JSONObject drops aweme_id when the aid is
     * null, and a JSONException leaves the keys added before it in the result.
     */
    JSONObject buildMonitorExtra(long size, boolean watermark) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("aweme_id", aweme.getAid());
            extra.put("file_size", size);
            extra.put("watermark", watermark);
            extra.put("error_code", errorCode);
        } catch (JSONException ignored) {
        }
        return extra;
    }
}
