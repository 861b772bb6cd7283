package com.android.ttcjpaysdk.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.event.EventBus2;
import com.android.ttcjpaysdk.events.ModeEvent;
import com.android.ttcjpaysdk.events.PayloadEvent;
import com.android.ttcjpaysdk.model.CashDeskData;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.EventUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayFullScreenSMSVerificationActivity;
import com.android.ttcjpaysdk.web.H5Activity;

import java.util.Map;

/**
 * Acts on the trade confirm code; branches are checked in order and the first match returns.
 */
final class TradeConfirmResultRunnable implements Runnable {
	final RealNameVerifyFragment fragment;
	final CashDeskData data;
	final String payType;

	TradeConfirmResultRunnable(RealNameVerifyFragment fragment, CashDeskData data, String payType) {
		this.fragment = fragment;
		this.data = data;
		this.payType = payType;
	}

	@Override
	public final void run() {
		boolean isSuccess = "CD0000".equals(data.code);
		if (isSuccess) {
			// Only balance and quickpay post the payload event; every success stores the pay type
			// and closes after 300 ms.
			if ("balance".equals(payType) || "quickpay".equals(payType)) {
				EventBus2.INSTANCE.post(new PayloadEvent(-1, 3,
						CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.showConfig.showStyle == 1, true));
			}
			EventUtils.putString("tt_cj_pay_aggregate_payment_pre_selected_payment", fragment.payType);
			fragment.finishDelayed(300);
			return;
		}

		boolean needSMS = "CD0002".equals(data.code);
		if (needSMS) {
			// mobile stays empty for pay types other than quickpay and balance.
			String mobile = "";
			if ("quickpay".equals(payType)) {
				if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.userInfo != null) {
					mobile = CashierManager.checkoutResponse.userInfo.mobile;
				}
			} else if ("balance".equals(payType)) {
				mobile = data.mobile;
			}
			Intent intent = new Intent(fragment.getActivity(), TTCJPayFullScreenSMSVerificationActivity.class)
					.putExtra("param_mobile", mobile)
					.putExtra("param_pay_confirm_pwd", fragment.payPassword)
					.putExtra("param_pay_confirm_pay_type", fragment.payType)
					.putExtra("param_pay_confirm_payment_method", fragment.paymentMethod)
					.putExtra("param_pay_confirm_card_no", fragment.cardNo)
					.putExtra("param_pay_flow_no", data.payFlowNo);
			ActivityJumper.startActivity(fragment.getActivity(), intent);
			PayCommonUtils.applyActivityTransition(fragment.getActivity());
			return;
		}

		boolean isCancel = "CD0001".equals(data.code);
		if (isCancel) {
			// Reports result code 108 to the pay callback, then closes the flow.
			CashierManager.getInstance().setPayResultCode(108).callPayCallback();
			PayCommonUtils.sendFinishBroadcasts(fragment.getActivity());
			fragment.getActivity().finish();
			return;
		}

		if ("CD2104".equals(data.code)) {
			// Without a declive_url nothing happens and the page stays open.
			if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.urlConfig != null
					&& !TextUtils.isEmpty(CashierManager.checkoutResponse.urlConfig.declive_url)) {
				Intent intent = H5Activity.createIntent(fragment.getActivity(),
						CashierManager.checkoutResponse.urlConfig.declive_url, "");
				ActivityJumper.startActivity(fragment.getActivity(), intent);
				PayCommonUtils.applyActivityTransition(fragment.getActivity());
				fragment.getActivity().finish();
			}
			return;
		}

		// Must stay before the plain TS6001 check, which would otherwise take this case and post a
		// mode event instead of reporting 113.
		if ("TS6001".equals(data.code)
				&& CashierManager.getInstance().isCardNoUpdating) {
			RealNameVerifyFragment target = fragment;
			if (target.getActivity() != null) {
				CashierManager.getInstance()
						.setPayResultCode(113)
						.setReturnUrl(PayCommonUtils.getPayResultInfo(target.getActivity()))
						.callPayCallback();
			}
			fragment.finishDelayed(300);
			return;
		}

		if ("TS6001".equals(data.code)) {
			EventBus2.INSTANCE.post(new ModeEvent(4));
			fragment.finishDelayed(300);
			return;
		}

		if ("CD1831".equals(data.code)) {
			RealNameVerifyFragment target = fragment;
			String code = data.code;
			String message = data.msg;
			// Shows the message inline and clears the input for another six digits.
			target.errorText.setText(message);
			target.errorText.setVisibility(View.VISIBLE);
			target.passwordEditText.setText("");
			Map<String, String> map = PayCommonUtils.getRequestHeaders(target.getActivity(), null);
			map.put("type", message);
			if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
				CashierManager.getInstance().observer.onEvent("wallet_riskcontrol_identified_page_error_info", map);
			}
			return;
		}

		// Any other code shows a toast and clears the input, unless the fragment is detached.
		if (fragment.getActivity() != null) {
			RealNameVerifyFragment target = fragment;
			String code = data.code;
			String message = data.msg;
			DisplayUtils.showToast(target.getActivity(), message, 0);
			target.passwordEditText.setText("");
		}
	}
}
