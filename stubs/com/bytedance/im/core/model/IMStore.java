// Stand-in for the IM server behind the IM SDK: keeps every conversation's messages in memory.
package com.bytedance.im.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class IMStore {
    private static final Map<String, List<Message>> CONVERSATIONS = new HashMap<>();
    private static long nextId = 1;

    static synchronized Message save(String conversationId, Message message) {
        message.setMsgId(nextId++);
        message.setConversationId(conversationId);
        message.setCreatedAt(System.currentTimeMillis());
        messages(conversationId).add(message);
        return message;
    }

    /** Oldest first. */
    static synchronized List<Message> query(String conversationId) {
        return new ArrayList<>(messages(conversationId));
    }

    static synchronized void delete(String conversationId, List<Message> removed) {
        messages(conversationId).removeAll(removed);
    }

    private static List<Message> messages(String conversationId) {
        List<Message> list = CONVERSATIONS.get(conversationId);
        if (list == null) {
            list = new ArrayList<>();
            CONVERSATIONS.put(conversationId, list);
        }
        return list;
    }
}
