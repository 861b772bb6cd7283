package com.android.ttcjpaysdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * process_info of a response; sent back unchanged with each later request of the same trade.
 */
public final class ProcessInfo implements Serializable {
    public long create_time;
    public String process_id;
    public String process_info;

    public JSONObject toJson() {
        JSONObject cjObject = new JSONObject();
        try {
            cjObject.put("create_time", create_time);
            cjObject.put("process_id", process_id);
            cjObject.put("process_info", process_info);
        } catch (JSONException e) {

        }
        return cjObject;
    }
}
