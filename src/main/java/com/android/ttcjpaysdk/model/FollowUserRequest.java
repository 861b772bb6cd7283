/*
 * Builds the JSON text of a user-follow request. The method name and follow_reason are always
 * written, while every other field is added only when non-null. processInfo contributes its own
 * toJson object.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注用户请求
 */
public final class FollowUserRequest {
    public String merchantId;
    public String service;
    public String followerDeviceId;
    //用户发起关注原因
    public int followReason = 1;
    /**
     * extra is a String, so any structured payload goes in as already-serialized text, not as a
     * nested object.
     */
    public String extra;
    public ProcessInfo processInfo;
    public String appId;
    public String followedUid;
    public String method = "cashdesk.sdk.user.userfollow";

    public final String toJsonString() {
        JSONObject result = new JSONObject();

        try {
            result.put("method", this.method);
            if (this.merchantId != null) {
                result.put("merchant_id", this.merchantId);
            }

            if (this.appId != null) {
                result.put("app_id", this.appId);
            }

            if (this.service != null) {
                result.put("service", this.service);
            }

            if (this.followedUid != null) {
                result.put("followed_uid", this.followedUid);
            }

            if (this.followerDeviceId != null) {
                result.put("follower_device_id", this.followerDeviceId);
            }

            // follow_reason is an int and cannot be null, so it is always sent, as 1 unless a
            // caller changes it.
            result.put("follow_reason", this.followReason);
            if (this.extra != null) {
                result.put("extra", this.extra);
            }

            if (this.processInfo != null) {
                result.put("process_info", this.processInfo.toJson());
            }

            return result.toString();
        } catch (JSONException e) {
            // Returns null rather than throwing when a put fails, so the caller must check the
            // result.
            return null;
        }
    }
}
