/*
 * Holds one account's type, number and name, and turns them into a JSONObject under the same
 * snake_case keys.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 户名信息
 */
public final class AccountInfo implements Serializable {
    /**
     * 账户类型
     */
    public String account_type;
    /**
     * 账号
     */
    public String account;
    /**
     * 账户名
     */
    public String account_name;

    /**
     * 转化为 json
     *
     * @return json 对象
     */
    public final JSONObject toJson() {
        JSONObject result = new JSONObject();
        // A null field is left out, because JSONObject.put with a null value removes the key. Null
        // is returned only if a put throws.
        try {
            result.put("account_type", this.account_type);
            result.put("account", this.account);
            result.put("account_name", this.account_name);
            return result;
        } catch (JSONException e) {
            return null;
        }
    }
}
