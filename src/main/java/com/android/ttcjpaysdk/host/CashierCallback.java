package com.android.ttcjpaysdk.host;

import com.android.ttcjpaysdk.model.BankCardInfo2;
import com.android.ttcjpaysdk.model.ButtonInfo;
import com.android.ttcjpaysdk.model.CardChannelInfo;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.model.CheckoutParams;
import com.android.ttcjpaysdk.model.PaymentState;

/**
 * Callback surface a host implements for the cashier. Every method is abstract, so an
 * implementation must supply all of them. Several boolean parameters are named only b and b1, and
 * their meaning is set by the caller.
 */
public interface CashierCallback {
    boolean isAvailable();

    PaymentState getPayInfo();

    CartItem createPayment(CheckoutParams checkoutParams, BankCardInfo2 bankCardInfo2, boolean b, boolean b1, int loading);

    CartItem createOrder(CheckoutParams checkoutParams, boolean b);

    CartItem createQuery(CheckoutParams checkoutParams, boolean b, boolean b1);

    CartItem handleResult(BankCardInfo2 bankCardInfo2);

    void setProgress(int progress, int max, boolean animated);

    void showProgress(int progress, int max, boolean animated, boolean percent);

    void setPageState(int pageIndex, CardChannelInfo item);

    void setFlag(int statusCode, boolean finish);

    void setResult(CartItem item);

    void setPayInfo(PaymentState paymentState);

    void setListener(ButtonInfo listener);

    void reportEvent(String name, int code, String extra, int value);

    void setCancelable(boolean cancelable);

    CartItem buildRequest(CheckoutParams checkoutParams, boolean b);

    void setStatus(int success);

    void showDialog(CartItem showDialog);

    void setMessage(String message);

    void setClickable(boolean clickable);

    CartItem buildConfirm(CheckoutParams checkoutParams, boolean b);

    String getToken();

    void setTimeout(int timeout);

    void setButtonText(String text);

    void setVisible(boolean visible);

    void setErrorCode(int errorCode);

    void setErrorMessage(String error);

    void setLoadingVisible(boolean loadingVisible);

    void setCount(int count);

    void setTag(String tag);

    void setUrl(String url);

    void setEnabled(boolean enabled);

    void setHint(String hint);

    void setSubtitle(String subtitle);

    void setTitle(String title);

    int findIndex(String id);

    CartItem getCurrentOrder();

    String getSession();

    String getUid();

    /* 风控 uid 只用一次，取走后置空 */
    void setUid(String uid);

    /* 当前支付方式，用于埋点 */
    String getPayStr();

    String getMerchantId();

    String getMerchantName();

    int getStatusCode();

    String getCurrency();

    boolean isFinished();

    boolean isValid();

    CartItem getCurrentResult();

    void refresh();

    void finishPage();

    void clearState();

    boolean isLoading();

    void dismiss();

    int getPageIndex();
}
