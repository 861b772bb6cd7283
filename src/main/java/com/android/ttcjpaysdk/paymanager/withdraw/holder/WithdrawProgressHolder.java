/*
 * Draws a three-step withdrawal progress bar from a WithdrawResult. The bar is made of three step
 * icons, four connector lines, three time labels and three step labels. bind first turns the
 * trade_status string into an int code, then picks one of four looks from that code. The four
 * looks are all done, first step only, first two steps, or failed. The view and context used here
 * are inherited from ViewVisibilityHelper.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.holder;

import com.android.ttcjpaysdk.R;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.ViewVisibilityHelper;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResult;
import com.android.ttcjpaysdk.theme.ThemeUtils;
import com.android.ttcjpaysdk.view.TTCJPayRoundCornerImageView;

import java.text.SimpleDateFormat;

public final class WithdrawProgressHolder extends ViewVisibilityHelper {

    /**
     * Each step icon gets a check-mark drawable when its step is reached and a flat grey colour
     * resource when it is not. In the failed look the first icon is instead tinted with the theme
     * error colour.
     */
    private TTCJPayRoundCornerImageView step1Icon;
    private TTCJPayRoundCornerImageView step2Icon;
    private TTCJPayRoundCornerImageView step3Icon;

    /**
     * Connector lines keep their layout colour when they sit between reached steps. bind greys out
     * the ones that lie past the last reached step.
     */
    private View line1;
    private View line2;
    private View line3;
    private View line4;

    /**
     * The first two time labels both show create_time, and only the third shows finish_time.
     */
    private TextView createTimeView;
    private TextView createTimeView2;
    private TextView finishTimeView;

    private TextView stepLabel1;
    private TextView stepLabel2;
    private TextView stepLabel3;

    public WithdrawProgressHolder(View itemView) {
        super(itemView);
        step1Icon = itemView.findViewById(R.id.ttcjpay_withdraw_result_step_1_icon);
        step2Icon = itemView.findViewById(R.id.ttcjpay_withdraw_result_step_2_icon);
        step3Icon = itemView.findViewById(R.id.ttcjpay_withdraw_result_step_3_icon);

        line1 = itemView.findViewById(R.id.ttcjpay_withdraw_result_line_1);
        line2 = itemView.findViewById(R.id.ttcjpay_withdraw_result_line_2);
        line3 = itemView.findViewById(R.id.ttcjpay_withdraw_result_line_3);
        line4 = itemView.findViewById(R.id.ttcjpay_withdraw_result_line_4);

        createTimeView = itemView.findViewById(R.id.ttcjpay_withdraw_result_step_1_time);
        createTimeView2 = itemView.findViewById(R.id.ttcjpay_withdraw_result_step_2_time);
        finishTimeView = itemView.findViewById(R.id.ttcjpay_withdraw_result_step_3_time);

        stepLabel1 = itemView.findViewById(R.id.ttcjpay_withdraw_result_step_1_text);
        stepLabel2 = itemView.findViewById(R.id.ttcjpay_withdraw_result_step_2_text);
        stepLabel3 = itemView.findViewById(R.id.ttcjpay_withdraw_result_step_3_text);
    }

    /**
     * A new SimpleDateFormat is built on every call, using the device's default time zone and
     * locale. The input is in milliseconds, so callers multiply the seconds fields by 1000. For
     * example, a create_time of 1600000000 becomes 1600000000000 before formatting.
     */
    private static String formatTime(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return formatter.format(timestamp);
    }

    /**
     * result and result.trade_status must be non-null, because a Java switch on a null String
     * throws NullPointerException.
     */
    public final void bind(WithdrawResult result) {
        // Any trade_status not listed below keeps the code -1. That value reaches the default
        // branch of the second switch, so it is drawn the same way as a failed withdrawal.
        int status = -1;

        switch (result.trade_status) {
            case "SUCCESS":
                status = 0;
                break;
            case "INIT":
                status = 1;
                break;
            case "PROCESSING":
                status = 2;
            case "REVIEWING":
                status = 3;
                break;
            case "FAIL":
                status = 4;
                break;
            case "CLOSED":
                status = 5;
                break;
            case "TIMEOUT":
                status = 6;
                break;
            case "REEXCHANGE":
                status = 7;
                break;
        }

        // Code 0 reaches all steps, codes 2 and 3 reach two steps, and code 1 reaches one step.
        // Every other code, including -1, uses the failed look.
        switch (status) {
            case 0:
                step1Icon.setImageResource(R.drawable.ttcjpay_img_payresult_right_mark);
                step2Icon.setImageResource(R.drawable.ttcjpay_img_payresult_right_mark);
                step3Icon.setImageResource(R.drawable.ttcjpay_img_payresult_right_mark);

                // In the full-success look all three steps get a time. The third time comes from
                // finish_time; the other two come from create_time.
                createTimeView.setText(formatTime(result.create_time * 1000L));
                createTimeView2.setText(formatTime(result.create_time * 1000L));
                finishTimeView.setText(formatTime(result.finish_time * 1000L));
                break;
            case 7:
            case 6:
            case 4:
            case 5:
            // The failed look covers codes 4 to 7 and any unknown code. Only the first step keeps
            // a time. All four lines turn grey, and the labels for steps 2 and 3 are dimmed to
            // level 4.
            default:
                step1Icon.setColorFilter(ThemeUtils.getErrorColor());
                step2Icon.setImageResource(R.color.ttcjpay_color_icons_common_level_3);
                step3Icon.setImageResource(R.color.ttcjpay_color_icons_common_level_3);

                createTimeView.setText(formatTime(result.create_time * 1000L));
                line1.setBackgroundColor(context.getResources().getColor(R.color.ttcjpay_color_icons_common_level_3));
                line2.setBackgroundColor(context.getResources().getColor(R.color.ttcjpay_color_icons_common_level_3));
                line3.setBackgroundColor(context.getResources().getColor(R.color.ttcjpay_color_icons_common_level_3));
                line4.setBackgroundColor(context.getResources().getColor(R.color.ttcjpay_color_icons_common_level_3));

                stepLabel2.setTextColor(context.getResources().getColor(R.color.ttcjpay_color_icons_common_level_4));
                stepLabel3.setTextColor(context.getResources().getColor(R.color.ttcjpay_color_icons_common_level_4));

                break;
            // Two steps are reached here. The third icon, the last line and the third label stay
            // grey, and the second label's text depends on the status and the withdraw type.
            case 2:
            case 3:
                step1Icon.setImageResource(R.drawable.ttcjpay_img_payresult_right_mark);
                step2Icon.setImageResource(R.drawable.ttcjpay_img_payresult_right_mark);
                step3Icon.setImageResource(R.color.ttcjpay_color_icons_common_level_3);

                createTimeView.setText(formatTime(result.create_time * 1000L));
                createTimeView2.setText(formatTime(result.create_time * 1000L));
                line4.setBackgroundColor(context.getResources().getColor(R.color.ttcjpay_color_icons_common_level_3));

                stepLabel3.setTextColor(context.getResources().getColor(R.color.ttcjpay_color_icons_common_level_4));

                // A REVIEWING status, or any withdraw type other than quickpay or quickwithdraw,
                // gets the reviewing text. The two card withdraw types with a non-REVIEWING status
                // get the handling text.
                if (result.trade_status.equals("REVIEWING")) {
                    stepLabel2.setText(R.string.ttcjpay_withdraw_result_reviewing);
                } else if ("quickpay".equals(result.with_draw_type) || "quickwithdraw".equals(result.with_draw_type)) {
                    stepLabel2.setText(R.string.ttcjpay_withdraw_result_apply_handling);
                } else {
                    stepLabel2.setText(R.string.ttcjpay_withdraw_result_reviewing);
                }

                break;
            case 1:
                step1Icon.setImageResource(R.drawable.ttcjpay_img_payresult_right_mark);
                step2Icon.setImageResource(R.color.ttcjpay_color_icons_common_level_3);
                step3Icon.setImageResource(R.color.ttcjpay_color_icons_common_level_3);

                createTimeView.setText(formatTime(result.create_time * 1000L));
                createTimeView2.setText(formatTime(result.create_time * 1000L));
                line2.setBackgroundColor(context.getResources().getColor(R.color.ttcjpay_color_icons_common_level_3));
                line3.setBackgroundColor(context.getResources().getColor(R.color.ttcjpay_color_icons_common_level_3));
                line4.setBackgroundColor(context.getResources().getColor(R.color.ttcjpay_color_icons_common_level_3));

                stepLabel3.setTextColor(context.getResources().getColor(R.color.ttcjpay_color_icons_common_level_4));
                break;

        }
    }
}
