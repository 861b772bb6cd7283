/*
 * Runs MvChoosePhotoActivity against a fake gallery provider registered under the "media"
 * authority. The provider returns one video row for any URI whose path contains "video" and three
 * image rows otherwise. The test checks that the activity lists four items with the video last at
 * position 3, then taps grid cells. A tap on an unselected item gives it the next select order and
 * appends it to chooseMediaView. A tap on a selected item removes it, renumbers the rest and
 * updates the view model's unselect state. find and itemView are public static so the preview test
 * can reuse them to reach the grid.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The MV chooser lists the gallery's photos and videos; taps choose and take back media. */
@RunWith(RobolectricTestRunner.class)
public class MvChoosePhotoActivityTest {

    /** The device gallery: three photos and one video. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Public and static so another test can point the video row at another path before the
         * provider is queried.
         */
        public static String videoPath = "/sdcard/DCIM/clip.mp4";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MatrixCursor.addRow needs exactly one value per projection column. The activity's
            // video query must therefore ask for five columns and its image query for four, in the
            // order the values are listed.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("video")) {
                cursor.addRow(new Object[]{videoPath, "video/mp4", 720, 1280, 5000L});
            } else {
                for (String name : new String[]{"a.jpg", "b.png", "c.gif"}) {
                    // Every image row reports "image/jpeg", even for the .png and .gif names.
                    cursor.addRow(new Object[]{"/sdcard/DCIM/" + name, "image/jpeg", 1080, 1920});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The gallery is read-only here: insert returns no URI, and delete and update report zero
         * rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Depth-first search, in child order, that returns null when nothing matches. The root itself
     * is returned on a plain type match. A match found below the root is also cast to RecyclerView
     * and kept only if its layout manager is a GridLayoutManager. Callers pass RecyclerView.class.
     */
    public static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null && ((RecyclerView) found).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View itemView(RecyclerView grid, int position) {
        // An exact 1080 by 1500 measure and layout makes the RecyclerView bind its visible holders
        // without a real window. For a position that does not fit in that area, the holder lookup
        // returns null and reading itemView throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1500);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView grid, int position) {
        itemView(grid, position).performClick();
    }

    @Test
    public void choosesAndTakesBackGalleryMedia() {
        // The provider must be registered before the activity is built so the activity's startup
        // query reaches it.
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        MvChoosePhotoActivity activity = Robolectric.buildActivity(MvChoosePhotoActivity.class).setup().get();
        assertEquals(4, activity.getMediaItems().size());
        assertEquals(3, activity.getMediaItems().get(3).getPosition());
        assertTrue(activity.getMediaItems().get(3).isVideo());

        RecyclerView grid = (RecyclerView) find(activity.getWindow().getDecorView(), RecyclerView.class);
        // Tapping the video first gives it select order 1.
        tap(grid, 3);
        ChooseMediaItem video = activity.getMediaItems().get(3);
        assertSame(video, activity.getViewModel().getState().getSelectMediaState().getMedia());
        assertEquals(1, video.getSelectOrder());
        assertEquals(View.VISIBLE, activity.chooseMediaView.getVisibility());
        // Each entry is "order. file name", and entries are joined by two spaces.
        assertEquals("1. clip.mp4", activity.chooseMediaView.getText().toString());

        tap(grid, 0);
        assertEquals("1. clip.mp4  2. a.jpg", activity.chooseMediaView.getText().toString());
        // Tapping the selected video again sets its order to 0, and the photo moves from order 2
        // to order 1.
        tap(grid, 3);
        assertSame(video, activity.getViewModel().getState().getUnSelectMediaState().getMedia());
        assertEquals(0, video.getSelectOrder());
        assertEquals(1, activity.getMediaItems().get(0).getSelectOrder());
        tap(grid, 0);
        // Advancing the looper by a second lets any delayed UI update run before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.chooseMediaView.getVisibility());
        assertFalse(activity.getViewModel().getSelectedMedia().contains(video));
    }
}
