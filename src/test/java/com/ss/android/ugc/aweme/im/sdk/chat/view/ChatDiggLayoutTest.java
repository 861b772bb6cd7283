/*
 * Shows the chat like view for a resource Uri, then hands a Fresco AnimatedDrawable2 built over a
 * fake two-frame backend to the layout's LikeImageListener, as the image pipeline does when the
 * final image is set. The test checks that the listener starts the drawable, limits it to a single
 * loop, and that stopping the drawable hides the like view again.
 */
package com.ss.android.ugc.aweme.im.sdk.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat like animation plays once and then hides */
@RunWith(RobolectricTestRunner.class)
public class ChatDiggLayoutTest {
    /** a looping two-frame animation, as a decoded animated image hands it over */
    static class TwoFrames implements AnimationBackend {
        /**
         * Always reports the frame as drawn; nothing is painted.
         */
        public boolean drawFrame(android.graphics.drawable.Drawable parent, Canvas canvas, int frameNumber) {
            return true;
        }

        public void setAlpha(int alpha) {
        }

        public void setColorFilter(ColorFilter colorFilter) {
        }

        public void setBounds(Rect bounds) {
        }

        /**
         * A 10 by 10 intrinsic size.
         */
        public int getIntrinsicWidth() {
            return 10;
        }

        public int getIntrinsicHeight() {
            return 10;
        }

        public int getSizeInBytes() {
            return 400;
        }

        public void clear() {
        }

        /**
         * Two frames of 50 ms each, so one loop takes 100 ms.
         */
        public int getFrameCount() {
            return 2;
        }

        public int getFrameDurationMs(int frameNumber) {
            return 50;
        }

        /**
         * In Fresco's animation information 0 means loop forever, so a loop count of 1 read later
         * must come from the listener.
         */
        public int getLoopCount() {
            return 0;
        }
    }

    @Test
    public void likeAnimationPlaysOnceThenHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatDiggLayout layout = new ChatDiggLayout(activity);
        layout.showLikeView(Uri.parse("res:///1"));
        assertEquals(View.VISIBLE, layout.likeView.getVisibility());

        AnimatedDrawable2 like = new AnimatedDrawable2(new TwoFrames());
        // Called with "like" as the id and no image info; only the animatable is used.
        new ChatDiggLayout.LikeImageListener(layout).onFinalImageSet("like", null, like);
        assertTrue(like.isRunning());
        // The backend asks to loop forever, yet the drawable now reports one loop.
        assertEquals(1, like.getLoopCount());
        // Stopping by hand ends the animation without advancing any clock; the view is hidden by
        // what happens on that stop.
        like.stop();
        assertFalse(like.isRunning());
        assertEquals(View.GONE, layout.likeView.getVisibility());
    }
}
