/*
 * Builds the confirmation dialog. Its positive button gets a ShareVideoDialogConfirmListener
 * holding this action and the target, and its negative button the same cancel listener type that
 * the progress dialog uses.
 */
package com.ss.android.ugc.aweme.feed.share.video;

import android.app.AlertDialog;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.R;

/**
 * 分享视频前的确认弹窗：确认则保存带水印的视频并分享到目标渠道，取消则停止
 */
public final class ShareVideoDialogAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShareVideoController controller;

    ShareVideoDialogAction(ShareVideoController controller) {
        this.controller = controller;
    }

    /**
     * Returns a dialog that is already showing. The target fills the message and is handed to the
     * confirm listener.
     */
    AlertDialog show(Context context, String target) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.share_video_confirm, target))
                .setPositiveButton(R.string.share_video_save, new ShareVideoDialogConfirmListener(this, target))
                .setNegativeButton(R.string.share_video_cancel, new ShareVideoDialogCancelListener(controller))
                .create();
        dialog.show();
        return dialog;
    }
}
