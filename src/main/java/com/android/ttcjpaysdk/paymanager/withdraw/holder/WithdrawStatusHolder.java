/*
 * Fills the header of a withdrawal result with the amount, an optional status reason and, for
 * failed trades, an error-coloured message area. bind reads the current trade's status-description
 * JSON from CashierManager.pendingResponse and keys it by trade_status. Only the four failure
 * statuses change the header's colours and visibility; any other status leaves it as the layout
 * and reason step set it. When a failure has no fail_msg, the action text and icon open an FAQ web
 * page through openFaq.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.holder;

import com.android.ttcjpaysdk.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.base.ViewVisibilityHelper;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResult;
import com.android.ttcjpaysdk.theme.ThemeUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.FontManager;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.OnSingleClickListener;
import com.android.ttcjpaysdk.web.H5Activity;

import java.util.Map;

import org.json.JSONObject;

public final class WithdrawStatusHolder extends ViewVisibilityHelper {

    private TextView titleView;
    private TextView amountView;

    /**
     * These five views make up the failure area. They are shown or hidden only on the failure path
     * of bind.
     */
    private TextView reasonView;
    private TextView bankView;
    private TextView failMsgView;
    private TextView actionView;
    private ImageView iconView;

    public WithdrawStatusHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.ttcjpay_withdraw_result_title);
        amountView = itemView.findViewById(R.id.ttcjpay_withdraw_result_amount);

        reasonView = itemView.findViewById(R.id.ttcjpay_withdraw_result_reason);
        bankView = itemView.findViewById(R.id.ttcjpay_withdraw_result_bank);
        failMsgView = itemView.findViewById(R.id.ttcjpay_withdraw_failed_result_msg);
        actionView = itemView.findViewById(R.id.ttcjpay_withdraw_failed_result_action);
        iconView = itemView.findViewById(R.id.ttcjpay_withdraw_failed_result_icon);

        // The custom typeface is applied to the bank text only, and only when FontManager returns
        // one.
        Typeface typeface = FontManager.getTypeface(itemView.getContext());
        if (typeface != null) {
            bankView.setTypeface(typeface);
        }
    }

    /**
     * First reports a tracking event with the device headers, but only when the manager and its
     * observer both exist. It then opens the FAQ page in H5Activity.
     */
    public final void openFaq() {

        Map map = PayCommonUtils.getDeviceHeaders(titleView.getContext(), null);
        if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_tixian_progress_reason", map);
        }

        // The URL is the base URL plus a fixed path and a query with type, merchant_id and app_id.
        // app_id is filled from newBizToken.
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(CashierManager.getInstance().getBaseUrl());
        urlBuilder.append("/cashdesk_withdraw/faq");
        urlBuilder.append("?");
        urlBuilder.append("type=withdraw");
        urlBuilder.append("&");
        urlBuilder.append("merchant_id=");
        urlBuilder.append(CashierManager.getInstance().newMerchantId);
        urlBuilder.append("&");
        urlBuilder.append("app_id=");
        urlBuilder.append(CashierManager.getInstance().newBizToken);
        String url = urlBuilder.toString();

        Intent intent = H5Activity.createIntent(context, url, "");
        context.startActivity(intent);
    }

    public final void bind(WithdrawResult result) {
        // The amount is cast to int before formatting, so any fractional part is dropped.
        amountView.setText(DisplayUtils.formatAmount((int) result.amount));

        boolean isSuccess = true;

        // trade_status_desc_msg is expected to be a JSON object keyed by trade status. If parsing
        // or reading fails, the exception is swallowed and reasonView is left as it was. If the
        // key is absent, its visibility is also left unchanged.
        if (CashierManager.pendingResponse != null && !TextUtils.isEmpty(CashierManager.pendingResponse.tradeInfo.trade_status_desc_msg)) {
            try {
                JSONObject generic = new JSONObject(CashierManager.pendingResponse.tradeInfo.trade_status_desc_msg);

                if (generic.has(result.trade_status)) {
                    reasonView.setText(generic.getString(result.trade_status));
                    reasonView.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }
        } else {
            reasonView.setVisibility(View.GONE);
        }

        // Each of FAIL, CLOSED, TIMEOUT and REEXCHANGE ends with isSuccess false. Every other
        // status, including unknown ones, counts as success here and returns before the failure
        // styling is applied.
        switch (result.trade_status) {
            case "FAIL":
                isSuccess = false;
            case "CLOSED":
                isSuccess = false;
            case "TIMEOUT":
                isSuccess = false;
            case "REEXCHANGE":
                isSuccess = false;
                break;
        }

        // 这里只给出未提现成功的提示
        if (isSuccess) {
            return;
        }

        // From here on the status is a failure. The reason line is hidden even if the JSON step
        // showed it, and the fail message, icon and action are shown in the error colour.
        titleView.setTextColor(ThemeUtils.getErrorColor());
        amountView.setTextColor(ThemeUtils.getErrorColor());
        bankView.setTextColor(ThemeUtils.getErrorColor());

        reasonView.setVisibility(View.GONE);
        failMsgView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);

        actionView.setVisibility(View.VISIBLE);
        failMsgView.setTextColor(ThemeUtils.getErrorColor());
        actionView.setTextColor(ThemeUtils.getErrorColor());

        // Tints the alert icon with the error colour at 16dp square. If no bitmap comes back, the
        // icon keeps whatever image it already had.
        Bitmap bitmap = DisplayUtils.getTintedBitmap(
                failMsgView.getContext(),
                R.drawable.ttcjpay_ic_alert_circle,
                ThemeUtils.getErrorColor(),
                DisplayUtils.dipToPx(failMsgView.getContext(), 16.0F),
                DisplayUtils.dipToPx(failMsgView.getContext(), 16.0F));

        if (bitmap != null) {
            iconView.setImageBitmap(bitmap);
        }
        // A server-provided fail_msg is shown on its own, with no icon or link. Without it, the
        // message line is hidden and the icon and action become links to the FAQ.
        if (!TextUtils.isEmpty(result.fail_msg)) {
            failMsgView.setText(result.fail_msg);
            iconView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
        } else {
            failMsgView.setVisibility(View.GONE);
            // open web

            actionView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    openFaq();
                }
            });

            iconView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    openFaq();
                }
            });
        }

    }
}
