/*
 * Checks the limited-channel share dialog in its two display modes. The open helper re-enables
 * ButterKnife's shared click debounce and builds a fresh main activity. It then creates the dialog
 * for a channel string, sets its mode, optional web view and an action listener that records
 * "continue" or "im" in the shared actions list, shows it and drains the main looper. Mode 2 shows
 * a native prompt offering private messaging, which ignores outside taps and closes after the IM
 * button. Mode 1 with a web view shows the web container and reports continue from the share
 * button. A later dialog for "line" in mode 2 must end up not showing.
 */
package com.ss.android.ugc.aweme.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.share.channelshare.ChannelShareDilogLimited1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelShareDialogTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> actions = new ArrayList<>();

    private ChannelShareDilogLimited1 open(String channel, int mode, View web) {
        // ButterKnife's click debounce is process-wide; its re-enable message is dropped when an earlier test ends
        try {
            java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            // Passing null as the target works because the flag is a static field. While it is
            // false, the debounce swallows every click.
            debounce.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test here rather than leaving clicks silently
            // blocked.
            throw new AssertionError(e);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelShareDilogLimited1 dialog = new ChannelShareDilogLimited1(activity, channel, new ShareInfo("video"));
        dialog.displayMode = mode;
        dialog.webContentView = web;
        dialog.actionListener = new ChannelShareDilogLimited1.ShareActionListener() {
            public void onContinue() { actions.add("continue"); }
            public void onShareIm() { actions.add("im"); }
        };
        dialog.show();
        // Drains work posted to the main looper by show() before the caller reads views or
        // isShowing().
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void offersPrivateMessageInsteadOfTheChannel() {
        ChannelShareDilogLimited1 dialog = open("weixin", 2, null);
        assertEquals("This video can't be opened in the app you chose. Send the video by private message instead?",
                ((TextView) dialog.findViewById(R.id.share_first_txt)).getText().toString());
        assertEquals("Share video anyway", ((TextView) dialog.findViewById(R.id.share_button_txt)).getText().toString());
        // The button background must be inflated from the channel's drawable share_bg_weixin,
        // which is checked through the shadow's source resource id.
        assertEquals(R.drawable.share_bg_weixin, shadowOf(dialog.findViewById(R.id.share_button).getBackground()).getCreatedFromResId());
        dialog.findViewById(R.id.share_touch_outside).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An outside tap must not dismiss the dialog in this mode.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.share_im_button).performClick();
        // The IM button must fire onShareIm once, record no "continue", and dismiss the dialog.
        assertEquals(List.of("im"), actions);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void webModeShowsThePageAndOtherChannelsClose() {
        // This activity only supplies a context for the page view; open builds its own activity
        // for the dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = new View(activity);
        ChannelShareDilogLimited1 web = open("qq", 1, page);
        assertEquals(View.VISIBLE, web.findViewById(R.id.share_web_container).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.share_native_container).getVisibility());
        web.findViewById(R.id.share_button).performClick();
        assertEquals(List.of("continue"), actions);

        ChannelShareDilogLimited1 other = open("line", 2, null);
        assertFalse(other.isShowing());
    }
}
