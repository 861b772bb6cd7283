// Stand-in for the Bullet container SDK's loader URI builder (ByteDance container, no registry serves it): the container's URI from its bid and kit params.
package com.bytedance.ies.bullet.core.params;

import android.net.Uri;

import java.util.List;

public class BulletLoaderParamsUriBuilder {
    private List<String> bid;
    private Object sdkContext;

    public List<String> getBid() {
        return bid;
    }

    public void setBid(List<String> bid) {
        this.bid = bid;
    }

    public Object getSdkContext() {
        return sdkContext;
    }

    public void setSdkContext(Object sdkContext) {
        this.sdkContext = sdkContext;
    }

    public BulletLoaderParamsUriBuilder createBuilder() {
        return this;
    }

    public Uri build() {
        Uri.Builder builder = new Uri.Builder().scheme("bullet").authority("bullet");
        if (bid != null) {
            builder.appendQueryParameter("bid", String.join(",", bid));
        }
        if (sdkContext != null) {
            builder.appendQueryParameter("url", String.valueOf(sdkContext));
        }
        return builder.build();
    }
}
