/*
 * Shows a hint asking the user to confirm that a phone number is the one reserved with their bank
 * card. initViews gets the number, bank name and card number from the CashierCallback host's
 * current order, or, for a RetryListener host, from a BankUserInfo intent extra, masking the
 * number. If any of the three is empty, or the host is neither kind, a generic hint is shown
 * instead. The other methods wire the back button and switch rootLayout between hidden and
 * visible.
 */
package com.android.ttcjpaysdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.host.RetryListener;
import com.android.ttcjpaysdk.model.BankUserInfo;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;

public final class BankCardHintFragment extends BaseFragment2 {

    /**
     * Only written by setLoading and returned by isLoading.
     */
    private volatile boolean visible;
    public LinearLayout rootLayout;
    private ImageView backButton;
    private TextView titleView;
    private TextView hintView;
    private BankUserInfo realNameInfo;

    @Override
    public void initViews(View root) {
        // The extra is read only when the intent carries it, so realNameInfo stays null otherwise
        // and the RetryListener branch then yields an empty CartItem.
        if(getActivity().getIntent() != null && getActivity().getIntent().hasExtra("param_ul_pay_sms_real_name")) {
            realNameInfo = (BankUserInfo) getIntentSerializable("param_ul_pay_sms_real_name");
        }

        rootLayout = (LinearLayout) root.findViewById(R.id.tt_cj_pay_ll_bank_card_hint_root);
        backButton = (ImageView) root.findViewById(R.id.tt_cj_pay_title_bar_back_iv);
        titleView = (TextView) root.findViewById(R.id.tt_cj_pay_title_bar_title);
        titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_bankcard_hint_title));
        hintView = (TextView) root.findViewById(R.id.tt_cj_pay_bankcard_hint);
        String hint;
        CartItem cartItem = null;
        if (getActivity() instanceof CashierCallback) {
            cartItem = ((CashierCallback) getActivity()).getCurrentOrder();
        } else if (getActivity() instanceof RetryListener) {
            cartItem = new CartItem();
            if (realNameInfo != null) {
                // Numbers of at least 11 characters keep the first three and everything from index
                // 7 on, e.g. 12345678901 becomes 123****8901; shorter numbers are shown as they
                // are.
                if (!TextUtils.isEmpty(realNameInfo.bank_mobile_no) && realNameInfo.bank_mobile_no.length() >= 11) {
                    String secretPhoneNum= realNameInfo.bank_mobile_no.substring(0, 3) + "****" + realNameInfo.bank_mobile_no.substring(7);
                    cartItem.mobile = secretPhoneNum;
                } else {
                    cartItem.mobile = realNameInfo.bank_mobile_no;
                }
                cartItem.bankName = realNameInfo.bank_name;
                cartItem.cardNo = realNameInfo.card_no;
            }
        }
        // All three fields must be non-empty for the specific hint; otherwise the generic text
        // below is used.
        if (cartItem != null && !TextUtils.isEmpty(cartItem.mobile) && !TextUtils.isEmpty(cartItem.bankName) && !TextUtils.isEmpty(cartItem.cardNo)) {
            // Keeps only the last four characters of the card number, e.g. bank B with card number
            // 6222001234 gives B(1234).
            String abbr = cartItem.bankName + "(" + cartItem.cardNo.substring(cartItem.cardNo.length() - 4, cartItem.cardNo.length()) + ")";
            // Reads as "please confirm <mobile> is the reserved phone number of <abbr>".
            hint = "请确认" + cartItem.mobile + "是" + abbr + "的预留手机号码";

        } else {
            hint = "请确认手机号码是否为绑定银行卡的预留手机号码";
        }
        hintView.setText(hint);
    }

    @Override
    public void initData(View root, Bundle savedInstanceState) {

    }

    @Override
    public void setLoading(boolean visibleState) {
        this.visible = visibleState;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_bank_card_hint_layout;
    }

    @Override
    public void bindListeners(View root) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void setProgressVisible(final boolean isShow, final boolean hasAnim) {
        if (getActivity() != null) {
            if (isShow == true) {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        Runnable endRunnable = PayCommonUtils.createEmptyCallback(hasAnim, getActivity());
                        DisplayUtils.animateView(rootLayout, hasAnim, getActivity(), endRunnable);
                    }
                };

                rootLayout.post(runnable);
            } else {
                if (hasAnim == true) {
                    DisplayUtils.setStatusBarStyle(8, getActivity());
                    rootLayout.setVisibility(View.VISIBLE);
                } else {
                    rootLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void showContent() {
        // Always takes the immediate-show branch, so this screen never uses the posted animation
        // when showContent is called.
        setProgressVisible(false, true);
    }

    @Override
    public boolean isLoading() {
        return visible;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Makes the root visible again whenever the fragment is un-hidden.
        if (!hidden) {
            setProgressVisible(false, true);
        }
    }
}
