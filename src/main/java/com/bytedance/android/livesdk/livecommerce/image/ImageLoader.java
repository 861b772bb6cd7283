package com.bytedance.android.livesdk.livecommerce.image;

import android.content.Context;

import com.bytedance.android.live.core.utils.fresco.FrescoImageBuilder;
import com.bytedance.android.livesdk.livecommerce.view.ECNetImageView;
import com.bytedance.android.livesdk.livecommerce.view.ECPromotionImageView;

import kotlin.Unit;

/**
 * Loads live shopping pictures into ECNetImageViews with rounded corners (radii in dp); an
 * animated picture plays one loop.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadImage(ECNetImageView view, String url, int radiusDp) {
        loadImageWithCorners(view, url, radiusDp, radiusDp, radiusDp, radiusDp);
    }

    public static void loadImageWithCorners(ECNetImageView view, String url, int topLeftDp, int topRightDp, int bottomRightDp, int bottomLeftDp) {
        if (view == null || url == null || url.isEmpty()) {
            return;
        }
        Context context = view.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        view.setCornerRadii(topLeftDp * density, topRightDp * density, bottomRightDp * density, bottomLeftDp * density);
        FrescoImageBuilder.create(context)
                .setUrl(url)
                .setControllerListener2(new ImageLoadListener(() -> Unit.INSTANCE, () -> Unit.INSTANCE))
                .into(view);
    }

    /** A product's cover; an ended product (status 4) shows dimmed. */
    public static void load(ECPromotionImageView view, String url, int status) {
        load(view, url, status, true);
    }

    /** dimEnded false keeps an ended product's cover as bright as the others. */
    public static void load(ECPromotionImageView view, String url, int status, boolean dimEnded) {
        if (view == null) {
            return;
        }
        view.setAlpha(dimEnded && status == 4 ? 0.5f : 1f);
        loadImage(view, url, 4);
    }
}
