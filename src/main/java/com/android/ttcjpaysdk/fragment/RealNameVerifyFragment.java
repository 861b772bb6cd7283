/*
 * Shows a screen whose title highlights the real name and that takes a six-digit value through a
 * custom keyboard. It posts that value together with the stored pay password as a trade confirm
 * request, then routes the reply to a retry dialog or a result runnable. initViews binds views and
 * reads the string params, initData wires the title, watcher and keyboard, and PasswordTextWatcher
 * calls submitPassword at six characters. isSubmitting and requestStartTime are shared by
 * submitting, response handling and reporting, and the pending request is cancelled when the view
 * is destroyed.
 */
package com.android.ttcjpaysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.base.PaymentBaseActivity;
import com.android.ttcjpaysdk.model.ButtonInfo;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.model.CashDeskData;
import com.android.ttcjpaysdk.model.PayFieldsInfo;
import com.android.ttcjpaysdk.model.TradeConfirmRequest;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.PayResponseParser;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;

import java.util.Map;

import org.json.JSONObject;

/**
 * Collects a six-digit verification input for a trade already authorized with a pay password, then
 * resends the trade confirm with both values. All request inputs arrive as string params read in
 * initViews.
 */
public final class RealNameVerifyFragment extends BaseFragment2 {
	private KeyboardHelper keyboardController;
	private String realName;
	private TextView titleText;
	String payType;
	String payPassword;
	String paymentMethod;
	String cardNo;
	/**
	 * Handle of the pending confirm post, kept so onDestroyView can cancel it.
	 */
	RequestHandle confirmRequest;
	/**
	 * Set by submitPassword after posting and cleared first thing in handleConfirmResponse; while
	 * true, the back view ignores clicks.
	 */
	boolean isSubmitting;
	/**
	 * Set just before the post; reporting subtracts it from the current time for both loading_time
	 * and the monitored duration.
	 */
	long requestStartTime;
	TTCJPayTextLoadingView loadingView;
	TTCJPayPasteAwareEditText passwordEditText;
	TextView errorText;
	ImageView clearButton;
	View backView;

	@Override
	public final void onDestroyView() {
		// Cancels any pending confirm request before the views are released.
		if (confirmRequest != null) {
			confirmRequest.cancel();
		}
		super.onDestroyView();
	}

	public final int getLayoutId() {
		return R.layout.w8;
	}

	public final void initViews(View view) {
		view.findViewById(R.id.ag9).setBackgroundColor(getResources().getColor(R.color.mg));
		backView = view.findViewById(R.id.ant);
		titleText = view.findViewById(R.id.v5);
		keyboardController = new KeyboardHelper(true, (TTCJPayKeyboardView) view.findViewById(R.id.ao9), true);
		passwordEditText = view.findViewById(R.id.qx);
		clearButton = view.findViewById(R.id.qy);
		errorText = view.findViewById(R.id.aiz);
		// The error text gets a fixed override color only when the checkout response's confirm
		// config has show style 4; otherwise the layout's color stays.
		if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig.showStyle
				== 4) {
			errorText.setTextColor(Color.parseColor("#fe2c55"));
		}
		loadingView = view.findViewById(R.id.anm);
		// All five values come from string params under fixed keys; the pay password is kept as
		// given and only encrypted when a request is built.
		realName = getStringParam("tt_cj_pay_verified_real_name");
		payPassword = getStringParam("tt_cj_pay_verified_real_name_pwd");
		payType = getStringParam("tt_cj_pay_verified_real_name_pay_type");
		paymentMethod = getStringParam("tt_cj_pay_verified_real_name_payment_method");
		cardNo = getStringParam("tt_cj_pay_verified_real_name_card_no");

