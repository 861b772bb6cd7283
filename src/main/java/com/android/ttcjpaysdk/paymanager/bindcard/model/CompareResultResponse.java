/*
 * Reads compare_result from the top-level JSON object, not from the inner "response" object that
 * the base class uses for code and msg; it is "" when the key is missing.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.model;

import org.json.JSONObject;

public final class CompareResultResponse extends BaseResponse2 {
    public String compare_result;

    public CompareResultResponse(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void transformData(JSONObject jsonObject) {
        super.transformData(jsonObject);
        if (jsonObject != null) {
            compare_result = jsonObject.optString("compare_result");
        }
    }
}
