/*
 * Robolectric tests for MessageController's overlay inside a plain activity: the loading screen
 * with its title and percent, a message with the nearby hint appended, closing, and showing again
 * while a hide is under way. idle() follows each step and advances the main looper by 1.1 s so
 * posted work and fades finish before the checks. The listener records "close" and action clicks
 * in order.
 */
package com.lanrotec.wgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.android.livesdk.wminigame.WgameImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageControllerTest {

    /**
     * Advances fake time by 1.1 s so pending posts and fades complete.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void loadingScreenShowsProgressMessageAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        MessageView.MessageListener listener = new MessageView.MessageListener() {
            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onActionClick(MessageInfo info) {
                events.add("action " + info.title);
            }
        };
        MessageController controller = new MessageController(activity, new WgameImageLoader(), listener);
        MessageInfo info = new MessageInfo("Star Racer", null, null);
        controller.showLoading(info);
        idle();
        View overlay = activity.findViewById(R.id.content_layout);
        // The overlay's visibility is read on the parent of content_layout, not on content_layout
        // itself.
        assertEquals(View.VISIBLE, ((View) overlay.getParent()).getVisibility());
        assertEquals("Star Racer", ((TextView) activity.findViewById(R.id.loading_title)).getText().toString());

        controller.setProgress(40);
        idle();
        // A lower value after 40 does not move the shown percent back, so it stays "40%".
        controller.setProgress(35);
        idle();
        TextView percent = activity.findViewById(R.id.loading_percent_text);
        assertEquals("40%", percent.getText().toString());

        // With the flag true, the text starts with the message and ends with the nearby-click
        // string resource.
        controller.showMessage(info, "Network is slow.", true);
        idle();
        TextView message = activity.findViewById(R.id.message_text);
        assertTrue(message.getText().toString().startsWith("Network is slow."));
        assertTrue(message.getText().toString().endsWith(activity.getString(R.string.wgame_message_click_to_nearby)));
        // While the message shows, progress is ignored.
        controller.setProgress(90);
        idle();
        assertEquals("40%", percent.getText().toString());

        // The close button hides the overlay's parent (GONE) and calls onClose.
        activity.findViewById(R.id.close_button).performClick();
        idle();
        assertEquals(View.GONE, ((View) overlay.getParent()).getVisibility());
        assertEquals("close", events.get(0));
    }

    @Test
    public void showingAgainDuringTheHideFadeKeepsTheOverlay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null listener is accepted when the tests need no callbacks.
        MessageController controller = new MessageController(activity, new WgameImageLoader(), null);
        MessageInfo info = new MessageInfo("Star Racer", null, null);
        controller.showLoading(info);
        idle();
        // showLoadingFromStart runs straight after hide, before any idle, so the fade is still
        // under way; the overlay must stay visible and the percent start again at "0%".
        controller.hide();
        controller.showLoadingFromStart(info);
        idle();
        View overlay = (View) activity.findViewById(R.id.content_layout).getParent();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("0%", ((TextView) activity.findViewById(R.id.loading_percent_text)).getText().toString());
    }
}
