/*
 * Fills one withdrawal record row: the type icon, an account line chosen by withdraw type, and a
 * time or status chosen by trade status. bind switches on with_draw_type and trade_status, so both
 * must be non-null.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.holder;

import com.android.ttcjpaysdk.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.ViewVisibilityHelper;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResult;
import com.android.ttcjpaysdk.util.DisplayUtils;

import java.text.SimpleDateFormat;

public final class WithdrawTypeHolder extends ViewVisibilityHelper {

    private ImageView iconView;
    private TextView accountView;
    private TextView timeView;
    private TextView statusView;

    public WithdrawTypeHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.ttcjpay_withdraw_record_item_avatar);
        accountView = itemView.findViewById(R.id.ttcjpay1_withdraw_record_item_account);
        timeView = itemView.findViewById(R.id.ttcjpay1_withdraw_record_item_time);
        statusView = itemView.findViewById(R.id.ttcjpay1_withdraw_record_item_status);
    }

    /**
     * Formats a millisecond timestamp with the fixed year-month-day hour:minute pattern. When
     * includePrefix is true, the result is wrapped in the time-prefix string resource.
     */
    private String formatTime(long timestamp, boolean includePrefix) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        if (includePrefix) {
            return context.getString(R.string.ttcjpay1_withdraw_time_prefix, formatter.format(timestamp));
        } else {
            return formatter.format(timestamp);
        }
    }

    /**
     * The icon is loaded only when a URL is given; otherwise the image view keeps its previous
     * content.
     */
    public final void bind(WithdrawResult result) {
        if (!TextUtils.isEmpty(result.with_draw_type_icon)) {
            DisplayUtils.loadImage(result.with_draw_type_icon, iconView);
        }

        // Wallet types show the raw account. Card types show the bank name plus a masked tail. Any
        // other type leaves the account text untouched.
        switch (result.with_draw_type) {
            case "alipay":
            case "wx":
                accountView.setText(result.account);
                break;
            case "quickpay":
            case "quickwithdraw":
                // Only a mask longer than four characters keeps its last four; a mask of 12
                // characters, for example, is cut from index 8. Shorter masks pass an empty tail
                // to the format string.
                if (result.account_mask.length() > 4) {
                    accountView.setText(
                        context.getString(
                                    R.string.ttcjpay1_withdraw_item_account, result.bank_name, result.account_mask.substring(result.account_mask.length() - 4)
                            )
                    );
                } else {
                    accountView.setText(context.getString(R.string.ttcjpay1_withdraw_item_account, result.bank_name, ""));
                }
                break;
        }

        // SUCCESS shows the plain time, while INIT and PROCESSING show the prefixed time. Both use
        // finish_time.
        switch (result.trade_status) {
            case "SUCCESS":
                timeView.setText(formatTime(result.finish_time * 1000L, false));
                break;
            case "INIT":
            case "PROCESSING":
                timeView.setText(formatTime(result.finish_time * 1000L, true));
                break;
            // These statuses hide both the status and time views. Unknown statuses change neither
            // view.
            case "FAIL":
            case "CLOSED":
            case "TIMEOUT":
            case "REEXCHANGE":
            case "REVIEWING":
                statusView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                break;
        }
    }
}
