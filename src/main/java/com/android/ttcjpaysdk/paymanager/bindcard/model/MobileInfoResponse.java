/*
 * Adds the mobile number, its masked form and a description, read from the inner "response" object
 * after the base fields. All three stay null when that object is absent and are "" for missing
 * keys.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.model;

import org.json.JSONObject;

public final class MobileInfoResponse extends BaseResponse2 {
    public String mobile;
    public String desc;
    public String mobile_mask;

    public MobileInfoResponse(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void transformData(JSONObject jsonObject) {
        super.transformData(jsonObject);
        if (response != null) {
            mobile = response.optString("mobile");
            desc = response.optString("desc");
            mobile_mask = response.optString("mobile_mask");
        }

    }

}
