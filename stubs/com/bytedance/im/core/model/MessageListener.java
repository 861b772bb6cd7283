// Stand-in for the IM SDK (com.bytedance.im.core): hears messages sent through a model.
package com.bytedance.im.core.model;

public interface MessageListener {
    void onSendMessage(int code, Message message);
}
