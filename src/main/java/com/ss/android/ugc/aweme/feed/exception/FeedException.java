/*
 * Unchecked exception for feed errors, with the four usual RuntimeException constructors: none,
 * message, message with cause, and cause alone.
 */
package com.ss.android.ugc.aweme.feed.exception;

public final class FeedException extends RuntimeException {
  public FeedException() {
  }

  public FeedException(String message) {
    super(message);
  }

  public FeedException(String message, Throwable cause) {
    super(message, cause);
  }

  public FeedException(Throwable cause) {
    super(cause);
  }
}
