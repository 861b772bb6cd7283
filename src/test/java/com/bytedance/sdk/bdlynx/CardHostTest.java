/*
 * Robolectric tests that start CardHostActivity with a given intent and check the card its
 * LynxView renders: client callbacks, text, list scrolling, swiper autoplay and page transforms,
 * backgrounds and drawing, animations, inputs, link taps and debug mode. open hooks a
 * LynxViewClient onto the shared LynxEnv client before the activity is built, so the callbacks
 * fired during setup are captured as strings in client. When a UI named "page" exists, open also
 * subscribes events to that page's emitter, and last reads that list from the newest end. setUp
 * opens the default intent for every test. Tests that call open again replace activity and view
 * but keep appending to the same two lists, which is why those tests clear client first and read
 * only its last entry.
 */
package com.bytedance.sdk.bdlynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bytedance.lynxuicomponent.ui.input.LynxInputView;
import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.tasm.LynxEnv;
import com.zenlafen.tasm.LynxView;
import com.zenlafen.tasm.LynxViewClient;
import com.zenlafen.tasm.behavior.LynxAnimationManager;
import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;
import com.zenlafen.tasm.behavior.ui.LynxFlattenUI;
import com.zenlafen.tasm.behavior.ui.LynxUI;
import com.zenlafen.tasm.behavior.ui.scroll.AndroidScrollView;
import com.zenlafen.tasm.behavior.ui.scroll.UIScrollView;
import com.zenlafen.tasm.behavior.ui.swiper.AndroidSwiper;
import com.zenlafen.tasm.behavior.ui.text.AndroidText;
import com.zenlafen.tasm.behavior.ui.utils.BackgroundDrawable;
import com.zenlafen.tasm.behavior.ui.utils.BackgroundManager;
import com.zenlafen.tasm.event.LynxCustomEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardHostTest {
    /**
     * The activity built by the most recent open call, which replaces it each time.
     */
    private CardHostActivity activity;
    private LynxView view;
    /**
     * Custom events from the "page" UI's emitter, in the order they were delivered; stays empty
     * when the template has no UI named "page".
     */
    private final List<LynxCustomEvent> events = new ArrayList<>();
    /**
     * One string per client callback, such as "start " plus the URL, "loaded", "first screen" or
     * "failed " plus the info; each open adds another client and none is removed.
     */
    private final List<String> client = new ArrayList<>();

    /**
     * Registers the client before the activity is built, because the page-start, load and
     * first-screen callbacks fire while setup() runs.
     */
    private void open(Intent intent) {
        LynxEnv.inst().getLynxViewClient().addClient(new LynxViewClient() {
            @Override
            public void onPageStart(String url) {
                client.add("start " + url);
            }

            @Override
            public void onLoadSuccess() {
                client.add("loaded");
            }

            @Override
            public void onFirstScreen() {
                client.add("first screen");
            }

            @Override
            public void onLoadFailed(String info) {
                client.add("failed " + info);
            }
        });
        // setup() drives the activity through create, start and resume, so the card is already
        // rendered when get() returns and the tests can query it at once.
        ActivityController<CardHostActivity> controller = Robolectric.buildActivity(CardHostActivity.class, intent);
        activity = controller.setup().get();
        view = activity.lynxView;
        // A failed or empty template has no "page" UI, so no observer is added and events stays
        // empty for that open.
        if (view.findUIByName("page") != null) {
            view.findUIByName("page").getLynxContext().getEventEmitter().addObserver(events::add);
        }
    }

    @Before
    public void setUp() {
        open(new Intent());
    }

    /**
     * Scans backwards so the most recent event with the name wins; returns null when no event of
     * that name was sent.
     */
    private LynxCustomEvent last(String name) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).getName().equals(name)) {
                return events.get(i);
            }
        }
        return null;
    }

    @Test
    public void showsServerDrivenCardWithItsData() {
        // Only the first three callbacks are checked, in order; any later entries are ignored.
        assertEquals(List.of("start raw://cards_demo_template", "loaded", "first screen"), client.subList(0, 3));
        assertEquals("Today's picks", ((AndroidText) view.findViewByName("title")).getText().toString());
        assertEquals("Cheese", ((AndroidText) view.findViewByName("item2")).getText().toString());
        // A positive measured height shows the card was laid out, not only parsed.
        assertTrue(view.getMeasuredHeight() > 0);
    }

    @Test
    public void templateFailuresReachTheClients() {
        client.clear();
        open(new Intent().putExtra(CardHostActivity.EXTRA_TEMPLATE_URL, "raw://missing"));
        // The entry itself is the assertion message, so a failure shows what was recorded; the
        // failure info is JSON in which the URL's slashes appear escaped.
        assertTrue(client.get(client.size() - 1), client.get(client.size() - 1).startsWith("failed {\"url\":\"raw:\\/\\/missing\",\"error\":\"no template"));
        client.clear();
        open(new Intent().putExtra(CardHostActivity.EXTRA_TEMPLATE_URL, "raw://cards_empty_template"));
        assertTrue(client.get(client.size() - 1), client.get(client.size() - 1).contains("\"error\":\"Source is null!\""));
        try {
            // An empty URL is rejected by throwing IllegalArgumentException rather than by
            // reporting a failure to the clients.
            view.renderTemplateUrl("", "{}");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void scrollingTheListSendsScrollEventsAndScrollIntoClamps() {
        UIScrollView list = (UIScrollView) view.findUIByName("list");
        AndroidScrollView scroll = list.getView();
        // Scrolls to 50 without animation; the "scroll" event must report scrollTop 50.
        scroll.setScrollTo(0, 50, false);
        LynxCustomEvent scrolled = last("scroll");
        assertNotNull(scrolled);
        assertEquals(50, scrolled.eventParams().get("scrollTop"));
        // Aligning item6 to the end puts its bottom at the viewport's bottom: target = item top −
        // (viewport height − item height), clamped to max = content height − viewport height; e.g.
        // top 600, viewport 300, item 100 gives 400, but with content 650 the max is 350.
        list.scrollInto(view.findUIByName("item6"), false, "end", "start");
        int max = scroll.getContentHeight() - scroll.getHeight();
        assertEquals(Math.min(max, view.findUIByName("item6").getTop() - (scroll.getHeight() - view.findUIByName("item6").getHeight())), scroll.getScrollY());
        int before = scroll.getScrollY();
        // With alignment "nearest", item0 is expected to leave the offset where it was; "start"
        // then brings the list back to 0, and reaching the top sends "scrolltoupper".
        list.scrollInto(view.findUIByName("item0"), false, "nearest", "start");
        assertEquals(before, scroll.getScrollY());
        list.scrollInto(view.findUIByName("item0"), false, "start", "start");
        assertEquals(0, scroll.getScrollY());
        assertNotNull(last("scrolltoupper"));
    }

    @Test
    public void bannerAutoplaysAndReportsChanges() {
        AndroidSwiper banner = (AndroidSwiper) view.findViewByName("banner");
        assertEquals(0, banner.getCurrentItem());
        // Advances the fake main-looper clock by 3.1 s, enough for one autoplay step from page 0
        // to page 1 and no second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, banner.getCurrentItem());
        assertEquals(1, last("change").eventParams().get("current"));
        // A string where "current" takes a number makes the property update throw; the message
        // begins with "setProperty error: current".
        JavaOnlyMap bad = new JavaOnlyMap();
        bad.put("current", "second");
        try {
            activity.lynxView.mLynxUIOwner.updateProperties(view.findUIByName("banner").getSign(), new StylesDiffMap(bad));
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("setProperty error: current"));
        }
    }

    @Test
    public void bannerPagesShrinkAndTiltAsTheySlide() {
        AndroidSwiper banner = (AndroidSwiper) view.findViewByName("banner");
        // After jumping to page 1 without animation, page 0 rests fully to one side, where the
        // transformer gives it scale 0.9 and a Y rotation of 10 degrees.
        banner.setCurrentItem(1, false);
        View first = ((LynxUI<?>) ((com.zenlafen.tasm.behavior.ui.UIGroup<?>) view.findUIByName("banner")).getChildAt(0)).getView();
        assertEquals(0.9f, first.getScaleX(), 0.001f);
        assertEquals(10f, first.getRotationY(), 0.001f);
    }

    @Test
    public void elementsDrawBackgroundsBordersOpacityAndTransforms() {
        LynxUI<?> gradient = (LynxUI<?>) view.findUIByName("gradient");
        // The gradient element's background must carry a gradient, and its border color at index 0
        // must be black.
        BackgroundDrawable bg = gradient.getBackgroundManager().getDrawable();
        assertNotNull(bg.getGradient());
        assertEquals(android.graphics.Color.BLACK, bg.getBorderColor(0));
        LynxFlattenUI badge = (LynxFlattenUI) view.findUIByName("badge");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(400, 800, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        badge.draw(canvas);
        // The badge is drawn twice, its matrix copied, then drawn again: equal matrices show that
        // each draw does not stack its transform on the last one.
        badge.draw(canvas);
        android.graphics.Matrix once = new android.graphics.Matrix(badgeMatrix(badge));
        badge.draw(canvas);
        assertEquals(once, badgeMatrix(badge));
        // A new bitmap is used so the earlier draws, which blended onto the first one, cannot
        // change the sampled pixel's alpha of 0xCC or green of about 0xAF (within 2).
        android.graphics.Bitmap fresh = android.graphics.Bitmap.createBitmap(400, 800, android.graphics.Bitmap.Config.ARGB_8888);
        badge.draw(new android.graphics.Canvas(fresh));
        int pixel = fresh.getPixel(badge.getLeft() + 40, badge.getTop() + 30);
        assertEquals(0xCC, android.graphics.Color.alpha(pixel));
        assertEquals(0xAF, android.graphics.Color.green(pixel), 2);
        // "0.5turn" converts to 180 degrees; "3px" is not an angle unit and gives 0.
        assertEquals(180f, BackgroundManager.convertAngle("0.5turn"), 0.01f);
        assertEquals(0f, BackgroundManager.convertAngle("3px"), 0f);
        LynxUI<?> page = (LynxUI<?>) view.findUIByName("page");
        // The transform string sets the view's rotation to 90 and its scale to 2; a null transform
        // resets the rotation to 0.
        page.setTransform("rotate(90deg) scale(2)");
        assertEquals(90f, page.getView().getRotation(), 0.01f);
        assertEquals(2f, page.getView().getScaleX(), 0.01f);
        page.setTransform(null);
        assertEquals(0f, page.getView().getRotation(), 0.01f);
    }

    @Test
    public void drawingTheFadedTurnedBadgeLeavesTheCanvasAsItWas() {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 800, android.graphics.Bitmap.Config.ARGB_8888));
        ((LynxFlattenUI) view.findUIByName("badge")).draw(canvas);
        // An identity matrix after the draw shows each save the badge makes on the canvas is
        // matched by a restore.
        assertTrue(canvas.getMatrix().isIdentity());
    }

    /**
     * Reads the private mTransform field by reflection; a reflection failure becomes an
     * AssertionError, so the test fails instead of passing quietly.
     */
    private static android.graphics.Matrix badgeMatrix(LynxFlattenUI badge) {
        try {
            Field f = LynxFlattenUI.class.getDeclaredField("mTransform");
            f.setAccessible(true);
            return ((com.zenlafen.tasm.behavior.ui.utils.TransformProps) f.get(badge)).getTransformMatrix();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void animationPlaysItsKeyframesAndReportsTheEndOnce() throws Exception {
        // Under the test clock the card's first run ends at once: its end is reported once.
        assertEquals(1, ShadowLog.getLogsForTag("LynxAnimation").stream().filter(l -> l.msg.equals("animationend pulse")).count());
        LynxUI<?> pulse = (LynxUI<?>) view.findUIByName("pulse");
        LynxAnimationManager manager = pulse.getAnimationManager();
        // Shorthand in the order name, duration, timing, delay, iteration count, direction: 2s
        // becomes 2000 ms and "alternate" maps to ValueAnimator.REVERSE.
        assertTrue(manager.setAnimation("pulse 2s linear 0s infinite alternate"));
        manager.applyAnimation();
        // mAnimators is private, so the first animator is read out of the array by reflection.
        Field field = LynxAnimationManager.class.getDeclaredField("mAnimators");
        field.setAccessible(true);
        ObjectAnimator animator = ((ObjectAnimator[]) field.get(manager))[0];
        assertEquals(2000, animator.getDuration());
        assertEquals(ValueAnimator.REVERSE, animator.getRepeatMode());
        // At 1000 ms, halfway through the first linear run, the view must show the keyframe
        // values: alpha 0.6 and scale 0.75.
        animator.setCurrentPlayTime(1000);
        assertEquals(0.6f, pulse.getView().getAlpha(), 0.01f);
        assertEquals(0.75f, pulse.getView().getScaleX(), 0.01f);
        // An unknown keyword such as "bogus" makes setAnimation return false, and a duration of
        // "0" is rejected too.
        assertEquals(false, manager.setAnimation("pulse 1s bogus"));
        assertEquals(false, manager.setAnimationDuration("0"));
    }

    @Test
    public void stepsWithOnlyAStepCountIsAccepted() {
        LynxAnimationManager manager = ((LynxUI<?>) view.findUIByName("pulse")).getAnimationManager();
        assertTrue(manager.setAnimationTimingFunction("steps(4)"));
    }

    @Test
    public void typingIntoInputSendsInputAndConfirmButNotTheEcho() {
        LynxInputView input = (LynxInputView) view.findUIByName("input");
        EditText edit = (EditText) input.getView();
        // Setting the text sends "input" with the new value and the cursor at its end, which is 2
        // for "hi".
        edit.setText("hi");
        LynxCustomEvent typed = last("input");
        assertEquals("hi", typed.eventParams().get("value"));
        assertEquals(2, typed.eventParams().get("cursor"));
        // Values written from the card's side, whether equal to the text or not, must send no
        // event, so the count taken here stays the same.
        int count = events.size();
        input.setInputValue("hi");
        assertEquals(count, events.size());
        input.setInputValue("set by card");
        assertEquals(count, events.size());
        assertEquals("set by card", edit.getText().toString());
        // The IME done action sends "confirm" with the text shown at that moment.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("set by card", last("confirm").eventParams().get("value"));
        // The 41-character text is cut to the field's limit of 20 characters.
        edit.setText("a much longer text than twenty characters");
        assertEquals(20, edit.getText().length());
    }

    @Test
    public void typingIntoTextareaSendsInputAndConfirmTypeSetsTheKey() {
        LynxUI<?> area = (LynxUI<?>) view.findUIByName("textarea");
        EditText edit = (EditText) area.getView();
        // The textarea's confirm type shows up as the IME send action.
        assertEquals(EditorInfo.IME_ACTION_SEND, edit.getImeOptions());
        edit.setText("line one\nline two");
        assertEquals("line one\nline two", last("input").eventParams().get("value"));
        JavaOnlyMap props = new JavaOnlyMap();
        // A maxlength of -1 lifts the limit, so all 500 characters are kept.
        props.put("maxlength", -1);
        view.mLynxUIOwner.updateProperties(area.getSign(), new StylesDiffMap(props));
        String longText = "x".repeat(500);
        edit.setText(longText);
        assertEquals(500, edit.getText().length());
    }

    @Test
    public void tappingTheClickableAreaFollowsItsLink() {
        View link = view.findViewByName("link");
        // Pressing down leaves the alpha at 1, so the area does not dim while pressed.
        link.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(1f, link.getAlpha(), 0f);
        link.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // The click starts an ACTION_VIEW intent carrying the link's URL.
        link.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.com/more", next.getDataString());
    }

    @Test
    public void debugCardStillRendersWithoutTheNativeInspector() {
        // LynxEnv is shared by every test, so the finally block turns debug off again; with debug
        // on, no inspector owner is created and the card still renders.
        LynxEnv.inst().setDebug(true);
        try {
            open(new Intent());
            assertNull(view.mLynxInspectorOwner);
            assertEquals("Today's picks", ((AndroidText) view.findViewByName("title")).getText().toString());
        } finally {
            LynxEnv.inst().setDebug(false);
        }
    }
}
