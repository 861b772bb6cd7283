/*
 * Checks both video selectors against Gson-built awemes. The long selector returns the first
 * long-video entry by identity, and null for an empty list or a null aweme. The default selector
 * returns the aweme's own video, and the mock preference flag makes the long selector fall back to
 * it too.
 */
package com.ss.android.ugc.aweme.longvideo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.keva.KevaSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The long-video page plays the aweme's first long video (its own video while the mock switch is on). */
@RunWith(RobolectricTestRunner.class)
public class VideoSelectorTest {
    @Test
    public void longVideoSelectorPicksFirstLongVideo() {
        Aweme aweme = new Gson().fromJson("{\"video\":{\"vid\":\"short\"},"
                + "\"long_video\":[{\"video\":{\"vid\":\"long1\"}},{\"video\":{\"vid\":\"long2\"}}]}", Aweme.class);
        // assertSame checks identity, so the selector must return the parsed object itself, not a
        // copy.
        assertSame(aweme.getLongVideos().get(0).getVideo(), VideoSelector.LONG_VIDEO_SELECTOR.getVideo(aweme));
        assertSame(aweme.getVideo(), VideoSelector.DEFAULT_SELECTOR.getVideo(aweme));
        assertNull(VideoSelector.LONG_VIDEO_SELECTOR.getVideo(new Gson().fromJson("{\"long_video\":[]}", Aweme.class)));
        assertNull(VideoSelector.LONG_VIDEO_SELECTOR.getVideo(null));

        // Comes after the other checks because they need the mock flag off. Writing the flag
        // switches the long selector to the aweme's own video.
        KevaSharedPrefs.getSharedPreferences(RuntimeEnvironment.getApplication(), LongVideoMockConfig.MOCK_TAG, 0)
                .edit().putBoolean(LongVideoMockConfig.MOCK_KEY, true).commit();
        assertSame(aweme.getVideo(), VideoSelector.LONG_VIDEO_SELECTOR.getVideo(aweme));
    }
}
