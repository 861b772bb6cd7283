/*
 * Tests the conversation model and a type-filtered message browser against the messaging store,
 * with a recording observer capturing what each operation reports. The first test sends 25
 * messages, reopens the same conversation id and pages through them, then deletes them all. The
 * second test fills a conversation with alternating message types and reads back only one type.
 * Both rely on messages sent through one Conversation instance being visible to a new instance
 * built with the same id.
 */
package com.bytedance.ies.im.core.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.bytedance.ies.im.core.api.model.observer.MessageObserver;
import com.bytedance.im.core.client.callback.RequestCallback;
import com.bytedance.im.core.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    /**
     * Stores the latest page and hasMore flag from queries, and accumulates sent and deleted
     * messages across calls.
     */
    static class Recorder implements MessageObserver {
        List<Message> lastQuery;
        boolean hasMore;
        final List<Message> sent = new ArrayList<>();
        final List<Message> deleted = new ArrayList<>();

        @Override
        public void onQueryMessage(List<Message> messages, boolean hasMore) {
            lastQuery = messages;
            this.hasMore = hasMore;
        }

        @Override
        public void onSendMessage(Message message) {
            sent.add(message);
        }

        @Override
        public void onDeleteMessages(List<Message> messages) {
            deleted.addAll(messages);
        }
    }

    /**
     * Builds a message with the given content and type; the type also serves as the filter key in
     * the browser test.
     */
    private static Message text(String content, int type) {
        Message message = new Message();
        message.setContent(content);
        message.setMsgType(type);
        return message;
    }

    @Test
    public void chatSendsRefreshesPagesAndDeletes() {
        Conversation chat = new Conversation("0:1:100:200", true);
        Recorder recorder = new Recorder();
        chat.addObserver(recorder);
        final List<Long> sentIds = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // The callback's Pair carries a list of ids in first; collecting them must give 25 ids
            // right after the loop, so each callback has run by the time sendMessage returns.
            chat.sendMessage(text("m" + i, 7), false, new RequestCallback<Pair<List<Long>, List<Long>>>() {
                @Override
                public void onSuccess(Pair<List<Long>, List<Long>> result) {
                    sentIds.addAll(result.first);
                }

                @Override
                public void onFailure(Throwable error) {
                }
            });
        }
        assertEquals(25, sentIds.size());
        assertEquals(25, recorder.sent.size());

        Conversation reopened = new Conversation("0:1:100:200", true);
        reopened.addObserver(recorder);
        // A refresh returns the newest 20 of the 25 messages, so the oldest in the page is m5 and
        // hasMore is true; loadMore then adds m0 to m4, giving 25 with m0 first and hasMore false.
        reopened.refresh();
        assertEquals(20, recorder.lastQuery.size());
        assertEquals("m5", recorder.lastQuery.get(0).getContent());
        assertTrue(recorder.hasMore);
        reopened.loadMore();
        assertEquals(25, reopened.getMessageListSync().size());
        assertEquals("m0", reopened.getInnerList().get(0).getContent());
        assertFalse(recorder.hasMore);

        // Deleting reports all 25 messages to the observer, after which a refresh returns an empty
        // page.
        reopened.deleteMessages();
        assertEquals(25, recorder.deleted.size());
        reopened.refresh();
        assertTrue(recorder.lastQuery.isEmpty());
        reopened.release();
    }

    @Test
    public void browserShowsMessagesOfChosenTypesAroundAPosition() {
        Conversation chat = new Conversation("0:1:300:400", false);
        for (int i = 0; i < 30; i++) {
            // Even i gets type 2 and odd i type 7, so 15 of the 30 messages are type 2: p0, p2 and
            // so on up to p28.
            chat.sendMessage(text("p" + i, i % 2 == 0 ? 2 : 7), false, null);
        }
        MessageBrowser gallery = new MessageBrowser("0:1:300:400", new int[]{2}, 3);
        Recorder recorder = new Recorder();
        gallery.addObserver(recorder);
        gallery.loadMessages();
        List<Message> images = gallery.getMessageListSync();
        // Only 14 of those 15 type-2 messages come back, starting at p0, and hasMore is true, so
        // more type-2 messages remain to be loaded.
        assertEquals(14, images.size());
        assertEquals("p0", images.get(0).getContent());
        for (Message message : images) {
            assertEquals(2, message.getMsgType());
        }
        assertTrue(recorder.hasMore);
        // A refresh must leave the browser's list holding the same number of messages.
        gallery.refresh();
        assertEquals(images.size(), gallery.getInnerList().size());
    }
}
