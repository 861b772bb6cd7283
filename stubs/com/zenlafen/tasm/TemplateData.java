// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the data bound into a template.
package com.zenlafen.tasm;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TemplateData {
    private final Map<String, Object> mData = new HashMap<>();

    public static TemplateData fromString(String json) {
        TemplateData data = new TemplateData();
        if (json == null || json.isEmpty()) {
            return data;
        }
        try {
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                data.mData.put(key, obj.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad template data: " + e.getMessage());
        }
        return data;
    }

    public static TemplateData fromMap(Map<String, Object> map) {
        TemplateData data = new TemplateData();
        if (map != null) {
            data.mData.putAll(map);
        }
        return data;
    }

    public Map<String, Object> toMap() {
        return mData;
    }
}
