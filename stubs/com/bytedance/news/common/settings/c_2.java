// Stand-in for the settings SDK (obfuscated com.bytedance.news.common.settings): a client's config (builder a, options b).
package com.bytedance.news.common.settings;

import android.content.Context;

import java.util.concurrent.Executor;

public final class c_2 {
    final Context context;
    final com.bytedance.news.common.settings.api.a_2 requestService;
    final b options;

    public c_2(Context context, com.bytedance.news.common.settings.api.a_2 requestService, b options, Object unused) {
        this.context = context;
        this.requestService = requestService;
        this.options = options;
    }

    /** Builder fields: a context, b storage factory, c request service, d executor, e update interval ms, f retry interval ms. */
    public static final class a {
        public Context a;
        public com.bytedance.news.common.settings.b.a b;
        public com.bytedance.news.common.settings.api.a_2 c;
        public Executor d;
        public long e = -1;
        public long f = -1;
        public Object g;
        public Object h;
        public Object i;
        public Object j;
        public Object k;
        public Object l;
    }

    public static final class b {
        public com.bytedance.news.common.settings.b.a b;
        public Executor c;
        public long d;
        public long e;
        public Object f;
        public Object g;
        public Object h;
        public Object i;
        public Object j;
        public Object k;

        public b(Object unused) {
        }
    }
}
