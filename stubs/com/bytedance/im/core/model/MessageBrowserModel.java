// Stand-in for the IM SDK (com.bytedance.im.core): the messages of chosen types of one
// conversation around a position, read from the in-memory IM server (IMStore).
package com.bytedance.im.core.model;

import com.bytedance.ies.im.core.api.model.observer.MessageObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBrowserModel {
    static final int RANGE = 10;

    private final String conversationId;
    private final int[] types;
    private final int position;
    private final List<Message> loaded = new ArrayList<>();
    private final List<MessageObserver> observers = new CopyOnWriteArrayList<>();

    public MessageBrowserModel(String conversationId, int[] types, int position) {
        this.conversationId = conversationId;
        this.types = types;
        this.position = position;
    }

    public void addObserver(MessageObserver observer) {
        observers.add(observer);
    }

    /** Up to RANGE messages on each side of position, among the messages of the chosen types. */
    public void loadMessages() {
        List<Message> matching = new ArrayList<>();
        for (Message message : IMStore.query(conversationId)) {
            if (types == null || contains(types, message.getMsgType())) {
                matching.add(message);
            }
        }
        int center = Math.max(0, Math.min(position, matching.size()));
        int start = Math.max(0, center - RANGE);
        int end = Math.min(matching.size(), center + RANGE + 1);
        loaded.clear();
        loaded.addAll(matching.subList(start, end));
        for (MessageObserver observer : observers) {
            observer.onQueryMessage(new ArrayList<>(loaded), start > 0 || end < matching.size());
        }
    }

    public void refresh() {
        loadMessages();
    }

    public List<Message> getInnerList() {
        return loaded;
    }

    public List<Message> getMessageListSync() {
        return new ArrayList<>(loaded);
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
