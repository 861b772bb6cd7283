package com.bytedance.lighten.loader;

import com.bytedance.lighten.core.ImageConfig;
import com.bytedance.lighten.core.callback.DiskCache;
import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Helper class for Fresco configuration operations.
 */
final class FrescoConfigHelper {

    /**
     * Create a Fresco CacheEventListener from a DiskCache.
     *
     * @param diskListener the disk cache listener to bridge
     * @return a CacheEventListener that forwards events to the DiskCache
     */
    static CacheEventListener createCacheEventListener(final DiskCache diskListener) {
        // Each callback checks for null, so a null DiskCache turns every cache event into a no-op
        // instead of throwing.
        return new CacheEventListener() {
            @Override
            public void onHit(CacheEvent event) {
                if (diskListener != null) {
                    diskListener.onHit(event);
                }
            }

            @Override
            public void onMiss(CacheEvent event) {
                if (diskListener != null) {
                    diskListener.onMiss(event);
                }
            }

            @Override
            public void onWriteAttempt(CacheEvent event) {
                if (diskListener != null) {
                    diskListener.onWriteAttempt(event);
                }
            }

            @Override
            public void onWriteSuccess(CacheEvent event) {
                if (diskListener != null) {
                    diskListener.onWriteSuccess(event);
                }
            }

            @Override
            public void onWriteException(CacheEvent event) {
                if (diskListener != null) {
                    diskListener.onWriteException(event);
                }
            }

            @Override
            public void onReadException(CacheEvent event) {
                if (diskListener != null) {
                    diskListener.onReadException(event);
                }
            }

            @Override
            public void onEviction(CacheEvent event) {
                if (diskListener != null) {
                    diskListener.onEviction(event);
                }
            }

            @Override
            public void onCleared() {
                if (diskListener != null) {
                    diskListener.onCleared();
                }
            }
        };
    }

    /**
     * Apply network fetcher from ImageConfig to ImagePipelineConfig.
     *
     * @param config the ImageConfig containing the decoder
     * @param pipelineConfigBuilder the pipeline config builder
     */
    static void applyNetworkFetcher(ImageConfig config, ImagePipelineConfig.Builder pipelineConfigBuilder) {
        // config must be non-null. A decoder in the config takes priority over the fetcher built
        // below.
        if (config.decoder != null) {
            // Use the fetcher built from the config.
            pipelineConfigBuilder.setNetworkFetcher(new ClientNetworkFetcher(config.decoder));
        } else {
            // Catching Throwable also covers linkage errors from constructing the class. When
            // construction fails, the builder keeps whatever fetcher it already had.
            try {
                pipelineConfigBuilder.setNetworkFetcher(new com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher());
            } catch (Throwable t) {
                // Fall back to the builder's default fetcher.
            }
        }
    }
}
