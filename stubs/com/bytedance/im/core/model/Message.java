// Stand-in for the IM SDK (com.bytedance.im.core): one chat message.
package com.bytedance.im.core.model;

public class Message {
    private long msgId;
    private String conversationId;
    private int msgType;
    private String content;
    private long createdAt;

    public long getMsgId() {
        return msgId;
    }

    void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
