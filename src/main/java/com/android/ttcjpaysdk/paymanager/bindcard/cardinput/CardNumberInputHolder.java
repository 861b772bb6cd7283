/*
 * Adapts the card input to a number of at most 13 characters by filling the parent's hooks: a
 * length filter, a validator, a formatting watcher, a paste handler, a check on losing focus and a
 * clear hook. cardNumber marks a number set in code. While it is non-null, edits skip validation
 * and only clear errors; it goes back to null when the field is cleared.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.cardinput;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.view.FormatTextWatcher;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;

import java.util.Arrays;

public final class CardNumberInputHolder extends CardInputHolder {
    public String cardNumber;

    public CardNumberInputHolder(View v, KeyboardHelper keyboardHelper, String number) {
        super(v, keyboardHelper);

        this.cardNumber = number;
        setupListeners();
    }

    public CardNumberInputHolder(View v, KeyboardHelper keyboardHelper) {
        super(v, keyboardHelper);

        setupListeners();
    }

    private void setupListeners() {
        // The 13-character limit leaves room for the 11 digits the validator allows plus two
        // spaces.
        this.cardEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        // Invalid when there are more than 11 digits or any character other than digits and spaces.
        this.validator = new CardInputHolder.InputValidator() {

            @Override
            public boolean isInvalid(String text) {
                // Length is counted without spaces, so "123 4567 8901" (11 digits) passes while
                // "123456789012" fails; the character scan uses the original text, so spaces stay
                // allowed.
                String trimmed = text.replace(" ", "");
                if (trimmed.length() > 11) return true;

                for (char c : text.toCharArray()) {
                    if (!Character.isDigit(c) && !Character.isSpaceChar(c)) {
                        return true;
                    }
                }

                return false;
            }
        };

        this.cardEditText.addTextChangedListener(new FormatTextWatcher(cardEditText, 13, Arrays.asList(new Integer[]{3, 7})) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                // The check runs after the parent watcher's own handling; with cardNumber set,
                // every edit clears the error instead.
                if (cardNumber == null && validateInput(s.toString())) {
                    showHintError(context.getString(R.string.tt_cj_pay_card_no_invalid));
                } else {
                    clearError();
                }
            }
        });

        this.cardEditText.setOnPasteListener(new TTCJPayPasteAwareEditText.OnPasteListener() {
            @Override
            public boolean onPaste(String text) {
                // A valid paste replaces the whole field and moves the cursor to the end; an
                // invalid one leaves the field as it was and shows a toast.
                String trimmed = text.replace(" ", "");
                if (!validateInput(trimmed)) {
                    cardEditText.setText(trimmed);
                    cardEditText.setSelection(cardEditText.getText().length());
                } else {
                    DisplayUtils.showToast(context, context.getString(R.string.tt_cj_pay_card_no_invalid_redo));
                }

                return false;
            }
        });

        this.focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Editable text = cardEditText.getText();

                    // This runs after the parent's focus handling. Only a non-empty, incomplete
                    // entry is flagged, e.g. 8 characters; an empty field or a full 13 is left
                    // alone.
                    if (text != null && text.length() != 0 && text.length() != 13) {
                        showHintError(context.getString(R.string.tt_cj_pay_card_no_invalid));
                    }
                }
            }
        };

        this.clearListener = new ClearListener() {
            @Override
            public void onClear() {
                cardNumber = null;
            }
        };
    }

    public final void setCardNumber(String number) {
        cardNumber = number;
        // Called before setText, while the field may still be empty, because animateHintIn only
        // animates an empty field.
        this.animateHintIn();

        cardEditText.setText(number);
        // Posted so the cursor moves to the end of the text as it stands when the runnable runs,
        // after the watchers have handled the new number.
        cardEditText.post(new Runnable() {
            @Override
            public void run() {
                cardEditText.setSelection(cardEditText.getText().length());
            }
        });
    }

    public final void clearCardNumber() {
        // Clearing the text runs the watcher with cardNumber already null; empty text passes
        // validation, so any error is cleared too.
        if (cardNumber != null && !TextUtils.isEmpty(cardNumber)) {
            cardNumber = null;
            cardEditText.getText().clear();
        }
    }
}
