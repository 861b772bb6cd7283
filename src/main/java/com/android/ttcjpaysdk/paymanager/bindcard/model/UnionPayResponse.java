/*
 * Parses a reply that carries union-pay jump parameters and user info. The parameter object is
 * kept both as a JSON string and as a flattened string map. User info comes from the cash desk
 * info that PayResponseParser builds from the same response.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.model;

import com.android.ttcjpaysdk.model.CashDeskInfo;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.util.PayResponseParser;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class UnionPayResponse extends BaseResponse2 {
    public transient JSONObject ul_url_params;
    public String ulParamJsonStr;
    public HashMap<String, String> ulParamMap;
    public UserInfo ttcjPayUserInfo;
    public String allowTransCardType;

    public UnionPayResponse(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * True only when user info was parsed and it carries pass_params.
     */
    public boolean isUnionPassDataValid() {
        if (ttcjPayUserInfo != null && ttcjPayUserInfo.pass_params != null) {
            return true;
        }
        return false;
    }

    @Override
    public void transformData(JSONObject jsonObject) {
        super.transformData(jsonObject);
        if (response != null) {
            // Defaults to "1" when the key is missing.
            allowTransCardType = response.optString("allow_trans_card_type", "1");
            ul_url_params = response.optJSONObject("ul_url_params");
            // ulParamJsonStr and ulParamMap stay null when the reply has no ul_url_params object.
            if (ul_url_params != null) {
                ulParamJsonStr = ul_url_params.toString();
                Iterator<String> it = ul_url_params.keys();
                ulParamMap = new HashMap<>();
                while (it.hasNext()) {
                    String key = it.next();
                    // optString turns non-string values, such as numbers or nested objects, into
                    // their string form, so every map value is a String.
                    ulParamMap.put(key, ul_url_params.optString(key));
                }
            }
            CashDeskInfo payInfo = PayResponseParser.parsePayInfo(response);
            if (payInfo != null) {
                ttcjPayUserInfo = payInfo.userInfo;
            }
        }
    }
}
