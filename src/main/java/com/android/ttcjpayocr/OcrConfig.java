package com.android.ttcjpayocr;

/**
 * Merchant of the card scan and the extra event fields (a JSON object string) the host passes in.
 */
public final class OcrConfig {
    private static final OcrConfig instance = new OcrConfig();

    public String merchantId;
    public String appId;
    public String extraParams = "{}";

    private OcrConfig() {
    }

    public static OcrConfig getInstance() {
        return instance;
    }
}
