/*
 * Checked exception carrying a server error code and message; the message is also passed to
 * Exception, so getMessage and getErrorMsg return the same text.
 */
package com.ss.android.ugc.aweme.base.api.exceptions.server;

/**
 * 服务端返回的业务错误：错误码与错误文案
 */
public class ApiException extends Exception {
    private final int errorCode;
    private final String errorMsg;

    public ApiException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
