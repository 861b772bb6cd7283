/*
 * Taps a session banner through AudioRingerState.BannerSchemaClickListener with several open
 * schemas and checks which activity starts and what is logged. A malformed percent escape and an
 * empty schema start nothing and log nothing. A percent-encoded schema is decoded, opened with
 * ACTION_VIEW and logged once with the banner's content type, and the static bannerClicked flag is
 * set.
 */
package com.ss.android.ugc.aweme.im.sdk.module.session.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.im.sdk.model.BannerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerSchemaClickTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A fresh BannerInfo for each tap; its content type "dream" is what the logged event carries.
     */
    private void tap(AudioRingerState state, String schema) {
        BannerInfo info = new BannerInfo();
        info.openSchema = schema;
        info.contentType = "dream";
        new AudioRingerState.BannerSchemaClickListener(state, info).onClick(new View(app));
    }

    @Test
    public void bannerTapOpensItsDecodedSchemaAndIgnoresBrokenOnes() {
        List<String> events = new ArrayList<>();
        // Each event is recorded as its name plus its content_type param.
        EventLogger.Listener listener = (event, params) -> events.add(event + " " + params.get("content_type"));
        EventLogger.addListener(listener);
        try {
            AudioRingerState state = new AudioRingerState();
            state.setConversationId("c1");
            // "%zz" is not a valid percent escape.
            tap(state, "%zz");
            tap(state, "");
            // Null means neither of the two taps started an activity.
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(events.isEmpty());

            tap(state, "aweme%3A%2F%2Fsearch%3Fkeyword%3Dshoes");
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("aweme://search?keyword=shoes", intent.getDataString());
            assertEquals(List.of("im_banner_click dream"), events);
            assertTrue(AudioRingerState.bannerClicked);
        } finally {
            // Removed in finally so the listener never outlives the test, even after a failed
            // assertion.
            EventLogger.removeListener(listener);
        }
    }
}
