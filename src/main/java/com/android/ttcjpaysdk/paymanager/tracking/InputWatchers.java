/*
 * Builds text watchers that validate an input field after every edit, and validators that decide
 * what counts as invalid. A caller pairs a watcher factory with a validator. Each watcher's
 * afterTextChanged passes the whole current text to checkCardInput, which shows the fixed
 * bind-card error hint or clears it on the holder, then calls the optional callback. Only the bank
 * card watcher extends FormatTextWatcher.
 */
package com.android.ttcjpaysdk.paymanager.tracking;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Arrays;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.paymanager.bindcard.cardinput.CardInputHolder;
import com.android.ttcjpaysdk.view.FormatTextWatcher;

/**
 * 统一的 TextWatcher 工厂。
 *
 * 各 watcher 把当前文本传给 {@link CardInputHolder.InputValidator} 判断是否合法，
 * 若不合法显示提示，否则清空提示；最后回调 onFinish()。
 */
public final class InputWatchers {

    /**
     * Called after every check, whether the text passed or failed.
     */
    public interface Callback2 {
        void onFinish();
    }

    /** 银行卡输入框：最长 20 位，在第 6、14 位处分隔。 */
    public static TextWatcher createBankCardWatcher(final Context context,
                                                     final CardInputHolder holder,
                                                     final Callback2 callback,
                                                     final CardInputHolder.InputValidator validator) {
        return new FormatTextWatcher(holder.cardEditText, 20, Arrays.asList(6, 14)) {
            @Override
            public void afterTextChanged(Editable editable) {
                // The superclass handles the edit first, and the check then reads the editable as
                // it stands afterwards.
                super.afterTextChanged(editable);
                checkCardInput(editable, validator, holder, context, callback,
                        R.string.wallet_pay_paymentmanage_add_card_hint_bind_card_error);
            }
        };
    }

    /** 不做格式化的输入框。 */
    public static TextWatcher createFormWatcher(final Context context,
                                                 final CardInputHolder holder,
                                                 final Callback2 callback,
                                                 final CardInputHolder.InputValidator validator) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged acts; the other two hooks are empty, so each edit triggers
                // exactly one check on the final text.
                checkCardInput(s, validator, holder, context, callback,
                        R.string.wallet_pay_paymentmanage_add_card_hint_bind_card_error);
            }
        };
    }

    /** 不做格式化的输入框。 */
    public static TextWatcher createPlainWatcher(final Context context,
                                                  final CardInputHolder holder,
                                                  final Callback2 callback,
                                                  final CardInputHolder.InputValidator validator) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                checkCardInput(s, validator, holder, context, callback,
                        R.string.wallet_pay_paymentmanage_add_card_hint_bind_card_error);
            }
        };
    }

    /**
     * Requires a non-null editable and validator; callback may be null. Because every edit reruns
     * the check, the error state reflects the latest text, and the callback runs in both branches.
     */
    public static void checkCardInput(Editable editable, CardInputHolder.InputValidator validator,
                                       CardInputHolder holder, Context context, Callback2 callback,
                                       int errorResId) {
        String text = editable.toString();
        if (validator.isInvalid(text)) {
            // 提示文案固定，errorResId 不参与
            holder.showHintError(context.getString(R.string.wallet_pay_paymentmanage_add_card_hint_bind_card_error));
        } else {
            holder.clearError();
        }
        if (callback != null) {
            callback.onFinish();
        }
    }

    // ============================== 校验器实现 ==============================

    /** 银行卡号校验：仅剥离空格后解析 Long，失败即不合法。 */
    public static CardInputHolder.InputValidator createBankCardValidator() {
        // Only ASCII spaces are stripped, so "6222 0200 1234 5678" becomes a 16-digit string that
        // parses and is valid. Empty text fails to parse and is invalid, as is any value outside
        // the long range, which holds at most 19 digits.
        return new CardInputHolder.InputValidator() {
            @Override
            public boolean isInvalid(String text) {
                String s = text.replace(" ", "");
                try {
                    Long.parseLong(s);
                    return false;
                } catch (NumberFormatException e) {
                    return true;
                }
            }
        };
    }

    /** 表单文本校验：去空格 + 去汉字后长度 >21 视为不合法。 */
    public static CardInputHolder.InputValidator createFormatValidator() {
        return new CardInputHolder.InputValidator() {
            @Override
            public boolean isInvalid(String text) {
                // Removes spaces and characters in the basic CJK ideograph range, then counts the
                // rest: "张三 abc" leaves "abc", length 3, which is valid; empty text is valid.
                String filtered = text.replace(" ", "").replaceAll("[\\u4e00-\\u9fa5]", "");
                return filtered.length() > 21;
            }
        };
    }

    /** 纯数字校验：去空格后长度不超过 21，且只含数字或空白。 */
    public static CardInputHolder.InputValidator createDigitsValidator() {
        return new CardInputHolder.InputValidator() {
            @Override
            public boolean isInvalid(String text) {
                // The length test strips only ASCII spaces, while the loop below accepts any
                // Unicode space character, so other space characters count toward the 21.
                if (text.replace(" ", "").length() > 21) {
                    return true;
                }
                // Character.isDigit also accepts non-ASCII digits; "1234 5678" passes, and "12a"
                // fails at 'a'.
                for (char c : text.toCharArray()) {
                    if (!Character.isDigit(c) && !Character.isSpaceChar(c)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** 去空格后长度 > 21 即不合法。 */
    public static CardInputHolder.InputValidator createLimitValidator() {
        return new CardInputHolder.InputValidator() {
            @Override
            public boolean isInvalid(String text) {
                // For example, 22 digits with spaces between them are invalid, while 21 are valid.
                return text.replace(" ", "").length() > 21;
            }
        };
    }

    /** 永远通过。 */
    public static CardInputHolder.InputValidator createPassthroughValidator() {
        return new CardInputHolder.InputValidator() {
            @Override
            public boolean isInvalid(String text) {
                // With this validator the watcher always clears the error and still calls the
                // callback.
                return false;
            }
        };
    }
}
