/*
 * Handles the answer to the card_check request sent by the SMS check page's resend button. A
 * response code of CD0000 shows a fixed success toast, and any other code toasts the server
 * message. A missing code either toasts a no-network message or shows the error inline on the
 * page. A transport failure opens the page's retry dialog.
 */
package com.android.ttcjpaysdk.fragment;

import android.content.Context;

import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.util.DisplayUtils;

import org.json.JSONObject;

/**
 * 重新发送短信验证码的回调
 */
final class CardCheckCallback implements NetworkCallback {
    private final SmsCheckFragment fragment;

    CardCheckCallback(SmsCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        ApiResponse response = new ApiResponse(jsonObject);
        if (response.code != null) {
            if ("CD0000".equals(response.code)) {
                // 成功
                DisplayUtils.showToast(fragment.getActivity(), fragment.getString(2131569658));
            } else {
                // 失败
                DisplayUtils.showToast(fragment.getActivity(), response.msg);
            }
        } else {
            if (!DisplayUtils.isNetworkAvailable((Context) fragment.context)) {
                DisplayUtils.showToast(fragment.getActivity(), fragment.getString(2131569594));
                return;
            }
            fragment.showError(response.code, response.msg);
        }
    }

    @Override
    public final void onFailure(JSONObject jsonObject) {
        fragment.showErrorDialog();
    }
}
