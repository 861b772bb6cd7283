/*
 * Binds the set-password screen's views in its constructor, sets title and subtitle text, and
 * sizes the password box and title margin from the screen dimensions in the same way as the
 * password-entry holder. The hint line starts hidden and already tinted with the theme's error
 * color, so later code only has to set its text and show it.
 */
package com.android.ttcjpaysdk.paymanager.password.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.ViewVisibilityHelper;
import com.android.ttcjpaysdk.theme.ThemeUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;

/**
 * 设置支付密码页面
 */
public final class PasswordSetupViewHolder extends ViewVisibilityHelper {

    public TextView titleView;
    public TextView subtitleView;
    public TextView hintView;
    public TTCJPayPwdEditText pwdEditText;

    public PasswordSetupViewHolder(View view) {
        super(view);
        titleView = (TextView)view.findViewById(R.id.cj_pay_tv_title);
        subtitleView = (TextView)view.findViewById(R.id.cj_pay_tv_desc);
        pwdEditText = (TTCJPayPwdEditText)view.findViewById(
                R.id.cj_pay_set_password);
        hintView = (TextView)view.findViewById(R.id.cj_pay_tv_hint_info);
        hintView.setVisibility(View.GONE);
        hintView.setTextColor(ThemeUtils.getErrorColor());

        titleView.setText(context.getResources().getString(R.string.cj_pay_set_password_title_2));
        subtitleView.setText(context.getResources().getString(R.string.cj_pay_set_password_subtitle));

        // 密码框高度取去掉 48dp 边距后屏宽的六分之一
        int pwdWidth = (DisplayUtils.getScreenWidth(view.getContext()) - DisplayUtils.dipToPx(view.getContext(), 48F)) / 6;
        ((RelativeLayout.LayoutParams) pwdEditText.getLayoutParams()).height = pwdWidth;
        // Layout params and view height get the same value. That is (1080 - 144) / 6 = 156px on a
        // 1080px screen where 48dp is 144px.
        pwdEditText.setHeight(pwdWidth);

        // The top margin is 7% of the screen height, truncated to int; 140px on a 2000px-tall
        // screen.
        float ratio = 0.07F;
        ((RelativeLayout.LayoutParams)titleView.getLayoutParams()).topMargin =
                (int)(DisplayUtils.getScreenHeight(view.getContext()) * ratio);
    }
}
