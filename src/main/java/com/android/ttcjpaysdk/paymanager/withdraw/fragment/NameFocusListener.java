/*
 * Checks the account name when its field loses focus and shows the name hint error if the text
 * ends in one of the three characters listed below. Gaining focus, or an empty name, does nothing.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.view.View;

final class NameFocusListener implements android.view.View.OnFocusChangeListener {

    final WithdrawAccountFragment fragment;

    NameFocusListener(WithdrawAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String name;
            // Reads the field's own text rather than accountName, so it reflects exactly what is
            // on screen.
            if ((name = fragment.accountNameInput.cardEditText.getText().toString()).length() > 0) {
                char lastChar = name.charAt(name.length() - 1);
                // The name must not end with a middle dot, bullet or space
                if (lastChar == 183 || lastChar == 8226 || lastChar == 32)
                    fragment.accountNameInput.showHintError(fragment.getString(2131569491));
            }

        }
    }
}
