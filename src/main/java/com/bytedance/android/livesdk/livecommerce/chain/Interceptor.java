/*
 * Contract for a handler chain: each interceptor reads the chain's event and either consumes it or
 * passes it on.
 */
package com.bytedance.android.livesdk.livecommerce.chain;

import com.bytedance.android.livesdkapi.commerce.ActionEvent;

public interface Interceptor {

    public interface Chain {
        ActionEvent getRequest();

        boolean proceed(ActionEvent actionEvent) throws Exception;
    }

    boolean intercept(Chain chain) throws Exception;
}
