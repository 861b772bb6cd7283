/*
 * Gson-mapped play credential. auth and token are read-only after parsing, while hosts can be
 * replaced through setHosts and is null when the response omits it.
 */
package com.ss.android.ugc.aweme.feed.model.video;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * DRM 播放凭证：鉴权串、播放 token 与可用的取流 host
 */
public class PlayTokenAuth implements Serializable {
    @SerializedName("auth")
    String auth;
    @SerializedName("token")
    String token;
    @SerializedName("hosts")
    List<String> hosts;

    public String getAuth() {
        return auth;
    }

    public String getToken() {
        return token;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }
}
