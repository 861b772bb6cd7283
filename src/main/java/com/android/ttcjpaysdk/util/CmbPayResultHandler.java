package com.android.ttcjpaysdk.util;

import com.android.ttcjpaysdk.base.CashierManager;

import cmbapi.CMBEventHandler;

/**
 * The bank app's answer as the cashier result: 0 paid, 8 cancelled (104), anything else failed (102).
 */
public class CmbPayResultHandler implements CMBEventHandler {
    @Override
    public void onResp(int respCode, String respMsg) {
        int code = respCode == 0 ? 0 : respCode == 8 ? 104 : 102;
        CashierManager.getInstance().setPayResultCode(code)
                .setResultCallBackInfo(PayCommonUtils.getPayResultInfo(CashierManager.getInstance().appContext));
    }
}
