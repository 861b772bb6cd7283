package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

/**
 * Result handed to TTCJPayObserver.onPayCallback: the code (0 success, 104 cancel, ...) and the
 * server's callback info.
 */
public class TTCJPayResult {
    private int code;
    public Map<String, String> callBackInfo;

    public int getCode() {
        return code;
    }

    public TTCJPayResult setCode(int code) {
        this.code = code;
        return this;
    }

    public Map<String, String> getCallBackInfo() {
        return callBackInfo;
    }

    public TTCJPayResult setCallBackInfo(Map<String, String> callBackInfo) {
        this.callBackInfo = callBackInfo;
        return this;
    }
}
