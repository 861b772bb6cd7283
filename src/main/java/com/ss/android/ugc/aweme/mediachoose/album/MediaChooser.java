/*
 * Queries MediaStore synchronously for one page of gallery items and hands the list to the load
 * listener, even when it is empty. loadMedia picks the video or image table by type and adds a
 * filter for a minimum video length or for leaving out GIFs. It sorts newest first and reads rows
 * from the page's offset until the page is full or the cursor ends. Choosing is separate: select
 * only forwards a position to the choose callback, if one is set.
 */
package com.ss.android.ugc.aweme.mediachoose.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device gallery page by page: type 4 videos, type 1 still images, type 3 images with
 * GIFs. Results go to the load listener; a tap on an item goes to the choose callback.
 */
public class MediaChooser {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_IMAGE_WITH_GIF = 3;
    public static final int TYPE_VIDEO = 4;

    public interface MediaChooseCallback {
        void onItemSelected(int position);
    }

    public interface MediaLoadListener {
        void onMediaLoaded(int type, int page, List<MediaItem> items);
    }

    /** Videos shorter than minVideoDurationMs are left out. */
    public static class LoadOption {
        public long minVideoDurationMs;

        public LoadOption(long minVideoDurationMs) {
            this.minVideoDurationMs = minVideoDurationMs;
        }
    }

    public static class MediaItem {
        public final String path;
        public final String mimeType;
        public final long durationMs;
        public final int width;
        public final int height;
        public final boolean video;

        public MediaItem(String path, String mimeType, long durationMs, int width, int height, boolean video) {
            this.path = path;
            this.mimeType = mimeType;
            this.durationMs = durationMs;
            this.width = width;
            this.height = height;
            this.video = video;
        }
    }

    private final Context context;
    private final MediaLoadListener loadListener;
    private MediaChooseCallback chooseCallback;

    public MediaChooser(Context context, MediaLoadListener loadListener) {
        // Keeps the application context, so the chooser does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.loadListener = loadListener;
    }

    public void setMediaChooseCallback(MediaChooseCallback callback) {
        this.chooseCallback = callback;
    }

    public void select(int position) {
        if (chooseCallback != null) {
            chooseCallback.onItemSelected(position);
        }
    }

    /** Loads page `page` (from 0) of `pageSize` items of the type, newest first. */
    public void loadMedia(int type, int pageSize, int page, LoadOption option) {
        boolean video = type == TYPE_VIDEO;
        // Every type other than 4 uses the image table. Type 3 gets no filter, so GIFs stay in.
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = null;
        String[] args = null;
        // A null option or a minimum of 0 or less loads videos of any length.
        if (video && option != null && option.minVideoDurationMs > 0) {
            selection = MediaStore.Video.Media.DURATION + ">=?";
            // DURATION is in milliseconds, so a minimum of 3000 keeps videos of 3 s or longer.
            args = new String[]{String.valueOf(option.minVideoDurationMs)};
        } else if (type == TYPE_IMAGE) {
            selection = MediaStore.Images.Media.MIME_TYPE + "!=?";
            args = new String[]{"image/gif"};
        }
        // Rows are read by column index, so the order here matters, and only videos have DURATION
        // at index 4.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        List<MediaItem> items = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, projection, selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        // A null cursor still reaches the listener, with an empty list.
        if (cursor != null) {
            try {
                // Jumps to the page's first row; page 2 with a page size of 20 starts at row 40.
                // If that row is past the end, the list stays empty.
                if (cursor.moveToPosition(page * pageSize)) {
                    // Stops once pageSize items are read or at the last row, so the final page can
                    // be short. With a pageSize of 0 the loop still adds one row before the check.
                    do {
                        // Only videos read a duration; images get 0.
                        long duration = video ? cursor.getLong(4) : 0;
                        items.add(new MediaItem(cursor.getString(0), cursor.getString(1), duration, cursor.getInt(2), cursor.getInt(3), video));
                    } while (items.size() < pageSize && cursor.moveToNext());
                }
            } finally {
                // Closed in finally, so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        // The listener runs on the calling thread, after the cursor is closed.
        if (loadListener != null) {
            loadListener.onMediaLoaded(type, page, items);
        }
    }
}
