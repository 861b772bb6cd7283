/*
 * Covers the DRM token path of the v3 player at two levels. The unit checks feed Gson-built
 * responses straight into DrmTokenObserver. A token_auth without a token leaves the video's auth
 * null. A complete one is stored with the long-video API URL appended after its own hosts, and
 * fires the ready callback once. The integration checks start the play activity with a DRM video
 * and wait in real time for the token and then playback, or push an IOException into an observer
 * and expect the loading layer's error text.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ss.android.constants.ApiConstants;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.model.Video;
import com.ss.android.ugc.aweme.longvideov3.api.LongVideoApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/**
 * A DRM video asks the DRM hosts (the long-video server stand-in) for its play token and plays once it has it; a
 * token with auth and token lands on the video with the setting's hosts after its own; others are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class DrmTokenFetcherTest {
    /**
     * Records callback names in order. After both responses it must hold only ready, which shows
     * the incomplete response fired no callback at all.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Wraps info in a fetcher whose callbacks only append to calls.
     */
    private DrmTokenFetcher fetcher(LongVideoInfo info) {
        return new DrmTokenFetcher(info, new DrmTokenFetcher.DrmTokenCallback() {
            @Override
            public void onTokenReady() {
                calls.add("ready");
            }

            @Override
            public void onTokenFailed() {
                calls.add("failed");
            }
        });
    }

    @Test
    public void tokenWithAuthIsStored() {
        LongVideoInfo info = new LongVideoInfo();
        info.video = new Gson().fromJson("{\"vid\":\"v1\"}", Video.class);
        DrmTokenFetcher fetcher = fetcher(info);
        // The fetcher reports the vid of the video it was built with.
        assertEquals("v1", fetcher.getVideoId());

        // An auth without a token is dropped: nothing is stored on the video.
        new DrmTokenFetcher.DrmTokenObserver(fetcher).onNext(new Gson().fromJson(
                "{\"token_auth\":{\"auth\":\"a\"}}", LongVideoApi.DrmTokenResponse.class));
        assertNull(info.video.getDrmTokenAuth());

        new DrmTokenFetcher.DrmTokenObserver(fetcher).onNext(new Gson().fromJson(
                "{\"token_auth\":{\"auth\":\"a\",\"token\":\"t\",\"hosts\":[\"https://own.host.test\"]}}",
                LongVideoApi.DrmTokenResponse.class));
        assertEquals("t", info.video.getDrmTokenAuth().getToken());
        List<String> hosts = info.video.getDrmTokenAuth().getHosts();
        // The response's own host comes first, then the configured API URL.
        assertEquals(List.of("https://own.host.test", ApiConstants.LONG_VIDEO_API_URL), hosts);
        assertEquals(List.of("ready"), calls);
    }

    @Test
    public void drmVideoFetchesItsTokenThenPlays() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class)
                .putExtra("long_aweme", "{\"video\":{\"vid\":\"v9\",\"duration\":100000}}");
        LongVideoPlayFragmentV3 fragment = (LongVideoPlayFragmentV3) Robolectric.buildActivity(LongVideoPlayActivity.class, intent)
                .setup().get().getSupportFragmentManager().getFragments().get(0);
        Video video = fragment.getVideoInfo().video;
        // Waits up to 30 s of wall-clock time because the token arrives asynchronously. Each round
        // sleeps 20 ms and drains the main looper so the result can be delivered.
        long end = System.currentTimeMillis() + 30_000;
        while (video.getDrmTokenAuth() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stored auth carries the vid as vid=v9. Because the response supplied no hosts of its
        // own, the host list is just the API URL.
        assertEquals("vid=v9", video.getDrmTokenAuth().getAuth());
        assertEquals(List.of(ApiConstants.LONG_VIDEO_API_URL), video.getDrmTokenAuth().getHosts());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(fragment.getPlayerWidget().getPlayer().isPlaying());
    }

    @Test
    public void failedTokenShowsErrorInLoadingLayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class)
                .putExtra("long_aweme", "{\"video\":{\"vid\":\"v8\",\"duration\":100000}}");
        // Created and started but not resumed. The failure is pushed into a fresh observer whose
        // callback is the fragment's player widget.
        LongVideoPlayActivity activity = Robolectric.buildActivity(LongVideoPlayActivity.class, intent).create().start().get();
        LongVideoPlayFragmentV3 fragment = (LongVideoPlayFragmentV3) activity.getSupportFragmentManager().getFragments().get(0);
        new DrmTokenFetcher.DrmTokenObserver(new DrmTokenFetcher(fragment.getVideoInfo(), fragment.getPlayerWidget()))
                .onError(new IOException("network"));
        TextView text = activity.findViewById(R.id.long_video_loading_copyright);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(activity.getString(R.string.longer_video_loading_error), text.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.long_video_loading_animation).getVisibility());
    }
}
