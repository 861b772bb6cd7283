/*
 * Downloads a list of banner images over the SDK's OkHttp client and cycles through those that
 * have arrived in a single ImageView. setNetImage fills urls and a same-length images list of null
 * slots; each finished download fills its slot on the main thread and, if playback is on and
 * nothing is shown yet, shows it. startPlay and stopPlay toggle playing. showNext picks the next
 * loaded slot after current, reports it to the show listener and, with autoPlay on and more than
 * one slot, schedules itself again. The view stays GONE until a first image is shown.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.ttcjpaysdk.network.NetworkClient2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Banner carousel: shows the banner images one after another, each for its own time; positions
 * given to the listeners start at 1.
 */
public class TTCJPayNewAdBannerCarouselView extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemShowListener {
        void onItemShow(int position);
    }

    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> urls = new ArrayList<>();
    private final List<Bitmap> images = new ArrayList<>();
    /**
     * Display time by position; a missing or non-positive entry falls back to 3000 ms in showNext.
     */
    private List<Integer> playTimes = new ArrayList<>();
    private boolean autoPlay;
    private boolean playing;
    /**
     * Index of the banner on screen, -1 while none is shown; the listeners get it plus one.
     */
    private int current = -1;
    /**
     * Raised by each setNetImage call; a download started by an earlier call no longer matches and
     * drops its bitmap, so a late image of an old list never lands in the new one.
     */
    private int loadGeneration;
    private OnItemClickListener itemClickListener;
    private OnItemShowListener itemShowListener;
    /**
     * One shared runnable, so removeCallbacks can cancel the pending step.
     */
    private final Runnable nextRunnable = this::showNext;

    public TTCJPayNewAdBannerCarouselView(Context context) {
        this(context, null);
    }

    public TTCJPayNewAdBannerCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
        setOnClickListener(v -> {
            // A click before any banner is shown (current -1) is ignored.
            if (itemClickListener != null && current >= 0) {
                itemClickListener.onItemClick(current + 1);
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemShowListener(OnItemShowListener listener) {
        this.itemShowListener = listener;
    }

    /**
     * Time each banner stays, in ms, by position.
     */
    public void setAutoPlayTimes(List<Integer> times) {
        this.playTimes = times != null ? times : new ArrayList<>();
    }

    /**
     * Downloads the images; the view shows once the first one has arrived.
     */
    public void setNetImage(List<String> imageUrls) {
        urls.clear();
        images.clear();
        current = -1;
        // Cancels the pending step of the old list before its slots are gone.
        handler.removeCallbacks(nextRunnable);
        final int generation = ++loadGeneration;
        if (imageUrls == null) {
            return;
        }
        urls.addAll(imageUrls);
        for (int i = 0; i < urls.size(); i++) {
            // The slot is added before the URL is checked, so a bad URL leaves a null slot that
            // showNext skips and positions still match the given list.
            images.add(null);
            final int index = i;
            Request request;
            try {
                // OkHttp rejects a malformed URL with IllegalArgumentException; that banner just
                // gets no download.
                request = new Request.Builder().url(urls.get(i)).build();
            } catch (IllegalArgumentException e) {
                continue;
            }
            NetworkClient2.getClient().newCall(request).enqueue(new Callback() {
                // A failed download leaves its slot null.
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream stream = response.body() != null ? response.body().byteStream() : null;
                    final Bitmap bitmap;
                    try {
                        bitmap = stream != null ? BitmapFactory.decodeStream(stream) : null;
                    } finally {
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                    if (bitmap != null) {
                        // The lists are changed only on the main thread; the post moves the bitmap
                        // there from OkHttp's callback thread.
                        handler.post(() -> {
                            // The size check keeps a stale index from writing past a list that
                            // setNetImage has since cleared.
                            if (generation == loadGeneration && index < images.size()) {
                                images.set(index, bitmap);
                                // Only the first arriving image starts the display; later ones
                                // wait for their turn in the cycle.
                                if (playing && current < 0) {
                                    showNext();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public void startPlay() {
        playing = true;
        // While a banner shows, a repeat startPlay restarts the cycle only with autoPlay on;
        // removing the callback first keeps two timers from running.
        if (current < 0 || autoPlay) {
            handler.removeCallbacks(nextRunnable);
            showNext();
        }
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(nextRunnable);
    }

    private void showNext() {
        if (images.isEmpty()) {
            return;
        }
        for (int step = 1; step <= images.size(); step++) {
            // From current 2 with three slots the steps try 0, 1, then 2; from -1 the first try is
            // 0. If every slot is null the loop ends with nothing changed.
            int index = (current + step) % images.size();
            if (images.get(index) != null) {
                current = index;
                imageView.setImageBitmap(images.get(index));
                setVisibility(VISIBLE);
                if (itemShowListener != null) {
                    itemShowListener.onItemShow(index + 1);
                }
                // A single banner is never rescheduled, and since the timer needs playing,
                // stopPlay's removeCallbacks ends the cycle.
                if (autoPlay && playing && images.size() > 1) {
                    // For example, with playTimes [5000], position 0 stays 5000 ms and position 1
                    // gets 3000 ms.
                    int time = index < playTimes.size() && playTimes.get(index) > 0 ? playTimes.get(index) : 3000;
                    handler.postDelayed(nextRunnable, time);
                }
                return;
            }
        }
    }
}
