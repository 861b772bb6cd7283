/*
 * Watches the verification field. After each edit it shows the clear button only while the field
 * has text and has focus. Once the text length reaches six it hands the value to the fragment's
 * submitPassword and sends an input analytics event.
 */
package com.android.ttcjpaysdk.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.util.Map;

final class PasswordTextWatcher implements TextWatcher {
	final RealNameVerifyFragment outer;

	PasswordTextWatcher(RealNameVerifyFragment fragment) {
		outer = fragment;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		RealNameVerifyFragment fragment = outer;
		// A field that is empty or has lost focus hides the button, so it never lingers over a
		// field that cannot be typed into.
		if (fragment.passwordEditText.getText() != null && fragment.passwordEditText.getText().length() != 0) {
			if (fragment.passwordEditText.hasFocus()) {
				fragment.clearButton.setVisibility(View.VISIBLE);
			} else {
				fragment.clearButton.setVisibility(View.GONE);
			}
		} else {
			fragment.clearButton.setVisibility(View.GONE);
		}

		// Only a length of exactly six submits. For example, typing the sixth digit submits, while
		// lengths 1 to 5 only update the clear button.
		if (s.toString().length() == 6) {
			outer.submitPassword(s.toString());

			Map<String, String> map = PayCommonUtils.buildCommonParams(outer.getActivity(), null);
			if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
				CashierManager.getInstance().observer.onEvent("wallet_riskcontrol_identified_page_input", map);
			}
		}
	}
}
