/*
 * Mutable pair of an integer code and a message, built through the static factory of.
 */
package com.b.a.config;

public final class StatusMessage
{
  public int code;
  public String message;

  public static StatusMessage of(int code, String message)
  {
    StatusMessage statusMessage = new StatusMessage();
    statusMessage.code = code;
    statusMessage.message = message;
    return statusMessage;
  }
}
