/*
 * Tests the full-screen preview that a long press on the first gallery cell of
 * MvChoosePhotoActivity opens, reusing the chooser test's fake provider and grid helpers.
 * openPreview points the provider's video row at a path, launches the activity and long-presses
 * item 0. showVideoPage jumps the pager to page 3, the video, and calls the surface-available
 * callback by hand so the scene gets a surface in the test. With a small temp file whose metadata
 * reports 720 by 1280, the video must prepare, hide its loading and cover views, match the video's
 * aspect ratio, take a new surface after the texture is recreated, and close the preview after a
 * drag of half the height. With a missing path, the page must report an error and keep loading
 * visible, and a short drag must leave the preview open.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvChoosePhotoActivity;
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvChoosePhotoActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** A long press previews the media full screen; the video page plays; a drag down closes it. */
@RunWith(RobolectricTestRunner.class)
public class MvPreviewSceneTest {

    private MvChoosePhotoActivity openPreview(String videoPath) {
        // Set before the provider is registered and queried, since the provider reads this static
        // when it builds the video row; the value stays set after the test.
        MvChoosePhotoActivityTest.GalleryProvider.videoPath = videoPath;
        Robolectric.setupContentProvider(MvChoosePhotoActivityTest.GalleryProvider.class, "media");
        MvChoosePhotoActivity activity = Robolectric.buildActivity(MvChoosePhotoActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) MvChoosePhotoActivityTest.find(activity.getWindow().getDecorView(), RecyclerView.class);
        // A long press, not a click, opens the preview. Idling lets it attach before the caller
        // fetches it.
        MvChoosePhotoActivityTest.itemView(grid, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PreviewVideoScene showVideoPage(MvPreviewScene preview) {
        // Passing false for smoothScroll makes page 3 current at once; page 3 is the video's index
        // in the gallery list.
        preview.viewPager.setCurrentItem(3, false);
        PreviewVideoScene video = (PreviewVideoScene) preview.adapter.getSceneAt(3);
        TextureView textureView = (TextureView) video.getVideoView();
        // Only the listener's callback runs here. The size passed is 1080 by 1920, and the texture
        // is built with texture name 0.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return video;
    }

    @Test
    public void videoPagePlaysAndDragDownClosesThePreview() throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes only make the file exist. Width and height come from the shadow metadata
            // registered for this exact path.
            out.write(new byte[64]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        MvChoosePhotoActivity activity = openPreview(file.getPath());
        MvPreviewScene preview = activity.getPreviewScene();
        assertNotNull(preview);
        // One page per gallery item; the first item is a photo, so page 0 must be an image page.
        assertEquals(4, preview.adapter.getCount());
        assertTrue(preview.adapter.getSceneAt(0) instanceof PreviewImageScene);

        PreviewVideoScene video = showVideoPage(preview);
        assertTrue(video.isPrepared());
        assertEquals(View.GONE, video.getLoadingView().getVisibility());
        assertEquals(View.GONE, video.getCoverView().getVisibility());
        ViewGroup.LayoutParams params = video.getVideoView().getLayoutParams();
        // The height must be width × 1280 / 720 within 2 px; for example, a width of 1080 gives
        // 1920.
        assertEquals(params.width * 1280f / 720f, params.height, 2f);
        TextureView.SurfaceTextureListener listener = ((TextureView) video.getVideoView()).getSurfaceTextureListener();
        Object first = video.getSurface();
        // Destroying and recreating the texture must make the scene build a new surface object.
        listener.onSurfaceTextureDestroyed(new SurfaceTexture(0));
        listener.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        assertNotSame(first, video.getSurface());

        View layout = video.getView();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y = 100, moves 40 px, then moves to half the layout height below
        // the start (1060 for a 1920 px layout) and lifts there. One second later the preview must
        // be gone.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 140, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 100 + layout.getHeight() * 0.5f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200, 100 + layout.getHeight() * 0.5f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(activity.getPreviewScene());
    }

    @Test
    public void missingVideoShowsNoFrameAndShortDragSpringsBack() {
        MvChoosePhotoActivity activity = openPreview("/sdcard/DCIM/gone.mp4");
        PreviewVideoScene video = showVideoPage(activity.getPreviewScene());
        assertTrue(video.getHasError());
        // A missing file leaves the loading view visible instead of showing a frame.
        assertEquals(View.VISIBLE, video.getLoadingView().getVisibility());

        View layout = video.getView();
        long t = SystemClock.uptimeMillis();
        // This drag moves only 40 px down before release, so after a second the preview must still
        // be shown.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 140, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 140, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNotNull(activity.getPreviewScene());
    }
}
