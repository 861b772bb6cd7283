/*
 * Callback that receives either a result code with a message, or a message alone.
 */
package com.b.a.callback;

public abstract interface ResultListener
{
  public abstract void onResult(int code, String message);

  public abstract void onMessage(String message);
}
