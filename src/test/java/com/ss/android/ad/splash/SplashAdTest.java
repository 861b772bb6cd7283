/*
 * Each test puts ads on a local splash-ad server, whose URL goes into SplashAdHost.serverBaseUrl.
 * It runs fetchAds so the SDK loads and caches them, then builds SplashActivity and checks the
 * views, the next activity started and the tracked events. Events are kept as "label:value"
 * strings, with the ad id as the value, and results go to a second list. Both lists belong to the
 * test instance. Activities are driven by Robolectric controllers and main-looper time, which are
 * measured against each ad's display time. tearDown clears the server and fetches again so no
 * cached ad reaches the next test, then resets the static URL and the options' validator and
 * callback.
 */
package com.ss.android.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.ad.splash.core.SplashCoreManager;
import com.ss.android.ad.splash.core.interact.BDASplashInteractAdapter;
import com.ss.android.ad.splash.core.interact.BDASplashVerticalViewPager;
import com.ss.android.ad.splash.result.SplashResult;
import com.ss.android.ad.splash.server.SplashAdServer;
import com.ss.android.ad.splash.utils.SplashAdUtils;
import com.ss.android.ugc.aweme.app.SplashAdHost;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.splash.SplashActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private final SplashAdServer server = new SplashAdServer();
    private final List<String> events = new ArrayList<>();
    private final List<SplashResult> results = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SplashAdHost.serverBaseUrl = server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.clear();
        // Fetching from the emptied server replaces the cached ads, so the next test's splash only
        // finds what that test adds.
        fetchAds();
        server.stop();
        SplashAdHost.serverBaseUrl = null;
        SplashSdk.getSplashOptions(app).setValidator(null).setCallback(null);
    }

    /** The app's start fetches the ads for the next launch. */
    private void fetchAds() throws Exception {
        // init starts the fetch. The callback is set right after, so the results and events of
        // this fetch and of later splashes land in the lists.
        SplashAdHost.init(app);
        SplashSdk.getSplashOptions(app).setCallback(new SplashEventListener() {
            @Override
            public void onSplashResult(SplashResult result) {
                results.add(result);
            }

            @Override
            public void onTrackEvent(String tag, String label, long value, long extValue, JSONObject extJson) {
                events.add(label + ":" + value);
            }
        });
        SplashOptions options = SplashSdk.getSplashOptions(app);
        // Waits up to 1500 times at 20 ms, about 30 seconds, for the fetch to finish, then
        // requires the options to be ready.
        for (int i = 0; i < 1500 && !options.isFinished(); i++) Thread.sleep(20);
        assertTrue(options.isReady());
    }

    private static void playable(String videoId) {
        // The cached video file's path is registered with ShadowMediaPlayer as a 5000 ms clip with
        // no preparation delay, so a player opening that path can prepare and play.
        String path = SplashAdUtils.getCacheFile(RuntimeEnvironment.getApplication(), videoId).getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private static String nextActivity(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes the record, so a second call returns null unless a
        // second activity was started. The tests use this to prove one main page opens.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void videoSplashShowsAtStartWithLabelMuteAndSkip() throws Exception {
        // A video ad with id 11 and a time of 4000 ms, which the screen shows as a countdown
        // starting at 4.
        server.addVideoAd(11, 4000, "v11", new byte[]{1, 2, 3});
        fetchAds();
        playable("v11");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        assertEquals("Ad", ((TextView) splash.findViewById(R.id.tt_splash_ad_text)).getText().toString());
        ImageView mute = splash.findViewById(R.id.tt_splash_ad_mute);
        assertEquals(View.VISIBLE, mute.getVisibility());
        assertEquals("muted", mute.getContentDescription());
        mute.performClick();
        assertEquals("sound on", mute.getContentDescription());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tt_splash_skip_btn_container).getVisibility());
        assertEquals("4", ((TextView) splash.findViewById(R.id.tt_splash_duration_text)).getText().toString());
        // Each 1000 ms of looper time lowers the shown count by one: 3, then 2, then 1.
        for (int left = 3; left >= 1; left--) {
            shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
            assertEquals(String.valueOf(left), ((TextView) splash.findViewById(R.id.tt_splash_duration_text)).getText().toString());
        }

        splash.findViewById(R.id.tt_splash_skip_btn_container).performClick();
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
        assertTrue(splash.isFinishing());
        assertTrue(events.contains("show:11"));
        assertTrue(events.contains("skip:11"));
        // The first result reported is the one for this splash, and it must be marked skipped.
        assertTrue(results.get(0).skipped);
    }

    @Test
    public void replaySpinsAndLeaves() throws Exception {
        server.addVideoAd(12, 4000, "v12", new byte[]{1});
        fetchAds();
        playable("v12");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A click on the loading back control hides it, shows the loading icon and starts the main
        // page.
        splash.findViewById(R.id.tt_splash_ad_loading_back).performClick();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tt_splash_ad_loading_icon).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.tt_splash_ad_loading_back).getVisibility());
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void imageSplashHandsOverToMainWhenItsTimeIsUp() throws Exception {
        server.addImageAd(21, 3000, new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        fetchAds();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        // 3100 ms lets the 3000 ms image ad run out, with 100 ms to spare for the hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
        assertTrue(events.contains("show_over:21"));
    }

    @Test
    public void noAdWhenTheValidatorSaysNoOrNothingIsCached() throws Exception {
        server.addImageAd(31, 3000, new byte[]{1});
        fetchAds();
        // The validator is set after the fetch, so the ad is cached but refused at display time,
        // and the splash passes straight to the main page.
        SplashSdk.getSplashOptions(app).setValidator(() -> false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void interactiveSplashSwipesUpToTheSecondVideo() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener records players in creation order, so index 0 belongs to the first
        // page and index 1 to the second.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        server.addInteractiveAd(41, 8000, "first41", "second41", new byte[]{1});
        fetchAds();
        playable("first41");
        playable("second41");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        BDASplashVerticalViewPager pager = find((ViewGroup) splash.getWindow().getDecorView(), BDASplashVerticalViewPager.class);
        BDASplashInteractAdapter adapter = (BDASplashInteractAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // only the page in view plays, muted as the host set it
        assertEquals(Arrays.asList(true, false), Arrays.asList(players.get(0).isPlaying(), players.get(1).isPlaying()));
        // A left volume of 0 on the first player shows that it plays muted.
        assertEquals(0F, shadowOf(players.get(0)).getLeftVolume(), 0F);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList(false, true), Arrays.asList(players.get(0).isPlaying(), players.get(1).isPlaying()));
        assertEquals(2, adapter.videoViews.size());
        // Moving to the second page must not report another play event. Exactly one "play:41" is
        // expected.
        int plays = 0;
        for (String event : events) if (event.equals("play:41")) plays++;
        assertEquals(1, plays);

        // a drag before any gesture detector is set
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0);
        pager.onTouchEvent(down);
        down.recycle();

        // a page made again after its player was released plays with a new player
        adapter.releasePlayers();
        Object page = adapter.instantiateItem(pager, 0);
        assertTrue(page instanceof View);
        assertTrue(adapter.primaryPlayer != null);

        // 8100 ms lets the 8000 ms interactive ad run out, and the main page is started.
        shadowOf(Looper.getMainLooper()).idleFor(8100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void twoTapsOnSkipOfTheInteractiveAdOpenTheMainPageOnce() throws Exception {
        server.addInteractiveAd(42, 8000, "first42", "second42", new byte[]{1});
        fetchAds();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ArrayList<View> skip = new ArrayList<>();
        // The skip control is found by its text, since the interactive ad's layout gives no id to
        // look it up by.
        splash.getWindow().getDecorView().findViewsWithText(skip, splash.getString(R.string.misc_splash_skip), View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        skip.get(0).performClick();
        // Two clicks start the main page only once, as the null second record shows, and report a
        // single skip event.
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
        assertNull(nextActivity(splash));
        assertEquals(1, Collections.frequency(events, "skip:42"));
    }

    @Test
    public void anInteractiveAdSetNotSkippableShowsNoSkip() throws Exception {
        server.addInteractiveAd(43, 8000, "first43", "second43", new byte[]{1});
        fetchAds();
        // Skipping is turned off after the fetch and before the splash opens. The pager must still
        // be there with no view showing the skip text.
        SplashSdk.getSplashOptions(app).setSkippable(false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(find((ViewGroup) splash.getWindow().getDecorView(), BDASplashVerticalViewPager.class) != null);
        ArrayList<View> skip = new ArrayList<>();
        splash.getWindow().getDecorView().findViewsWithText(skip, splash.getString(R.string.misc_splash_skip), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(skip.isEmpty());
    }

    @Test
    public void backDuringAnImageOrVideoAdEndsTheAdWithThePage() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        server.addVideoAd(61, 5000, "v61", new byte[]{1});
        fetchAds();
        playable("v61");
        backOneSecondIntoTheAd();
        // Pressing back during the video ad must leave its player in the END state, which means it
        // was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // The server is emptied and fetched again, so the second run shows only the image ad.
        server.clear();
        server.addImageAd(62, 3000, new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        fetchAds();
        backOneSecondIntoTheAd();
        // Both ads were shown, and neither reported show_over, so leaving with back does not count
        // as the ad running out.
        assertTrue(events.contains("show:61") && events.contains("show:62"));
        assertFalse(events.contains("show_over:61") || events.contains("show_over:62"));
    }

    /** Back during the ad: the splash page goes, and no main page opens afterwards. */
    private static void backOneSecondIntoTheAd() {
        // The splash runs for 1 second, gets back and is taken through pause, stop and destroy.
        // Then 5 seconds of looper time pass, which is at least as long as either ad's time, and
        // still no activity may have been started.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(5000, TimeUnit.MILLISECONDS);
        assertNull(nextActivity(splash.get()));
    }

    @Test
    public void anAdsLinkOpenedWhileTheAppRunsShowsNoSecondAdAndNoSecondMainPage() throws Exception {
        // addImageAd returns the ad's JSON, and the open_url added to it is what a click on the
        // image opens.
        server.addImageAd(51, 3000, new byte[]{(byte) 0x89, 'P', 'N', 'G'}).put("open_url", "aweme://aweme/detail/9001");
        fetchAds();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first ImageView in the window is the ad image. Clicking it starts the link first and
        // then the main page.
        find((ViewGroup) splash.getWindow().getDecorView(), ImageView.class).performClick();
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals("aweme://aweme/detail/9001", link.getDataString());
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
        // the system puts the link's page on top of the running app's pages
        ActivityController<SplashActivity> linked = Robolectric.buildActivity(SplashActivity.class, link);
        // The link is opened as a splash that is not the task root, with an ad already shown. It
        // must close without starting anything, and the ad's show event stays at one.
        shadowOf(linked.get()).setIsTaskRoot(false);
        linked.setup();
        assertTrue(linked.get().isFinishing());
        assertNull(nextActivity(linked.get()));
        assertEquals(1, Collections.frequency(events, "show:51"));
    }

    @Test
    public void aLinkFromAnotherAppsPageShowsTheAdAndOpensOneMainPage() throws Exception {
        server.addImageAd(52, 3000, new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        fetchAds();
        // a text link in another app's page comes without the new-task flag: the system puts it in that app's task
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("aweme://aweme/detail/4242?zlink=zz42"));
        ActivityController<SplashActivity> linked = Robolectric.buildActivity(SplashActivity.class, link);
        // This link has no new-task flag and the splash is not the task root. The splash must
        // still show the ad and, after 3100 ms, open exactly one main page.
        shadowOf(linked.get()).setIsTaskRoot(false);
        linked.setup();
        assertFalse(linked.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextActivity(linked.get()));
        assertNull(nextActivity(linked.get()));
        assertTrue(events.contains("show:52"));
    }

    @Test
    public void anAppLinkFromAnotherAppsPageShowsOneAdAndOpensOneMainPage() throws Exception {
        server.addImageAd(53, 3000, new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        fetchAds();
        // the App Link's page in the other app's task closes and opens the app's splash as the root of its own task
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tapAppLinkInAnotherAppsPage("https://link.aweme.test/v/Qw55")).setup().get();
        // the deep-link SDK opens the resolved link with the new-task flag (DeepLinkHost.open): above the app's pages
        Intent resolved = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("aweme://aweme/detail/5151")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<SplashActivity> linked = Robolectric.buildActivity(SplashActivity.class, resolved);
        shadowOf(linked.get()).setIsTaskRoot(false);
        linked.setup();
        assertTrue(linked.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
        assertNull(nextActivity(splash));
        assertEquals(1, Collections.frequency(events, "show:53"));
    }

    @Test
    public void anAppLinkFromAnotherAppsPageWhileTheAppRunsShowsNoSecondAd() throws Exception {
        server.addImageAd(55, 3000, new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        fetchAds();
        // A normal start shows the ad and passes to the main page after 3100 ms, so the app is
        // already running when the link arrives.
        Activity start = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextActivity(start));
        Intent open = tapAppLinkInAnotherAppsPage("https://link.aweme.test/v/Zz00");
        // the new-task flag brings the running app's task to the front; a splash put on its pages closes
        ActivityController<SplashActivity> front = Robolectric.buildActivity(SplashActivity.class, open);
        shadowOf(front.get()).setIsTaskRoot(false);
        front.setup();
        assertTrue(front.get().isFinishing());
        assertNull(nextActivity(front.get()));
        assertEquals(1, Collections.frequency(events, "show:55"));
    }

    /** An App Link in another app's page (no new-task flag, not the task root): its page closes; returns what it opens. */
    private static Intent tapAppLinkInAnotherAppsPage(String appLink) {
        // The helper checks that the non-root splash closes and reopens SplashActivity with no
        // data and with the new-task flag set. That reopen must be the only activity it starts.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(appLink));
        ActivityController<SplashActivity> linked = Robolectric.buildActivity(SplashActivity.class, intent);
        shadowOf(linked.get()).setIsTaskRoot(false);
        linked.setup();
        assertTrue(linked.get().isFinishing());
        Intent open = shadowOf(linked.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertNull(open.getData());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(nextActivity(linked.get()));
        return open;
    }

    /**
     * Searches depth-first in child order and checks each child before its descendants. It returns
     * the first match, or null when no view of the type is in the group.
     */
    private static <T> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
