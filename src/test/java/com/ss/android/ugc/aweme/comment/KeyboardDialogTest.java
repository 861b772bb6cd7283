/*
 * Drives the comment keyboard dialog that opens when the panel's input box is tapped. It covers
 * mentions, emoji, sending from the IME, the phone-binding prompt, back handling, and the @-search
 * send button with and without network, plus the ad mask under the input. openComments fills page,
 * list, listFragment and loaded for the other helpers, so it runs first in each test that uses
 * them. openKeyboard finds the dialog in listFragment's child manager, and the tests treat its
 * absence there as the dialog being closed. Each successful post is checked as loaded plus the
 * number of posts so far.
 */
package com.ss.android.ugc.aweme.comment;

import static com.ss.android.ugc.aweme.comment.CommentListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.comment.ui.CommentListPageFragment;
import com.ss.android.ugc.aweme.comment.ui.DetailKeyboardDialogFragment;
import com.ss.android.ugc.aweme.comment.ui.KeyboardDialogFragment;
import com.ss.android.ugc.aweme.emoji.data.EmojiRepository;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.views.mention.MentionEditText;

import com.google.gson.Gson;
import com.ss.android.ugc.aweme.comment.ui.CommentInputFragment;
import com.ss.android.ugc.aweme.commercialize.views.cards.AdMaskClickEvent;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.feed.model.Aweme;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The keyboard dialog opened from the comment box */
@RunWith(RobolectricTestRunner.class)
public class KeyboardDialogTest {
    private View page;
    private RecyclerView list;
    private Fragment listFragment;
    private int loaded;

