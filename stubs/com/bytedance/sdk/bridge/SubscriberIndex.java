// Stand-in for the web JS bridge SDK (not on any registry): an index from bridge names to handler classes, generated per module.
package com.bytedance.sdk.bridge;

import java.util.Map;

public interface SubscriberIndex {
    void getSubscriberClassMap(Map<String, Class<?>> map);

    void getSubscriberInfoMap(Map<Class<?>, BridgeMethodMap> map, String name);
}
