/*
 * Returns the parameter unchanged without calling the invocation.
 */
package com.bytedance.interceptor;

public class PassThroughInterceptor extends Interceptor {

  @Override
  public final Object intercept(Invocation invocation, Object parameter) throws Throwable {
    return parameter;
  }
}
