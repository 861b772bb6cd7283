/*
 * Single access point for the account checks and ad logging used by comments. The eager static
 * instance creates one CommentService and one CommentAdService, and the getters return those same
 * objects to every caller.
 */
package com.ss.android.ugc.aweme.comment.services;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder;
import com.ss.android.ugc.aweme.comment.util.BindPhoneDialogRunnable;
import com.ss.android.ugc.aweme.common.EventLogger;

/**
 * 评论用到的外部能力：账号（是否要绑手机、绑手机弹窗）与广告埋点
 */
public final class CommentServiceLocator {
    public static final CommentServiceLocator instance = new CommentServiceLocator();

    public static class CommentService {
        /** 登录了但没绑手机 */
        public boolean needBindMobile() {
            // isLogin is checked first; the short-circuit keeps getCurUser from being read when
            // nobody is logged in.
            return AccountProxy.userService().isLogin()
                    && TextUtils.isEmpty(AccountProxy.userService().getCurUser().getBindPhone());
        }

        public int getBindPhoneForCommentAB() {
            // Reads the bind_phone_for_comment experiment value as an int.
            return ABMockManager.getInstance().getIntValue(CommentService.class, true, "bind_phone_for_comment", 0, 0);
        }

        /** 提示绑手机："去绑定"打开绑定页，"以后再说"走 afterDialog */
        public void createDialogForComment(Context context, int titleRes, Runnable afterDialog) {
            // The dialog is not cancelable, so it closes only through a button. afterDialog runs
            // only on the negative button, never after choosing to bind.
            new AlertDialog.Builder(context)
                    .setTitle(titleRes)
                    .setPositiveButton(R.string.comment_bind_phone_ok, (dialog, which) -> new BindPhoneDialogRunnable(context).run())
                    .setNegativeButton(R.string.comment_bind_phone_later, (dialog, which) -> afterDialog.run())
                    .setCancelable(false)
                    .show();
        }
    }

    public static class CommentAdService {
        public void logDetailAdMaskClickReplay(Context context, String creativeId, String refer, String logExtra) {
            // Logs an ad_click event with the creative id, refer and log extra under those keys.
            EventLogger.logEvent("ad_click", EventParamsBuilder.newBuilder()
                    .appendParam("creative_id", creativeId)
                    .appendParam("refer", refer)
                    .appendParam("log_extra", logExtra).params);
        }
    }

    private final CommentService service = new CommentService();
    private final CommentAdService adService = new CommentAdService();

    public CommentService getService() {
        return service;
    }

    public CommentAdService getAdService() {
        return adService;
    }
}
