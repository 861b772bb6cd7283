/*
 * Holds one class's bridge methods keyed by bridge name. Adding an existing name replaces its
 * method, and getMethods returns HashMap's live view of the stored values.
 */
package com.bytedance.sdk.bridge;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class BridgeMethodMap {
    private final Map<String, BridgeMethod2> methodsByName = new HashMap();

    public final Collection<BridgeMethod2> getMethods() {
        return methodsByName.values();
    }

    public final void addMethod(String name, BridgeMethod2 method) {
        methodsByName.put(name, method);
    }

    public final boolean hasMethod(String name) {
        return methodsByName.containsKey(name);
    }
}
