/*
 * Keeps one TabChangeManager per activity in a WeakHashMap. from creates it on the first request
 * and returns the same one afterwards; the weak key lets an entry go with its activity. from is
 * synchronized, so concurrent calls share one instance.
 */
package com.ss.android.ugc.aweme.main;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The tab manager of one home activity.
 */
public class TabChangeManager extends BaseTabChangeManager {
    private static final Map<FragmentActivity, TabChangeManager> MANAGERS = new WeakHashMap<>();

    public static synchronized TabChangeManager from(FragmentActivity activity) {
        TabChangeManager manager = MANAGERS.get(activity);
        if (manager == null) {
            manager = new TabChangeManager();
            MANAGERS.put(activity, manager);
        }
        return manager;
    }
}
