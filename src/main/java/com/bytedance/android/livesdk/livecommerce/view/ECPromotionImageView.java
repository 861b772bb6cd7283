/*
 * A product picture view that passes itself and the URL to the shared image loader.
 */
package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.android.livesdk.livecommerce.image.ImageLoader;

/**
 * A product picture with small round corners.
 */
public class ECPromotionImageView extends ECNetImageView {
    public ECPromotionImageView(Context context) {
        super(context);
    }

    public ECPromotionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        // The loader receives this view as its target and the fixed value 4.
        ImageLoader.loadImage(this, url, 4);
    }
}