		Map<String, String> map = PayCommonUtils.buildCommonParams(getActivity(), null);
		if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
			CashierManager.getInstance().observer.onEvent("wallet_riskcontrol_identified_page_imp", map);
		}
	}

	public final void initData(View view, Bundle bundle) {
		final String realName = this.realName;
		SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.n7, realName));
		// The name is located in the formatted title with indexOf. For example, "Enter code for
		// ABC" gives index 15 and a span from 15 to 18. If the name is absent (index -1), no span
		// is set and the title keeps its layout text.
		final int index = spannableString.toString().indexOf(realName);
		if (index >= 0) {
			spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.m4)),
					index, index + realName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleText.setText(spannableString);
		}
		// The watcher drives submission: every edit updates the clear button, and a six-character
		// value calls submitPassword.
		passwordEditText.addTextChangedListener(new PasswordTextWatcher(this));

		// Taking focus here lets the watcher's focus check show the clear button as soon as text
		// is entered.
		passwordEditText.requestFocus();
		keyboardController.attachEditText(getActivity(), passwordEditText);
		// Long press, selection and the action mode are all disabled; returning false from
		// onCreateActionMode keeps the copy and paste menu from opening.
		passwordEditText.setLongClickable(false);
		passwordEditText.setTextIsSelectable(false);
		passwordEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public final boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
				return false;
			}

			@Override
			public final void onDestroyActionMode(ActionMode actionMode) {
			}
		});
	}

	@Override
	public final void setProgressVisible(boolean hidden, boolean previousHidden) {
	}

	@Override
	public final void showContent() {
	}

	public final void bindListeners(View view) {
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Back is ignored while a confirm is in flight, so the screen cannot be left
				// mid-request.
				if (getActivity() != null && !isSubmitting) {
					getActivity().onBackPressed();
				}
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Clearing the text also fires the watcher, which hides the clear button because
				// the field is now empty.
				passwordEditText.setText("");
				errorText.setText("");
			}
		});
	}

	// The delay argument is ignored; the activity is always closed after 300 ms.
	void finishDelayed(int delayMillis) {
		backView.postDelayed(new FinishActivityRunnable(this), 300);
	}

	/**
	 * Builds a trade confirm from the checkout response plus the stored card number and payment
	 * method, then posts it. Returns silently if there is no checkout response, no activity, or
	 * buildTradeInfo yields null.
	 */
	final void submitPassword(final String password) {
		if (CashierManager.checkoutResponse == null) {
			return;
		}
		if (getActivity() == null) {
			return;
		}

		CartItem cartItem = new CartItem();
		cartItem.cardNo = cardNo;
		cartItem.paymentType = paymentMethod;

		final TradeConfirmRequest request = PayCommonUtils.buildTradeInfo(getActivity(), CashierManager.checkoutResponse, cartItem);
		if (request == null) {
			return;
		}

		// Two values travel together: the stored pay password goes encrypted and encoded, while
		// the typed six-digit value goes in verifyInput unchanged.
		request.password = PayCommonUtils.encryptAndEncode(payPassword);
		request.passwordType = "2";
		request.fieldsInfo = new PayFieldsInfo();
		request.fieldsInfo.version = 1;
		request.fieldsInfo.type1 = 2;
		request.fieldsInfo.type2 = 1;
		request.fieldsInfo.fields.add("pwd");
		request.verifyType = "2";
		request.verifyInput = password;

		String buildUrl = PayCommonUtils.getGatewayUrlWithPath(true, "/cd-trade-confirm");
		final String method = "tp.cashdesk.trade_confirm";

		TradeConfirmCallback callback = new TradeConfirmCallback(this);

		// The timer starts before the post, isSubmitting is set once the handle is stored, and the
		// loading view starts last.
		requestStartTime = System.currentTimeMillis();
		confirmRequest = NetworkClient2.post(buildUrl, PayCommonUtils.buildRequestParams(method, request.toJson(), null),
				PayCommonUtils.buildRequestHeaders(buildUrl, method), callback);
		isSubmitting = true;
		loadingView.startLoading();
	}

	/**
	 * Clears the in-flight state first. A top-level error_code, a missing response key or a
	 * non-object response counts as failure: it shows the retry dialog and reports a failed result
	 * with no code. Otherwise it parses the response, reports its order number and hands the
	 * parsed data and pay type to TradeConfirmResultRunnable on the UI thread.
	 */
	final void handleConfirmResponse(JSONObject verifyRealNameResp, final String password, final String payType) {
		isSubmitting = false;
		loadingView.stopLoading();
		if (verifyRealNameResp.has("error_code") || !verifyRealNameResp.has("response")) {
			showRetryDialog();
			reportTradeResult(false, null, verifyRealNameResp.optString("log_id"));
			return;
		}
		JSONObject response = verifyRealNameResp.optJSONObject("response");
		// With org.json, has("response") can be true while the value is not an object, in which
		// case optJSONObject returns null, so this second check is still needed.
		if (response == null) {
			showRetryDialog();
			reportTradeResult(false, null, verifyRealNameResp.optString("log_id"));
			return;
		}
		final CashDeskData tradeConfirmResponse = PayResponseParser.parsePasswordResponse(response);
		reportTradeResult(true, tradeConfirmResponse.orderNo, verifyRealNameResp.optString("log_id"));
		getActivity().runOnUiThread(new TradeConfirmResultRunnable(this, tradeConfirmResponse, payType));
	}

	/**
	 * The first listener dismisses the dialog and clears the field for a fresh entry; the second
	 * dismisses it and resubmits. Any exception, including a host that is not a
	 * PaymentBaseActivity, is swallowed and no dialog appears.
	 */
	final void showRetryDialog() {
		ButtonInfo buttonInfo = new ButtonInfo();
		buttonInfo.leftButtonDesc = getString(R.string.bq8);
		buttonInfo.rightButtonDesc = getString(R.string.bu2);
		buttonInfo.pageDesc = getString(R.string.bqg);
		buttonInfo.buttonType = "2";
		try {
			((PaymentBaseActivity) getActivity()).showCommonDialog(buttonInfo,
					new View.OnClickListener() {
						@Override
						public final void onClick(View v) {
							((PaymentBaseActivity) getActivity()).commonDialog.dismiss();
							passwordEditText.setText("");
							passwordEditText.requestFocus();
						}
					},
					new View.OnClickListener() {
						@Override
						public final void onClick(View v) {
							((PaymentBaseActivity) getActivity()).commonDialog.dismiss();
							// Only the first listener clears the field, so the text here is still
							// the entry that failed, and this retries that same value.
							submitPassword(passwordEditText.getText().toString());
						}
					});
		} catch (Exception ignored) {
		}
	}

	/**
	 * Sends the trade confirm event with the success flag, the time elapsed since
	 * requestStartTime, the order code and the log id, then reports the duration to the monitor
	 * with type 2. For example, a post at 1,000 ms answered at 1,450 ms gives a loading_time of
	 * 450.
	 */
	private void reportTradeResult(boolean success, String code, String logId) {
		Map<String, String> params = PayCommonUtils.buildCommonParams(getActivity(), null);
		params.put("is_success", String.valueOf(success));
		params.put("loading_time", String.valueOf(System.currentTimeMillis() - requestStartTime));
		params.put("code", code);
		params.put("log_id", logId);
		CashierManager.getInstance();
		CashierManager.reportEvent("wallet_cashier_trade_confirm", params);
		reportConfirmTime(2, success, System.currentTimeMillis() - requestStartTime);
	}

	private static void reportConfirmTime(int mode, boolean success, long duration) {
		// Any exception, from building the JSON or from the report call, is swallowed, so
		// monitoring never interrupts the flow.
		try {
			JSONObject params = new JSONObject();
			params.put("type", mode);
			// Success is sent as "0" and failure as "1".
			params.put("is_success", success ? "0" : "1");
			params.put("time", duration);
			CashierManager.getInstance().reportMonitorEvent("wallet_rd_trade_confirm_time", params);
		} catch (Exception ignored) {
		}
	}
}
