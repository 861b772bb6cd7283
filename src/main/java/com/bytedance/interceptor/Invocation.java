package com.bytedance.interceptor;

/**
 * The call an interceptor wraps.
 */
public interface Invocation {
  Object proceed(Object parameter) throws Throwable;
}
