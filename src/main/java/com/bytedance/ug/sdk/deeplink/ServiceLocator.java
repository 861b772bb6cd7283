/*
 * Static registry mapping a class to the host's service instance; get casts the stored object back
 * to that class, or returns null when nothing is registered.
 */
package com.bytedance.ug.sdk.deeplink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 宿主注册的服务（TaskExecutor、HttpClient）
 */
public final class ServiceLocator {
  /**
   * ConcurrentHashMap rejects null keys and values, so registering a null service throws.
   */
  private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

  public static <T> void register(Class<T> type, T service) {
    services.put(type, service);
  }

  public static <T> T get(Class<T> type) {
    return type.cast(services.get(type));
  }
}
