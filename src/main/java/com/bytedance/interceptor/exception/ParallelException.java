/*
 * Carries a parallel run's failures. The message counts them, e.g. "3 of the parallel calls
 * failed", the first failure becomes the cause, and an empty list leaves no cause.
 */
package com.bytedance.interceptor.exception;

import java.util.List;

/**
 * All failures of one parallel run.
 */
public class ParallelException extends Exception {
  private final List<Throwable> causes;

  public ParallelException(List<Throwable> causes) {
    super(causes.size() + " of the parallel calls failed", causes.isEmpty() ? null : causes.get(0));
    this.causes = causes;
  }

  public List<Throwable> getCauses() {
    return causes;
  }
}
