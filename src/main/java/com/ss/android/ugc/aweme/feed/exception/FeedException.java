package com.ss.android.ugc.aweme.feed.exception;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public final class FeedException extends RuntimeException {
  public FeedException() {
  }

  public FeedException(String str) {
    super(str);
  }

  public FeedException(String str, Throwable th) {
    super(str, th);
  }

  public FeedException(Throwable th) {
    super(th);
  }
}
