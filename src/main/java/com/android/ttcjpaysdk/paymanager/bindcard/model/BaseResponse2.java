/*
 * Holds the code and msg of a bind-card reply and keeps its inner "response" object for
 * subclasses. The constructor calls the overridable transformData, so subclass fields are filled
 * before their own initializers run; an initializer on such a field would overwrite the parsed
 * value.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseResponse2 implements Serializable {
    public String code;
    public String msg;
    public transient JSONObject response;

    public BaseResponse2(JSONObject jsonObject) {
        transformData(jsonObject);
    }

    public static boolean isLimitFlow(String code) {
        if (TextUtils.isEmpty(code) || code.length() < 6) {
            return false;
        }
        // Characters 2 to 5 are compared. For example, "CD400930" is limit flow; shorter codes are not.
        String subStr = code.substring(2, 6);
        return TextUtils.equals("4009", subStr);
    }

    /**
     * Parses everything after the sixth character: "CD400930" gives 30, while a six-character
     * code, a non-numeric tail or a shorter code gives 0. It does not check isLimitFlow.
     */
    public static int getLimitFlowDuration(String code) {
        if (TextUtils.isEmpty(code) || code.length() < 6) {
            return 0;
        }
        String subStr = code.substring(6);
        if (!TextUtils.isEmpty(subStr)) {
            try {
                return Integer.parseInt(code.substring(6));
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so with no response object isResponseOK(null) is
     * true.
     */
    public boolean isResponseOK(String codeStr) {
        if (TextUtils.equals(this.code, codeStr)) {
            return true;
        }
        return false;
    }

    public void transformData(JSONObject jsonObject) {
        if (jsonObject != null) {
            response = jsonObject.optJSONObject("response");
            if (response != null) {
                code = response.optString("code");
                msg = response.optString("msg");
            }
        }
    }
}
