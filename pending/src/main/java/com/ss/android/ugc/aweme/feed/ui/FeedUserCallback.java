/*
 * Consumer that passes each emitted result to the presenter's handleUserResult, along with the
 * request id, user and callback captured at construction.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.profile.model.User;

import io.reactivex.functions.Consumer;

import java.util.Map;

public final class FeedUserCallback implements Consumer {
    public static ChangeQuickRedirect patchRedirect;
    private final Consumer callback;
    private final FeedUserConsumer feedPresenter;
    private final long requestId;
    private final User user;

    FeedUserCallback(FeedUserConsumer feedUserConsumer, long requestId, User user, Consumer consumer) {
        this.feedPresenter = feedUserConsumer;
        this.requestId = requestId;
        this.user = user;
        this.callback = consumer;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        if (!PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 103904).isSupported) {
            // The emitted value is cast to Map, so the upstream must emit a Map or accept throws
            // ClassCastException; a null value passes through the cast as null.
            this.feedPresenter.handleUserResult(this.requestId, this.user, this.callback, (Map) obj);
        }
    }
}
