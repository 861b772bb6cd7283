/*
 * Builds the settings client configuration for a context. SettingsFetcher is the request service
 * and the TaskExecutor from ServiceLocator is the executor; defaults are filled in before the
 * builder fields are copied into an options object. The client receives this factory through
 * DeepLinkSettingsProvider.init and calls a() on it.
 */
package com.bytedance.ug.sdk.deeplink.settings;

import android.content.Context;

import com.bytedance.news.common.settings.b_2;
import com.bytedance.news.common.settings.c_2;
import com.bytedance.ug.sdk.deeplink.ServiceLocator;
import com.bytedance.ug.sdk.deeplink.TaskExecutor;

import java.util.concurrent.Executors;

public final class SettingsConfigFactory implements b_2 {
    final Context context;

    public SettingsConfigFactory(Context context) {
        this.context = context;
    }

    @Override
    public final c_2 a() {
        c_2.a builder = new c_2.a();
        builder.a = this.context;
        builder.c = new SettingsFetcher();
        builder.d = ServiceLocator.get(TaskExecutor.class);
        // A null context throws IllegalArgumentException before anything else is validated.
        if (builder.a == null) {
            throw new IllegalArgumentException("context\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (builder.c != null) {
            if (builder.b == null) {
                builder.b = new com.bytedance.news.common.settings.b.a();
            }
            if (builder.d == null) {
                // If ServiceLocator has no TaskExecutor, each call to a() creates a new cached
                // thread pool.
                builder.d = Executors.newCachedThreadPool();
            }
            // e and f are replaced by 3600000 and 120000 only when negative; zero and positive
            // values are kept.
            if (builder.e < 0) {
                builder.e = 3600000;
            }
            if (builder.f < 0) {
                builder.f = 120000;
            }
            c_2.b options = new c_2.b(null);
            options.b = builder.b;
            options.c = builder.d;
            options.d = builder.e;
            options.e = builder.f;
            options.f = builder.g;
            options.g = builder.h;
            options.h = builder.i;
            options.i = builder.j;
            options.j = builder.k;
            options.k = builder.l;
            // Passes the application context rather than the context it was given.
            return new c_2(builder.a.getApplicationContext(), builder.c, options, null);
        } else {
            throw new IllegalArgumentException("requestService\u4e0d\u80fd\u4e3a\u7a7a");
        }
    }
}
