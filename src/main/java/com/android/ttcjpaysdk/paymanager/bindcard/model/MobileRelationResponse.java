/*
 * Parses a mobile number and the list of apps related to it from the inner "response" object. Each
 * array element becomes a RelationInfo through parseData, in array order.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MobileRelationResponse extends BaseResponse2 {
    public String mobile;
    public ArrayList<RelationInfo> relationInfoList;

    public MobileRelationResponse(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void transformData(JSONObject jsonObject) {
        super.transformData(jsonObject);
        if (response != null) {
            mobile = response.optString("mobile");
            // The list is rebuilt on every parse and stays empty when relation_infos is absent; it
            // is null only when there is no response object.
            relationInfoList = new ArrayList<>();
            if (response.has("relation_infos")) {
                JSONArray array = response.optJSONArray("relation_infos");
                for (int i = 0; i < array.length(); i++) {
                    RelationInfo relationInfo = new RelationInfo();
                    // A null element still adds a RelationInfo with every field left null; present
                    // elements get "" for missing keys.
                    relationInfo.parseData(array.optJSONObject(i));
                    relationInfoList.add(relationInfo);
                }
            }
        }
    }

    public final class RelationInfo implements Serializable {
        public String app_name;
        public String uid;
        public String app_id;
        public String nick_name;
        public String avatar_url;
        public String relate_time;
        public void parseData(JSONObject jsonObject) {
            if (jsonObject != null) {
                app_name = jsonObject.optString("app_name");
                uid = jsonObject.optString("uid");
                app_id = jsonObject.optString("app_id");
                nick_name = jsonObject.optString("nick_name");
                avatar_url = jsonObject.optString("avatar_url");
                relate_time = jsonObject.optString("relate_time");
            }
        }
    }
}
