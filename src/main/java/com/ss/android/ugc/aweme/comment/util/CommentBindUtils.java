/*
 * Decides, when a comment is about to be published, whether a bind-phone dialog is shown, and
 * reports a boolean through audioRingerState.onResult. checkBindPhoneForComment first asks the
 * comment service whether mobile binding is needed, then branches on the experiment value from
 * getBindPhoneForCommentAB. Some branches answer at once; others answer only when the dialog's
 * runnable runs. isBindPhoneRequiredForComment checks the same condition under which the callback
 * receives true. The first-publish flag in SharePrefCache is shared between calls: branches 20, 21
 * and default clear it, so later calls through 21 or default skip the dialog.
 */
package com.ss.android.ugc.aweme.comment.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.app.SharePrefCache;
import com.ss.android.ugc.aweme.comment.services.CommentServiceLocator;

public final class CommentBindUtils {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Each path ends in one of three ways: an immediate onResult, a dialog whose runnable calls
     * onResult, or, for value 40, a dialog with a different runnable. The PatchProxy check at the
     * top lets an installed patch replace the whole method.
     */
    public static void checkBindPhoneForComment(Context context, AudioRingerState audioRingerState) {
        if (PatchProxy.proxy(new Object[]{context, audioRingerState}, null, quickRedirect, true, 65053).isSupported) {
            return;
        }
        // When binding is not needed, false is delivered at once and the first-publish flag is
        // left untouched.
        if (!CommentServiceLocator.instance.getService().needBindMobile()) {
            audioRingerState.onResult(false);
            return;
        }
        // Example with value 21 and the flag still set: the flag is cleared, the dialog is shown,
        // and false arrives when its runnable runs. A second call finds the flag cleared and
        // answers false immediately.
        switch (CommentServiceLocator.instance.getService().getBindPhoneForCommentAB()) {
            case 10:
                audioRingerState.onResult(false);
                return;
            case 20:
                // The flag is cleared whatever its previous value, so later calls through branch
                // 21 or default skip the dialog, while branch 20 itself still shows it every time.
                SharePrefCache.inst().setIsFirstPublishComment(false);
                CommentServiceLocator.instance.getService().createDialogForComment(context, 2131559715, new Runnable() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public final void run() {
                        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 65048).isSupported) {
                            audioRingerState.onResult(false);
                        }
                    }
                });
                return;
            case 21:
                if (SharePrefCache.inst().getIsFirstPublishComment()) {
                    SharePrefCache.inst().setIsFirstPublishComment(false);
                    CommentServiceLocator.instance.getService().createDialogForComment(context, 2131559715, new Runnable() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public final void run() {
                            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 65049).isSupported) {
                                audioRingerState.onResult(false);
                            }
                        }
                    });
                    return;
                }
                audioRingerState.onResult(false);
                return;
            // This is the only branch that delivers true, and it neither reads nor changes the
            // first-publish flag.
            case 30:
                CommentServiceLocator.instance.getService().createDialogForComment(context, 2131559715, new Runnable() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public final void run() {
                        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 65050).isSupported) {
                            audioRingerState.onResult(true);
                        }
                    }
                });
                return;
            case 40:
                // Here the runnable is BindPhoneDialogRunnable, built from the context alone, and
                // audioRingerState is not handed on in this branch.
                CommentServiceLocator.instance.getService().createDialogForComment(context, 2131559715, new BindPhoneDialogRunnable(context));
                return;
            default:
                // Only the first published comment shows the dialog
                if (SharePrefCache.inst().getIsFirstPublishComment()) {
                    SharePrefCache.inst().setIsFirstPublishComment(false);
                    CommentServiceLocator.instance.getService().createDialogForComment(context, 2131559715, new Runnable() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public final void run() {
                            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 65052).isSupported) {
                                audioRingerState.onResult(false);
                            }
                        }
                    });
                    return;
                }
                audioRingerState.onResult(false);
                return;
        }
    }

    /**
     * Returns true only when needBindMobile holds and the experiment value is 30, the same case in
     * which checkBindPhoneForComment passes true. An installed patch may supply the result
     * instead.
     */
    public static boolean isBindPhoneRequiredForComment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 65054);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!CommentServiceLocator.instance.getService().needBindMobile() || CommentServiceLocator.instance.getService().getBindPhoneForCommentAB() != 30) {
            return false;
        }
        return true;
    }
}
