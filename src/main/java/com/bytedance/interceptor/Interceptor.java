package com.bytedance.interceptor;

/**
 * Wraps one call: configure once with its params, then intercept gets the call and its parameter.
 */
public abstract class Interceptor<I, O> {

  /**
   * Creates an interceptor of the given type and configures it with params.
   */
  public static <T extends Interceptor> T create(Class<T> type, Object... params) throws ReflectiveOperationException {
    T interceptor = type.getDeclaredConstructor().newInstance();
    interceptor.configure(params);
    return interceptor;
  }

  protected void configure(Object... params) {
  }

  public abstract Object intercept(Invocation invocation, Object parameter) throws Throwable;

  /**
   * Called for each failed call before the error is handed back.
   */
  protected void handleError(Throwable throwable) {
  }
}
