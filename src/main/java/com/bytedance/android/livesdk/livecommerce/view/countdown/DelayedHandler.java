package com.bytedance.android.livesdk.livecommerce.view.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that passes each message to its callback, which holds the countdown logic.
 */
public class DelayedHandler extends Handler {
    private final MessageCallback callback;

    public interface MessageCallback {
        void handleTick(Message message);
    }

    public DelayedHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleTick(msg);
        }
    }
}
