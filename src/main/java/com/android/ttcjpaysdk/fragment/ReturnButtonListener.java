/*
 * Click handler for the finish button on the style-one success page: it tracks the button's
 * current text as the icon name, then presses back on the host activity if the fragment is
 * attached.
 */
package com.android.ttcjpaysdk.fragment;

import android.view.View;

final class ReturnButtonListener implements View.OnClickListener {
    final CashierResultFragment fragment;

    ReturnButtonListener(CashierResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackFinishIconClick(fragment.primaryButton.getText().toString());
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
