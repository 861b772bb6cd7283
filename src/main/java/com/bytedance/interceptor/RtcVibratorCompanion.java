package com.bytedance.interceptor;

/**
 * Wraps the real failure of a call; interceptors report its cause.
 */
public class RtcVibratorCompanion extends RuntimeException {
  public RtcVibratorCompanion(Throwable cause) {
    super(cause);
  }
}
