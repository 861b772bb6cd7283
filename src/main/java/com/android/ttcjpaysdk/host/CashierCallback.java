/*
 * Contract that a cashier implementation exposes to the rest of the payment flow; no
 * implementation is shown here. It groups request builders that turn CheckoutParams, sometimes
 * with BankCardInfo2, into CartItem objects, along with page navigation and dialog control. It
 * also holds accessors for session values such as tokens, the phone number, merchant identifiers
 * and error codes. Callers read state through the getters and push changes through the setters and
 * update methods; any ordering or validation rules belong to the implementation.
 */
package com.android.ttcjpaysdk.host;

import com.android.ttcjpaysdk.model.BankCardInfo2;
import com.android.ttcjpaysdk.model.ButtonInfo;
import com.android.ttcjpaysdk.model.CardChannelInfo;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.model.CheckoutParams;
import com.android.ttcjpaysdk.model.PaymentState;

public interface CashierCallback {
    boolean isAvailable();

    PaymentState getPayInfo();

    /**
     * The meaning of b, b1 and loading is left to the implementation.
     */
    CartItem createPayment(CheckoutParams checkoutParams, BankCardInfo2 bankCardInfo2, boolean b, boolean b1, int loading);

    CartItem createOrder(CheckoutParams checkoutParams, boolean b);

    CartItem createQuery(CheckoutParams checkoutParams, boolean b, boolean b1);

    CartItem handleResult(BankCardInfo2 bankCardInfo2);

    void switchPage(int from, int to, boolean animate);

    /**
     * Overload that adds hideCashier to the three-argument form.
     */
    void switchPage(int from, int to, boolean animate, boolean hideCashier);

    void setPageState(int pageIndex, CardChannelInfo item);

    void setFlag(int statusCode, boolean finish);

    void setResult(CartItem item);

    void setPayInfo(PaymentState paymentState);

    void setListener(ButtonInfo listener);

    void updateBackground(String color, int page, String payType, int delay);

    void setCancelable(boolean cancelable);

    CartItem buildRequest(CheckoutParams checkoutParams, boolean b);

    void setStatus(int success);

    void showDialog(CartItem showDialog);

    void setExtraParam(String extraParam);

    void setClickable(boolean clickable);

    CartItem buildConfirm(CheckoutParams checkoutParams, boolean b);

    String getToken();

    /* 支付密码 */
    void setToken(String token);

    void setTimeout(int timeout);

    void setPhoneNumber(String phoneNumber);

    void setAlipayResult(boolean alipayResult);

    void setErrorCode(int errorCode);

    void setBackToCounter(boolean backToCounter);

    void setCount(int count);

    void setTag(String tag);

    void setPayScene(String payScene);

    void setShowCancelDialog(boolean showCancelDialog);

    void updateAppId(String appId);

    void updateMerchantId(String merchantId);

    /**
     * Returns an int position for id; what a missing id yields depends on the implementation.
     */
    int findIndex(String id);

    CartItem getCurrentOrder();

    String getPhoneNumber();

    String getBindCardToken();

    /* 风控 uid 只用一次，取走后置空 */
    void setBindCardToken(String bindCardToken);

    /* 当前支付方式，用于埋点 */
    String getSelectedPayType();

    String getMerchantName();

    int getStatusCode();

    boolean isFinished();

    boolean isValid();

    CartItem getCurrentResult();

    void finishPage();

    void showExitDialog();

    void forgetPassword();

    String getExtraParam();

    boolean isLoading();

    void dismiss();

    int getPageIndex();
}
