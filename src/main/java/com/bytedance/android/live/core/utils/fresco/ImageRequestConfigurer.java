package com.bytedance.android.live.core.utils.fresco;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Settings every live image request shares: progressive decoding, and the disk cache for small
 * pictures.
 */
final class ImageRequestConfigurer {
    void configure(ImageRequestBuilder builder) {
        builder.setProgressiveRenderingEnabled(true);
        builder.setCacheChoice(ImageRequest.CacheChoice.SMALL);
    }
}
