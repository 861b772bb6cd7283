package com.ss.android.ugc.aweme.main.story.live;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.app.api.ApiModel;
import com.ss.android.ugc.aweme.base.api.BaseResponse;
import com.ss.android.ugc.aweme.base.model.UrlModel;

import java.util.List;

/**
 * Live story response; the presenter shows the view only when avatar_list is non-empty and enable
 * is true.
 */
public final class LiveStoryInfo extends BaseResponse implements ApiModel {
    @SerializedName("avatar_list")
    public List<UrlModel> avatarList;
    @SerializedName("enable")
    public boolean enable;
    public String requestId;

    /**
     * Get the value of requestId
     *
     * @return the value of requestId
     */
    public final String getRequestId() {
        return requestId;
    }

    /**
     * Set the requestId
     *
     * @param requestId requestId
     */
    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
