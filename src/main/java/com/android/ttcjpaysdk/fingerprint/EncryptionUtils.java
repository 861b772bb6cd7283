package com.android.ttcjpaysdk.fingerprint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request bodies for the fingerprint API.
 */
public class EncryptionUtils {
    /**
     * biz_content of enable_biometrics_pay: the encrypted content and the wrapped key that opens it.
     */
    public static String buildBizContent(String encContent, String encKey) {
        JSONObject json = new JSONObject();
        try {
            json.put("enc_content", encContent);
            json.put("enc_key", encKey);
        } catch (JSONException e) {
        }
        return json.toString();
    }
}
