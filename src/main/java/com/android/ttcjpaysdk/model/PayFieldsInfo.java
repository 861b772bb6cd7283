/*
 * Describes a versioned set of trade fields. toJson packs the version, the two type numbers and
 * the field names (as a JSON array) into one object.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付时返回的交易信息的版本号信息
 */
public final class PayFieldsInfo implements Serializable {
    /**
     * 交易字段配置版本号
     */
    public int version;
    /**
     * 第一类结构，用于标识 fields 中字段的分类
     */
    public int type1;
    /**
     * 第二类结构，用于标识 fields 中字段所属的支付渠道
     */
    public int type2;
    /**
     * 交易信息列表
     */
    public ArrayList<String> fields;

    public PayFieldsInfo() {
        // fields starts as an empty list so toJson can serialize it right away.
        this.fields = new ArrayList<String>();
    }

    /**
     * Copies the strings in order into a new JSONArray. An empty list gives [], and a null list
     * throws NullPointerException, which toJson does not catch.
     */
    private static JSONArray toJsonArray(ArrayList<String> list) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < list.size(); ++i) {
            result.put(list.get(i));
        }
        return result;
    }

    /**
     * 转化为 json
     *
     * @return json 对象
     */
    public final JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("version", this.version);
            result.put("type1", this.type1);
            result.put("type2", this.type2);
            result.put("fields", toJsonArray(this.fields));
            return result;
        } catch (JSONException e) {
            // Only a JSONException turns into a null result.
            return null;
        }
    }
}