    private void openComments() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> activity.getSelectedHolder() != null);
        activity.getSelectedHolder().itemView.findViewById(R.id.feed_comment).performClick();
        CommentListPageFragment pageFragment = (CommentListPageFragment) activity.getSupportFragmentManager().findFragmentByTag(CommentListPageFragment.TAG);
        page = pageFragment.getView();
        // The first child fragment of the panel is the list fragment, and that fragment's child
        // manager hosts the keyboard dialog.
        listFragment = pageFragment.getChildFragmentManager().getFragments().get(0);
        list = page.findViewById(R.id.comment_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 4);
        // Records the row count before any posting; later counts are compared against it.
        loaded = list.getAdapter().getItemCount();
    }

    private KeyboardDialogFragment openKeyboard() {
        page.findViewById(R.id.comment_input_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        KeyboardDialogFragment dialog = (KeyboardDialogFragment) listFragment.getChildFragmentManager().findFragmentByTag(KeyboardDialogFragment.TAG);
        // The dialog opened from the panel must be the detail variant, not just any
        // KeyboardDialogFragment.
        assertTrue(dialog instanceof DetailKeyboardDialogFragment);
        return dialog;
    }

    private String firstRow() {
        // The newest comment is inserted at the top, so after a layout the first child shows the
        // last post.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.getChildAt(0).findViewById(R.id.comment_item_text)).getText().toString();
    }

    @Test
    public void mentionFriendAddEmojiAndSendWithKeyboard() {
        openComments();
        View root = openKeyboard().getView();
        MentionEditText edit = root.findViewById(R.id.comment_keyboard_edit);
        edit.getText().append("Hi @");
        // The text after "@" is typed in two steps, as a user would type it. The query narrows to
        // exactly one match.
        edit.getText().append("li");
        RecyclerView atList = (RecyclerView) ((android.view.ViewGroup) root.findViewById(R.id.comment_keyboard_at_search)).getChildAt(0);
        waitFor(() -> atList.getAdapter().getItemCount() == 1);
        // 300 ms of looper time lets the search list apply its delayed update before it is laid
        // out and tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        atList.measure(0, 0);
        atList.layout(0, 0, 480, 600);
        atList.getChildAt(0).performClick();
        // Picking a match replaces the typed query with the full name plus a trailing space and
        // records the user's id in the edit's mention list.
        assertEquals("Hi @Lina ", edit.getText().toString());
        assertEquals("1001", edit.getTextExtraStructList().get(0).getUserId());

        root.findViewById(R.id.comment_keyboard_emoji).performClick();
        RecyclerView panel = root.findViewById(R.id.comment_keyboard_emoji_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.measure(0, 0);
        panel.layout(0, 0, 480, 600);
        // Panel child 1 maps to repository entry 1, which is why the expected emoji is read from
        // index 1.
        panel.getChildAt(1).performClick();
        String emoji = EmojiRepository.getInstance().getAll().get(1).getEmojiText();

        // The IME send action posts the comment and closes the dialog, as the null lookup below
        // confirms.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> list.getAdapter().getItemCount() == loaded + 1);
        assertEquals("Hi @Lina " + emoji, firstRow());
        assertNull(listFragment.getChildFragmentManager().findFragmentByTag(KeyboardDialogFragment.TAG));
    }

    @Test
    public void publishAsksToBindPhoneFirst() {
        openComments();
        View root = openKeyboard().getView();
        ((TextView) root.findViewById(R.id.comment_keyboard_edit)).setText("First!");
        root.findViewById(R.id.comment_keyboard_publish).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // With no bound phone, publishing first asks the user. By default the negative button
        // still lets the comment through.
        assertEquals("Bind your phone number before commenting", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == loaded + 1);
        assertEquals("First!", firstRow());

        // binding required (AB 30): "later" keeps the comment back
        ABMockManager.getInstance().setValue("bind_phone_for_comment", 30);
        root = openKeyboard().getView();
        ((TextView) root.findViewById(R.id.comment_keyboard_edit)).setText("Second");
        root.findViewById(R.id.comment_keyboard_publish).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A new prompt is shown for the second publish, separate from the first one.
        assertFalse(again == ask);
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loaded + 1, list.getAdapter().getItemCount());

        // a bound phone: no question, posted at once
        AccountProxy.userService().getCurUser().setBindPhone("13800000000");
        root.findViewById(R.id.comment_keyboard_publish).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == again);
        waitFor(() -> list.getAdapter().getItemCount() == loaded + 2);
        assertEquals("Second", firstRow());
    }

    @Test
    public void backKeepsTheTypedEditInTheBox() {
        openComments();
        KeyboardDialogFragment dialog = openKeyboard();
        ((TextView) dialog.getView().findViewById(R.id.comment_keyboard_edit)).setText("half a thought, more");
        // Closing the dialog with back copies its unsent text into the panel's input box instead
        // of discarding it.
        dialog.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(listFragment.getChildFragmentManager().findFragmentByTag(KeyboardDialogFragment.TAG));
        assertEquals("half a thought, more", ((TextView) page.findViewById(R.id.comment_input_edit)).getText().toString());
    }

    /**
     * Filled by onMaskClick through the default EventBus while this test is registered. The
     * asserts right after the click rely on delivery on the posting thread.
     */
    private final List<AdMaskClickEvent> maskClicks = new ArrayList<>();

    @Subscribe
    public void onMaskClick(AdMaskClickEvent event) {
        maskClicks.add(event);
    }

    @Test
    public void tapOnAdBackgroundLogsAndUncoversInput() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A minimal ad video: the numeric creative_id 42 is expected in the log params as the
        // string "42", next to the refer value "background".
        Aweme ad = new Gson().fromJson("{\"aweme_id\":\"9001\",\"is_ads\":true,"
                + "\"raw_ad_data\":{\"creative_id\":42,\"log_extra\":\"x1\"}}", Aweme.class);
        CommentInputFragment mask = CommentInputFragment.newInstance(ad);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mask).commitNow();
        List<Map<String, ?>> adClicks = new ArrayList<>();
        EventLogger.Listener listener = (event, params) -> {
            if ("ad_click".equals(event)) {
                adClicks.add(params);
            }
        };
        // Both hooks are process-wide, so they are removed in finally to keep a failed click from
        // leaking listeners into other tests.
        EventLogger.addListener(listener);
        EventBus.getDefault().register(this);
        try {
            mask.getView().performClick();
        } finally {
            EventBus.getDefault().unregister(this);
            EventLogger.removeListener(listener);
        }
        assertEquals("9001", maskClicks.get(0).awemeId);
        assertEquals("42", adClicks.get(0).get("creative_id"));
        assertEquals("background", adClicks.get(0).get("refer"));
        // Removing the mask fragment is posted, so the looper must run before the content
        // container is found empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void atSearchSendToUserNeedsNetworkAndMentionsStopAtFive() {
        openComments();
        View root = openKeyboard().getView();
        MentionEditText edit = root.findViewById(R.id.comment_keyboard_edit);
        edit.getText().append("@");
        RecyclerView atList = (RecyclerView) ((android.view.ViewGroup) root.findViewById(R.id.comment_keyboard_at_search)).getChildAt(0);
        // A bare "@" lists four candidates. The first row's second child is its send button.
        waitFor(() -> atList.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        atList.measure(0, 0);
        atList.layout(0, 0, 480, 600);
        View send = ((android.view.ViewGroup) atList.getChildAt(0)).getChildAt(1);

        ConnectivityManager cm = (ConnectivityManager) root.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, send only shows a toast and leaves the typed "@" unchanged.
        shadowOf(cm).setActiveNetworkInfo(null);
        send.performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals("@", edit.getText().toString());
        shadowOf(cm).setActiveNetworkInfo(online);
        send.performClick();
        // Once online, send reports success and the keyboard dialog closes.
        assertEquals("Sent", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(listFragment.getChildFragmentManager().findFragmentByTag(KeyboardDialogFragment.TAG));

        root = openKeyboard().getView();
        edit = root.findViewById(R.id.comment_keyboard_edit);
        // Up to five mentions are accepted and a sixth is refused. Typing "@" past the limit then
        // shows the limit toast and keeps the search list hidden.
        for (int i = 1; i <= 5; i++) {
            assertTrue(edit.addMentionText("friend" + i, "u" + i, "sec" + i));
        }
        assertFalse(edit.addMentionText("friend6", "u6", "sec6"));
        edit.getText().append("@");
        assertEquals("You can mention up to 5 people", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, root.findViewById(R.id.comment_keyboard_at_search).getVisibility());
    }

    @Test
    public void rapidEmojiTapPostsItThriceOncePerDebounce() {
        openComments();
        String rapid = EmojiRepository.getInstance().getAll().get(0).getEmojiText();
        View rapidView = page.findViewById(R.id.emoji_panel_quick_rapid);
        // Two quick taps yield a single comment holding three copies of the emoji. The extra 500
        // ms of idling confirms that no second comment follows.
        rapidView.performClick();
        rapidView.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == loaded + 1);
        assertEquals(rapid + rapid + rapid, firstRow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(loaded + 1, list.getAdapter().getItemCount());
    }
}
