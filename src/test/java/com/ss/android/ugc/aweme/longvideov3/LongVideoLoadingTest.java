package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.network.NetworkUtils2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The loading layer shows the download speed until the player's first frame; a forbidden video keeps it with the copyright text. */
@RunWith(RobolectricTestRunner.class)
public class LongVideoLoadingTest {
    private static final String AWEME = "{\"video\":{\"play_addr\":{\"uri\":\"v1\"},\"duration\":60000}}";

    @After
    public void tearDown() {
        NetworkUtils2.getInstance().reset();
    }

    /**
     * compassInfo may be null, in which case the extra is stored as null.
     */
    private LongVideoPlayActivity open(String compassInfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class)
                .putExtra("title", "Film").putExtra("long_aweme", AWEME).putExtra("compass_info", compassInfo);
        // Not made visible: the window is not shown, so the loading animation does not drive the clock.
        return Robolectric.buildActivity(LongVideoPlayActivity.class, intent).create().start().get();
    }

    @Test
    public void loadingUntilFirstFrame() {
        // Added before the activity opens, because the speed text is asserted right after start
        // without any idle.
        NetworkUtils2.getInstance().addSample(2048, 1000);
        LongVideoPlayActivity activity = open(null);
        View loading = activity.findViewById(R.id.long_video_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("2.0 KB/s", ((TextView) activity.findViewById(R.id.long_video_loading_speed)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void forbiddenVideoShowsCopyrightText() {
        LongVideoPlayActivity activity = open("{\"play_forbidden_code\":2,\"play_forbidden_reason\":\"Not available in your region\"}");
        // Two seconds is longer than the 1.2 s after which a normal video's loading layer is gone,
        // so a visible layer here shows the forbidden code keeps it up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.long_video_loading).getVisibility());
        TextView copyright = activity.findViewById(R.id.long_video_loading_copyright);
        assertEquals(View.VISIBLE, copyright.getVisibility());
        assertEquals("Not available in your region", copyright.getText().toString());
    }
}
