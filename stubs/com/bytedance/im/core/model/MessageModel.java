// Stand-in for the IM SDK (com.bytedance.im.core): a conversation's message list, paged from the
// in-memory IM server (IMStore), newest page first.
package com.bytedance.im.core.model;

import android.util.Pair;

import com.bytedance.ies.im.core.api.model.observer.MessageObserver;
import com.bytedance.im.core.client.callback.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageModel {
    static final int PAGE_SIZE = 20;

    public int mStatus;
    private final String conversationId;
    private final List<Message> loaded = new ArrayList<>();
    private final List<MessageObserver> observers = new CopyOnWriteArrayList<>();
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public MessageModel(String conversationId, boolean autoLoad, boolean enableCache) {
        this.conversationId = conversationId;
    }

    public void addObserver(MessageObserver observer) {
        observers.add(observer);
    }

    public void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void sendMessage(Message message, boolean checkFriendShip, RequestCallback<Pair<List<Long>, List<Long>>> callback) {
        Message saved = IMStore.save(conversationId, message);
        loaded.add(saved);
        for (MessageObserver observer : observers) {
            observer.onSendMessage(saved);
        }
        for (MessageListener listener : listeners) {
            listener.onSendMessage(0, saved);
        }
        if (callback != null) {
            callback.onSuccess(new Pair<List<Long>, List<Long>>(Collections.singletonList(saved.getMsgId()), Collections.<Long>emptyList()));
        }
    }

    public void refresh() {
        List<Message> all = IMStore.query(conversationId);
        loaded.clear();
        loaded.addAll(all.subList(Math.max(0, all.size() - PAGE_SIZE), all.size()));
        notifyQuery(all.size() > loaded.size());
    }

    public void loadMore() {
        List<Message> all = IMStore.query(conversationId);
        int end = loaded.isEmpty() ? all.size() : all.indexOf(loaded.get(0));
        if (end < 0) {
            end = all.size();
        }
        int start = Math.max(0, end - PAGE_SIZE);
        loaded.addAll(0, all.subList(start, end));
        notifyQuery(start > 0);
    }

    public void clear() {
        loaded.clear();
    }

    public void deleteMessages() {
        List<Message> removed = new ArrayList<>(loaded);
        IMStore.delete(conversationId, removed);
        loaded.clear();
        for (MessageObserver observer : observers) {
            observer.onDeleteMessages(removed);
        }
    }

    public void release() {
        observers.clear();
        listeners.clear();
    }

    public List<Message> getInnerList() {
        return loaded;
    }

    public List<Message> getMessageListSync() {
        return new ArrayList<>(loaded);
    }

    private void notifyQuery(boolean hasMore) {
        for (MessageObserver observer : observers) {
            observer.onQueryMessage(new ArrayList<>(loaded), hasMore);
        }
    }
}
