/*
 * Keeps one process-wide map from permission name to a list of listeners. Reads take the instance
 * lock and hand back a copy, so a caller's loop is never affected by later changes to the stored
 * list.
 */
package com.bytedance.android.livesdk.permission;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners interested in a permission being requested, by permission name.
 */
public final class PermissionRegistry {
    public static ChangeQuickRedirect quickRedirect;
    private static final PermissionRegistry INSTANCE = new PermissionRegistry();
    private final Map<String, List<Object>> listeners = new HashMap<>();

    public static PermissionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized Iterable<Object> getListeners(String permission) {
        List<Object> list = listeners.get(permission);
        // An unknown name yields an empty list rather than null.
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }
}
