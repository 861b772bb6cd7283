/*
 * Captures one traced Message hop: its what code, tag, sender and receiver nodes, and the time it
 * was recorded.
 */
package com.bytedance.android.xr.trace;

import android.os.Message;

/**
 * 记录一条消息的时间、what、标签及收发双方。
 */
public final class TraceRecord {

  private int what;
  public String tag;
  public TraceNode sender;
  public TraceNode receiver;
  public long timestamp;

  TraceRecord(Message message, String tag,
      TraceNode sender, TraceNode target) {

    update(message, tag, sender, target);
  }

  public final void update(Message message, String tag,
      TraceNode sender, TraceNode receiver) {
    // The timestamp is reset on every update, so a reused record shows its latest use; a null
    // message stores 0 as what.
    this.timestamp = System.currentTimeMillis();

    this.what = message != null ? message.what : 0;
    this.tag = tag;
    this.sender = sender;
    this.receiver = receiver;
  }

}
