package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.ss.android.ugc.aweme.feed.model.Video;
import com.ss.android.ugc.aweme.longvideov3.api.LongVideoApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J7: a play token with auth and token lands on the video with the fallback hosts after its own; others are dropped. */
@RunWith(RobolectricTestRunner.class)
public class DrmTokenFetcherTest {
    private final List<String> calls = new ArrayList<>();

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
        assertEquals("v1", fetcher.getVideoId());

        new DrmTokenFetcher.DrmTokenObserver(fetcher).onNext(new Gson().fromJson(
                "{\"token_auth\":{\"auth\":\"a\"}}", LongVideoApi.DrmTokenResponse.class));
        assertNull(info.video.getDrmTokenAuth());

        new DrmTokenFetcher.DrmTokenObserver(fetcher).onNext(new Gson().fromJson(
                "{\"token_auth\":{\"auth\":\"a\",\"token\":\"t\",\"hosts\":[\"https://own.host.test\"]}}",
                LongVideoApi.DrmTokenResponse.class));
        assertEquals("t", info.video.getDrmTokenAuth().getToken());
        List<String> hosts = info.video.getDrmTokenAuth().getHosts();
        assertEquals(8, hosts.size());
        assertEquals("https://own.host.test", hosts.get(0));
        assertEquals("https://vas-lf-x.api.example", hosts.get(1));
        assertEquals(List.of("ready"), calls);
    }
}
