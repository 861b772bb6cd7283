/*
 * Plays an animated GIF as an Android Drawable, using native functions from the "gif" library that
 * the static block loads. The constructor opens a resource descriptor natively and keeps the
 * returned handle in nativePtr. It also fills info, whose slots the Java side reads as width,
 * height, frame count, an error value and the next frame delay. Each draw renders the current
 * frame into the shared pixels array, paints it scaled to the bounds and, while a delay is set,
 * posts an invalidate so the view draws again. Start, stop and seek change the native state on the
 * main thread through runOnMainThread and the shared main-thread handler.
 */
package com.android.ttcjpaysdk.gif;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.MediaController;

import com.bytedance.loader.NativeLoader;
import com.ss.android.ugc.aweme.lancet.monitor.LoadTimeMonitor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Locale;

public class TTCJPayGifDrawable extends Drawable implements Animatable, MediaController.MediaPlayerControl {

    /**
     * Bound to the main looper; used both for the thread check in runOnMainThread and for
     * scheduling redraws.
     */
    private static final Handler mainHandler;

    /**
     * Passed to every native call; volatile because finalize may clear it from a thread other than
     * the main one.
     */
    public volatile int nativePtr;
    /**
     * Slots: 0 width, 1 height, 2 frame count, 3 the value printed as error, 4 delay in ms before
     * the next redraw, or -1 for none.
     */
    private final int[] info = new int[5];
    public final long dataLength;
    /**
     * Only 0 has an effect in draw, where playback stops on the last frame; any other value,
     * including the default -1, keeps looping.
     */
    public int loopCount = -1;
    /**
     * Starts true, so a new drawable animates without a call to start().
     */
    private volatile boolean running = true;

    /**
     * Scale from image pixels to bounds; stays 1 until the first bounds change.
     */
    private float scaleX = 1;
    private float scaleY = 1;
    private boolean boundsChanged;
    private final Rect bounds = new Rect();

    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    /**
     * ARGB buffer of width × height ints, with rows packed so the stride is the width, filled by
     * renderFrame and seekToTime.
     */
    protected final int[] pixels;

    public FrameListener frameListener;

