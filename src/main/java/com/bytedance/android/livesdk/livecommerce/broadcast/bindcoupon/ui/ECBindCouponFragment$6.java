package com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui;

import com.bytedance.android.livesdk.livecommerce.R;
import android.content.Context;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.bytedance.android.livesdk.livecommerce.api2.StatusResponse;
import com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.BindCouponLauncher.BindCouponCallback;
import com.bytedance.android.livesdk.livecommerce.events.AddCouponEvent;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;

/**
 * Handles the bind result. On success it updates the view model, sends the event, notifies the
 * callback and closes the dialog.
 */
public final class ECBindCouponFragment$6 implements Continuation<StatusResponse, Object> {
    public static ChangeQuickRedirect patch$Redirect;
    final String val$metaId;
    final String val$shopId;
    final int val$shopIsSelf;
    final Function0 val$onAdded;
    final ECBindCouponFragment val$fragment;

    ECBindCouponFragment$6(ECBindCouponFragment eCBindCouponFragment, String str, String str2, int i, Function0 function0) {
        this.val$fragment = eCBindCouponFragment;
        this.val$metaId = str;
        this.val$shopId = str2;
        this.val$shopIsSelf = i;
        this.val$onAdded = function0;
    }

    @Override
    public final Object then(Task<StatusResponse> task) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, patch$Redirect, false, 32757);
        if (proxy.isSupported) {
            return (Object) proxy.result;
        }
        if (task != null && task.isCompleted() && task.getResult() != null && task.getResult().statusCode == 0) {
            // A fragment without a context drops the success: nothing is recorded, sent or
            // dismissed.
            if (this.val$fragment.getContext() == null) {
                return null;
            }
            ((ECBindCouponViewModel) this.val$fragment.viewModel).setMessage(this.val$fragment.getContext().getString(R.string.ttlc_coupon_bind_success));
            ((ECBindCouponViewModel) this.val$fragment.viewModel).addCoupon(this.val$fragment.couponInfo);
            // couponInfo has just been added to the view model, so the coupons handed to the
            // callback below already include it.
            AddCouponEvent addCouponEvent = new AddCouponEvent(this.val$fragment.roomId, this.val$metaId, this.val$shopId, this.val$shopIsSelf);
            addCouponEvent.send();
            this.val$fragment.noticeText.setVisibility(0);
            // onAdded comes from the preview layout's handler and is called only on success.
            this.val$onAdded.invoke();
            this.val$fragment.showNotice();
            BindCouponCallback callback = this.val$fragment.getBindCouponCallBack();
            if (callback != null) {
                callback.onCouponsBound(((ECBindCouponViewModel) this.val$fragment.viewModel).coupons);
            }
            // Goes through the fragment's dismiss, so an open keyboard is hidden first and the
            // dialog closes 200 ms later.
            this.val$fragment.dismiss();
            return null;
        }
        Context context = this.val$fragment.getContext();
        if (context != null) {
            String a = LiveCommerceUtils.getString(context, R.string.ttlc_coupon_general_client_error_tip);
            if (task != null && task.getResult() != null && !TextUtils.isEmpty(task.getResult().statusMessage)) {
                a = task.getResult().statusMessage;
            }
            // While the preview is visible, the error goes to the view model message. Otherwise it
            // replaces the notice text under the input.
            if (this.val$fragment.couponAddedContainer.getVisibility() == 0) {
                ((ECBindCouponViewModel) this.val$fragment.viewModel).setMessage(a);
            } else {
                this.val$fragment.noticeText.setText(a);
            }
        }
        return null;
    }
}
