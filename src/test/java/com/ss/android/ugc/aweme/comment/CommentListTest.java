package com.ss.android.ugc.aweme.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.comment.api.CommentApi;
import com.ss.android.ugc.aweme.comment.model.Comment;
import com.ss.android.ugc.aweme.comment.model.CommentReplyButtonStruct;
import com.ss.android.ugc.aweme.comment.ui.CommentListPageFragment;
import com.ss.android.ugc.aweme.comment.util.CommentListManager;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CommentListTest {
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.comment_item_text);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void threadedCommentsExpandRepliesAndPostNewComment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> activity.getSelectedHolder() != null);
        activity.getSelectedHolder().itemView.findViewById(R.id.feed_comment).performClick();
        View page = activity.getSupportFragmentManager().findFragmentByTag(CommentListPageFragment.TAG).getView();
        RecyclerView list = page.findViewById(R.id.comment_list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(List.of("Great pace!", "Thanks, 5k every morning", "View 2 more replies", "Nice shoes"), rows(list));
        TextView label = list.getChildAt(1).findViewById(R.id.comment_item_label);
        assertEquals("Author", label.getText().toString());

        list.getChildAt(2).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.layout(0, 0, 480, 2000);
        assertEquals(List.of("Great pace!", "Thanks, 5k every morning", "Which river is this?", "The one by the old mill", "Nice shoes"), rows(list));

        EditText input = page.findViewById(R.id.comment_input_edit);
        input.setText("Love it");
        page.findViewById(R.id.comment_input_send).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        list.layout(0, 0, 480, 2000);
        assertEquals("Love it", rows(list).get(0));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void halfScreenPanelLoadsTheNextPageAtTheEndOfTheList() {
        for (int i = 1; i <= 25; i++) {
            CommentApi.API.publishComment("6004", "more " + i, null, "1002").blockingFirst();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> activity.getSelectedHolder() != null);
        RecyclerView feed = activity.findViewById(R.id.feed_list);
        feed.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        activity.holderAt(3).itemView.findViewById(R.id.feed_comment).performClick();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag(CommentListPageFragment.TAG).getView().findViewById(R.id.comment_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void managerIgnoresDuplicatePagesAndBadPositions() {
        CommentListManager manager = new CommentListManager();
        manager.reset();
        Comment parent = new Comment();
        parent.setCid("1");
        parent.setReplyCommentTotal(3);
        List<Comment> page = new ArrayList<>();
        page.add(parent);
        manager.bindComments(page);
        manager.bindComments(page);
        assertEquals(2, manager.getComments().size());
        assertTrue(manager.getComments().get(1) instanceof CommentReplyButtonStruct);
        manager.insertComment(-1, new Comment());
        assertEquals(2, manager.getComments().size());
        assertNull(manager.getReplies("abc"));
    }
}