    private final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            reset(nativePtr);
        }
    };

    private final Runnable restoreTask = new Runnable() {
        @Override
        public void run() {
            restoreRemainder(nativePtr);
            invalidateSelf();
        }
    };

    private final Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            saveRemainder(nativePtr);
        }
    };

    private final Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    static {
        try {
            long startTime = SystemClock.uptimeMillis();
            NativeLoader.loadLibrary("gif");
            LoadTimeMonitor.report(startTime, "gif");
        } catch (Throwable ignored) {
        }

        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs the task inline when already on the main looper and otherwise posts it, so native state
     * changes happen on the main thread.
     */
    private static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == mainHandler.getLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * Creates a drawable from an asset file descriptor.
     *
     * @param fd File descriptor to read GIF data from.
     * @throws IOException Failed to create a drawable.
     */
    private TTCJPayGifDrawable(AssetFileDescriptor fd) throws IOException {
        // A null source throws NullPointerException before any native call; otherwise the
        // descriptor is closed in finally whether openFd succeeds or throws.
        if (fd != null) {
            try {
                FileDescriptor descriptor = fd.getFileDescriptor();
                nativePtr = openFd(info, descriptor, fd.getStartOffset());
                // Example: a 120×80 GIF allocates 9600 ints.
                pixels = new int[info[0] * info[1]];
                dataLength = fd.getLength();
            } finally {
                fd.close();
            }
        } else {
            throw new NullPointerException("Source is null");
        }
    }

    /**
     * Creates GIF drawable from resource.
     *
     * @param res the resources
     * @param id  the resource id
     * @throws Resources.NotFoundException If the given ID does not exist.
     * @throws IOException                 Failed to open the file.
     */
    public TTCJPayGifDrawable(Resources res, int id)
            throws Resources.NotFoundException, IOException {
        // openRawResourceFd needs the resource to be stored uncompressed in the package.
        this(res.openRawResourceFd(id));
    }

    private int getFrameCount() {
        return info[2];
    }

    private static native int openFile(int[] info, String fileName);

    private static native int openFd(int[] info, FileDescriptor fd, long offset);

    private static native int openByteArray(int[] info, byte[] bytes);

    private static native int openDirectByteBuffer(int[] info, ByteBuffer buffer);

    private static native int openStream(int[] info, InputStream stream);

    private static native void renderFrame(int[] pixels, int gifPtr, int[] info);

    private static native void free(int gifPtr);

    public static native void reset(int gifPtr);

    public static native int saveRemainder(int gifPtr);

    public static native int restoreRemainder(int gifPtr);

    public static native int seekToTime(int gifPtr, int desiredPos, int[] pixels);

    public static native int seekToFrame(int gifPtr, int desiredFrame, int[] pixels);

    private static native int getLoopCount(int gifPtr);

    private static native long getAllocationByteCount(int gifPtr);

    private static native String getComment(int gifPtr);

    private static native int getDuration(int gifPtr);

    private static native int getCurrentPosition(int gifPtr);

    private static native int getCurrentIndex(int gifPtr);

    private static native void setSpeedFactor(int gifPtr, float factor);

    @Override
    public void draw(Canvas canvas) {
        try {
            // Scale is recomputed lazily after onBoundsChange; for example, a 100×50 image in
            // 300×150 bounds gives scaleX 3 and scaleY 3.
            if (boundsChanged) {
                bounds.set(getBounds());
                scaleX = (float) bounds.width() / (float) info[0];
                scaleY = (float) bounds.height() / (float) info[1];
                boundsChanged = false;
            }

            // With a shader set, the paint fills the bounds directly and no frame is decoded or
            // scheduled.
            if (paint.getShader() != null) {
                canvas.drawRect(bounds, paint);
                return;
            }

            // The index is zero-based, so with 10 frames the last one is index 9.
            final boolean end = getCurrentIndex(nativePtr) == getFrameCount() - 1;
            if (end) {
                if (loopCount == 0) {
                    running = false;
                    // -1 blocks the redraw scheduled at the end of draw, so the image freezes on
                    // the last frame.
                    info[4] = -1;
                    if (frameListener != null) {
                        runOnMainThread(endTask);
                    }
                } else if (frameListener != null) {
                    runOnMainThread(loopTask);
                }
            }

            // When stopped, the current pixels are redrawn unchanged and no next redraw is queued.
            if (running) {
                renderFrame(pixels, nativePtr, info);
            } else {
                info[4] = -1;
            }

            // The scale is applied only between save and restoreToCount, so it doesn't carry over
            // to the caller's canvas.
            final int saveCount = canvas.save();
            canvas.scale(scaleX, scaleY);
            canvas.drawBitmap(pixels, 0, info[0], 0f, 0f, info[0], info[1], true, paint);
            canvas.restoreToCount(saveCount);

            // A single-frame image or a -1 delay ends the redraw chain; otherwise info[4] sets
            // when the next invalidate runs.
            if (info[4] >= 0 && info[2] > 1) {
                mainHandler.postDelayed(invalidateTask, info[4]);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        // running is set before the restore is posted, so the redraw that restoreTask triggers
        // renders a new frame.
        running = true;
        runOnMainThread(restoreTask);
    }

    @Override
    public void stop() {
        running = false;
        // draw stops decoding as soon as running is false; the native state is saved afterwards on
        // the main thread.
        runOnMainThread(saveTask);
    }

    @Override
    public boolean isPlaying() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return info[0];
    }

    @Override
    public int getIntrinsicHeight() {
        return info[1];
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Size: %dx%d, %d frames, error: %d",
                info[0], info[1], info[2], info[3]);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            running = false;
            // The handle is cleared before free, so any later read sees 0 rather than the released
            // handle.
            final int ptr = nativePtr;
            nativePtr = 0;
            free(ptr);
        } finally {
            super.finalize();
        }
    }

    @Override
    public void pause() {
        stop();
    }

    @Override
    public int getDuration() {
        return getDuration(nativePtr);
    }

    @Override
    public int getCurrentPosition() {
        return getCurrentPosition(nativePtr);
    }

    @Override
    public void seekTo(final int position) {
        // Negative positions throw; the seek and redraw run on the main thread, so a call from
        // another thread takes effect later.
        if (position >= 0)
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    seekToTime(nativePtr, position, pixels);
                    invalidateSelf();
                }
            });
        else
            throw new IllegalArgumentException("Position is not positive");
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        // Forward seeking needs more than one frame; backward seeking is always reported as
        // unavailable.
        return getFrameCount() > 1;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getMinimumWidth() {
        return info[0];
    }

    @Override
    public int getMinimumHeight() {
        return info[1];
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Only flags the change; the scale is recomputed on the next draw.
        boundsChanged = true;
    }


    @Override
    public void setDither(boolean dither) {
        paint.setDither(dither);
        // Invalidates so the new paint setting shows without waiting for the next frame delay.
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
        invalidateSelf();
    }
}
