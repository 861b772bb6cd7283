/*
 * Covers the quick emoji row above the comment panel's input. Suggested emoji fill the input box;
 * under AB group 4 a long press on the rapid emoji posts it, and a tap opens an options row. Emoji
 * insertion also respects a 100-character limit and the login state. openComments sets the AB
 * value before MainActivity is built, then records the opening row count as loaded; each post is
 * checked against loaded plus the number of posts so far. Expected emoji are read from
 * EmojiRepository by index, so the assertions follow whatever set it holds.
 */
package com.ss.android.ugc.aweme.comment;

import static com.ss.android.ugc.aweme.comment.CommentListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.comment.ui.CommentListPageFragment;
import com.ss.android.ugc.aweme.emoji.data.EmojiRepository;
import com.ss.android.ugc.aweme.login.LoginFlow;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Quick emoji comments from the comment panel's input bar */
@RunWith(RobolectricTestRunner.class)
public class QuickEmojiCommentTest {
    private MainActivity activity;
    private View page;
    private RecyclerView list;

    private int loaded;

    private void openComments() {
        // group 4 (read once per process): a tap on the rapid emoji opens more emojis, a long press posts it
        ABMockManager.getInstance().setValue("comment_rapid_emoji_behavior", 4);
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> activity.getSelectedHolder() != null);
        activity.getSelectedHolder().itemView.findViewById(R.id.feed_comment).performClick();
        page = activity.getSupportFragmentManager().findFragmentByTag(CommentListPageFragment.TAG).getView();
        list = page.findViewById(R.id.comment_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 4);
        loaded = list.getAdapter().getItemCount();
    }

    private String firstRow() {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.getChildAt(0).findViewById(R.id.comment_item_text)).getText().toString();
    }

    /**
     * Sends one synthetic event at (10, 10) straight to the view. Down and up are sent separately,
     * so the looper time between them decides whether the gesture is a tap or a long press.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void suggestedEmojiTapAndRapidEmojiLongPressPostComments() {
        openComments();
        String rapid = EmojiRepository.getInstance().getAll().get(0).getEmojiText();
        String second = EmojiRepository.getInstance().getAll().get(1).getEmojiText();

        // A suggested emoji only fills the box; nothing is posted until send is tapped.
        page.findViewById(R.id.fast_comment_emoji2).performClick();
        EditText box = page.findViewById(R.id.comment_input_edit);
        assertEquals(second, box.getText().toString());
        page.findViewById(R.id.comment_input_send).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == loaded + 1);
        assertEquals(second, firstRow());

        View rapidView = page.findViewById(R.id.emoji_panel_quick_rapid);
        touch(rapidView, MotionEvent.ACTION_DOWN);
        // Holding for 600 ms of looper time turns the touch into a long press, which posts three
        // copies of the rapid emoji. The up event after that must not also open the options row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> list.getAdapter().getItemCount() == loaded + 2);
        touch(rapidView, MotionEvent.ACTION_UP);
        assertEquals(rapid + rapid + rapid, firstRow());
        assertNull(page.findViewById(R.id.comment_emoji_options));

        touch(rapidView, MotionEvent.ACTION_DOWN);
        // An immediate up makes a tap, which opens the options row. Its child 2 maps to repository
        // entry 2, and choosing it posts that emoji three times and closes the row.
        touch(rapidView, MotionEvent.ACTION_UP);
        ViewGroup options = page.findViewById(R.id.comment_emoji_options);
        assertNotNull(options);
        options.getChildAt(2).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == loaded + 3);
        String third = EmojiRepository.getInstance().getAll().get(2).getEmojiText();
        assertEquals(third + third + third, firstRow());
        assertNull(page.findViewById(R.id.comment_emoji_options));
    }

    @Test
    public void emojiNeedsLoginAndFitsHundredChars() {
        openComments();
        EditText box = page.findViewById(R.id.comment_input_edit);
        // Ninety-nine characters leave no room for the emoji. The box stays as it was and a limit
        // toast appears instead.
        String filler = new String(new char[99]).replace('\0', 'a');
        box.setText(filler);
        page.findViewById(R.id.fast_comment_emoji1).performClick();
        assertEquals(filler, box.getText().toString());
        assertEquals("At most 100 characters", ShadowToast.getTextOfLatestToast());

        // When logged out, an emoji tap leaves the box empty and starts the login activity. The
        // finally block restores login so that later tests start logged in.
        AccountProxy.setLogin(false);
        try {
            box.setText("");
            page.findViewById(R.id.fast_comment_emoji1).performClick();
            assertEquals("", box.getText().toString());
            Intent login = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginFlow.ACTION_LOGIN, login.getAction());
        } finally {
            AccountProxy.setLogin(true);
        }
    }
}
