/*
 * Binds the password-entry screen's views in the constructor, fills title and subtitle from string
 * resources, and sizes the layout from the screen dimensions. The password box height scales with
 * screen width and the title's top margin with screen height. Callers then read the public view
 * fields.
 */
package com.android.ttcjpaysdk.paymanager.password.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.ViewVisibilityHelper;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;

/**
 * 输入支付密码页面
 */
public final class PasswordInputViewHolder extends ViewVisibilityHelper {

    public TextView titleView;
    public TextView subtitleView;
    public TTCJPayPwdEditText pwdEditText;
    public TTCJPayCustomButton confirmButton;

    public PasswordInputViewHolder(View view) {
        super(view);
        titleView = (TextView)view.findViewById(R.id.cj_pay_tv_title);
        subtitleView = (TextView)view.findViewById(R.id.cj_pay_tv_desc);
        pwdEditText = (TTCJPayPwdEditText)view.findViewById(
                R.id.cj_pay_input_password);
        confirmButton = (TTCJPayCustomButton)view.findViewById(
                R.id.cj_pay_btn_face_verification);
        titleView.setText(context.getResources().getString(R.string.
                cj_pay_input_password_string));
        subtitleView.setText(
                context.getResources().getString(
                        R.string.cj_pay_input_password_subtitle));

        // 密码框高度取去掉 48dp 边距后屏宽的六分之一
        int pwdWidth = (DisplayUtils.getScreenWidth(view.getContext()) - DisplayUtils.dipToPx(view.getContext(), 48F)) / 6;
        ((RelativeLayout.LayoutParams) pwdEditText.getLayoutParams()).height = pwdWidth;
        // Both the layout params and the view's own height get the same value. With a 1080px-wide
        // screen where 48dp comes to 144px, both become (1080 - 144) / 6 = 156px.
        pwdEditText.setHeight(pwdWidth);

        // The title sits 7% of the screen height below its parent's top, truncated to int. On a
        // 2000px-tall screen that is (int)(2000 * 0.07) = 140px.
        float ratio = 0.07F;
        ((RelativeLayout.LayoutParams)titleView.getLayoutParams()).topMargin =
                (int)(DisplayUtils.getScreenHeight(view.getContext()) * ratio);
    }
}
