/*
 * Exercises the views and widgets hosted by LiveRoomHostActivity. It covers the video moving into
 * and out of the floating player, clamping of that player inside the screen, dragging a child
 * inside a layout, volume steps with their indicator and hide timer, rounded-corner clipping, the
 * rank text switcher, and the pooling of KTV hit particles. Every test starts through start(),
 * which fixes the root at 1080 × 1920 so sizes and bounds are known numbers. idle(ms) advances the
 * main looper's clock so animations and delayed posts run.
 */
package com.bytedance.android.livesdk.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.android.live.broadcast.midi.view.KtvHitAnimationView;
import com.bytedance.android.livesdk.R;
import com.bytedance.android.livesdk.bus.RxBus;
import com.bytedance.android.livesdk.chatroom.ui.VideoDragEvent;
import com.bytedance.android.livesdk.rank.view.widget.IndicatorTextSwitcher;
import com.bytedance.android.livesdk.widget.gesture.VolumeView;
import com.bytedance.android.livesdk.widget.roundcorner.RoundCornerFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomHostActivityTest {

    /**
     * setup() takes the activity through create, start and resume; the explicit measure and layout
     * with EXACTLY specs then give the root a width of exactly 1080 and a height of exactly 1920.
     */
    private LiveRoomHostActivity start() {
        ActivityController<LiveRoomHostActivity> controller = Robolectric.buildActivity(LiveRoomHostActivity.class).setup();
        LiveRoomHostActivity activity = controller.get();
        View root = activity.findViewById(R.id.livesdk_host_root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity;
    }

    /**
     * idleFor moves the main looper's clock forward by ms and runs every task that falls due
     * within that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void videoShrinksIntoFloatingPlayerAndComesBack() {
        LiveRoomHostActivity activity = start();
        View video = activity.findViewById(R.id.livesdk_host_video);
        ViewGroup originalParent = (ViewGroup) video.getParent();
        ViewGroup floating = activity.findViewById(R.id.livesdk_host_float_container);

        // The event carries the video, the position 100, 200 and the full-screen bounds; the
        // asserts below show the floating container ends up translated to that position.
        RxBus.getInstance().post(new VideoDragEvent(true, video, 100, 200, new Rect(0, 0, 1080, 1920), false));
        idle(400);
        // A view animation advances only when the view is drawn. Moving its start time back to 0
        // and drawing once into a small bitmap pushes it past its end, and the following idle runs
        // whatever that posts.
        if (video.getAnimation() != null) {
            // The shrink animation ran its course; its end listener reparents the video.
            video.getAnimation().setStartTime(0);
            video.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            idle(400);
        }
        // After the move, the video sits in the widget's mVideoViewContainer and the drag tip
        // image is shown.
        assertSame(activity.dragPlayerWidget.mVideoViewContainer, video.getParent());
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertEquals(View.VISIBLE, activity.dragPlayerWidget.mDragTipImage.getVisibility());
        assertEquals(100f, floating.getTranslationX(), 0f);
        assertEquals(200f, floating.getTranslationY(), 0f);

        // A drag past the screen edge is clamped inside the bounds.
        activity.dragPlayerWidget.updateContainerPosition(5000f, -50f);
        // Worked case: x = 5000 becomes 1080 minus the container width, so its right edge meets
        // the screen edge; y = -50 becomes 0.
        assertEquals(1080f - floating.getWidth(), floating.getTranslationX(), 0f);
        assertEquals(0f, floating.getTranslationY(), 0f);

        // A false event sends the video back to its original parent and hides the floating
        // container; a 10 ms idle is enough for that.
        RxBus.getInstance().post(new VideoDragEvent(false, video, 0, 0, null, false));
        idle(10);
        assertSame(originalParent, video.getParent());
        assertEquals(View.GONE, floating.getVisibility());
    }

    @Test
    public void firstAttachKeepsTheFloatingPlayerInsideItsBounds() {
        LiveRoomHostActivity activity = start();
        View video = activity.findViewById(R.id.livesdk_host_video);
        ViewGroup floating = activity.findViewById(R.id.livesdk_host_float_container);
        // Calls attachVideoView directly with x = 5000 to show that clamping already applies on
        // the first attach, not only on later drags.
        activity.dragPlayerWidget.attachVideoView(new VideoDragEvent(true, video, 5000, 200, new Rect(0, 0, 1080, 1920), false));
        assertEquals(1080f - floating.getWidth(), floating.getTranslationX(), 0f);
    }

    @Test
    public void childIsDraggedInsideContainer() {
        LiveRoomHostActivity activity = start();
        ViewGroup dragLayout = activity.findViewById(R.id.livesdk_host_drag_layout);
        View child = dragLayout.getChildAt(0);
        // DOWN at 20,20, then ten MOVEs 10 ms apart, each adding 30 to x and 20 to y so they end
        // at 320,220, then UP there. The child must move right and down while its right edge stays
        // within the layout's width.
        long t = SystemClock.uptimeMillis();
        dragLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            dragLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 30, 20 + i * 20, 0));
        }
        dragLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 320, 220, 0));
        assertTrue(child.getLeft() > 0);
        assertTrue(child.getTop() > 0);
        assertTrue(child.getRight() <= dragLayout.getWidth());
    }

    @Test
    public void volumeStepsUpAndDownWithIndicator() throws Exception {
        LiveRoomHostActivity activity = start();
        VolumeView volume = activity.findViewById(R.id.livesdk_host_volume);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The max value stays at its initial 255 until the stream's limits have been read in the
        // background, so this waits up to 1500 rounds of 20 ms for it to change.
        for (int i = 0; i < 1500 && volume.getMaxValue() == 255f; i++) {
            Thread.sleep(20);
            idle(0);
        }
        // One increase adds step units, so the volume becomes (int)(5 + step); for example, step 1
        // gives 6.
        float step = volume.getStepValue();
        volume.increaseValue();
        assertEquals(View.VISIBLE, volume.getVisibility());
        assertEquals((int) (5 + step), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The idle lets the progress bar pick up the new value.
        idle(0);
        ProgressBar bar = volume.findViewById(R.id.progress_bar);
        assertTrue(bar.getProgress() > 0);
        // Thirty decreases go far past the starting level; the volume must stop at 0 rather than
        // go negative, and the icon must switch to the mute drawable.
        for (int i = 0; i < 30; i++) {
            volume.decreaseValue();
        }
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ttlive_ind_volume_mute_bg, shadowOf(((ImageView) volume.findViewById(R.id.indicator_icon)).getDrawable()).getCreatedFromResId());
        // Each loop round below sleeps 100 ms of real time so the timer can fire, then advances
        // the looper 500 ms so the fade can finish, for up to 300 rounds.
        volume.scheduleHide();
        // the hide timer runs in real time (1 s), then fades out on the main looper
        for (int i = 0; i < 300 && volume.getVisibility() != View.INVISIBLE; i++) {
            Thread.sleep(100);
            idle(500);
        }
        assertEquals(View.INVISIBLE, volume.getVisibility());
    }

    @Test
    public void volumeStepsBeforeTheLookupEnds() {
        // the background lookup of the stream's limits never runs here
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        // The io scheduler is replaced by a TestScheduler that is never advanced, so the limits
        // are never read; increaseValue must still show the view. The finally restores the handler
        // so later tests get the real scheduler.
        try {
            VolumeView volume = start().findViewById(R.id.livesdk_host_volume);
            volume.increaseValue();
            assertEquals(View.VISIBLE, volume.getVisibility());
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void roundedCornersClipContent() {
        LiveRoomHostActivity activity = start();
        RoundCornerFrameLayout round = activity.findViewById(R.id.livesdk_host_round);
        // The bitmap matches the view's size. The corner pixel must be fully transparent because
        // it is clipped, and the center pixel must be fully opaque.
        Bitmap bitmap = Bitmap.createBitmap(round.getWidth(), round.getHeight(), Bitmap.Config.ARGB_8888);
        round.draw(new Canvas(bitmap));
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
        assertEquals(255, Color.alpha(bitmap.getPixel(round.getWidth() / 2, round.getHeight() / 2)));
    }

    @Test
    public void rankTextSlidesToNextValue() {
        LiveRoomHostActivity activity = start();
        IndicatorTextSwitcher switcher = activity.findViewById(R.id.livesdk_host_rank_text);
        switcher.setText("No. 3");
        switcher.setText("No. 2");
        // After 500 ms the slide has ended, and child 1 holds the newer value, drawn in white.
        idle(500);
        TextView current = (TextView) switcher.getChildAt(1);
        assertEquals("No. 2", current.getText().toString());
        assertEquals(Color.WHITE, current.getCurrentTextColor());
        assertNotNull(switcher.getInAnimation());
    }

    @Test
    public void ktvParticlesBurstAndReturnToPool() {
        LiveRoomHostActivity activity = start();
        KtvHitAnimationView hitView = activity.findViewById(R.id.livesdk_host_ktv);
        // One hit adds one particle ImageView with a drawable; after 2100 ms the particle has been
        // removed again.
        hitView.playHitAnimation(3f);
        assertEquals(1, hitView.getChildCount());
        assertNotNull(((android.widget.ImageView) hitView.getChildAt(0)).getDrawable());
        idle(2100);
        assertEquals(0, hitView.getChildCount());
        // The anchor widget's hit goes through the same burst; the finished particle is pooled.
        hitView.getViewPool().getPool().acquire();
        activity.ktvAnchorWidget.onNoteHit(10);
        idle(2100);
        assertEquals(0, hitView.getChildCount());
        assertNotNull(hitView.getViewPool().getPool().acquire());

        // With no hit view set, onNoteHit must not throw, and the hit view stays null afterwards.
        activity.ktvAnchorWidget.setHitAnimationView(null);
        activity.ktvAnchorWidget.onNoteHit(10);
        idle(50);
        assertNull(activity.ktvAnchorWidget.getHitAnimationView());
    }
}
