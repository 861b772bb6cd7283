// Stand-in for the Tfcc encryption SDK (com.bdcaijing.tfccsdk): a(key, text, out) encrypts a Base64 text
// for the pay gateway. The real cipher is not available; this keeps the shape (Base64 out, null for no
// input) so the local gateway stand-in can read the value back with Base64.
package com.bdcaijing.tfccsdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Tfcc {
    public String a(String key, String text, int[] errorCode) {
        if (text == null || text.isEmpty()) {
            if (errorCode != null && errorCode.length > 0) {
                errorCode[0] = 1;
            }
            return null;
        }
        if (errorCode != null && errorCode.length > 0) {
            errorCode[0] = 0;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
