/*
 * Serves Fresco's network stage by opening each uri through the host's ImageDecoder on a private
 * pool. fetch only queues work and returns; the worker opens the stream, hands it to the
 * pipeline's callback and closes it afterwards.
 */
package com.bytedance.lighten.loader;

import com.bytedance.lighten.core.ImageDecoder;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fresco network fetcher that reads each url through the host's client (ImageConfig.decoder).
 */
final class ClientNetworkFetcher extends BaseNetworkFetcher<FetchState> {
    private final ImageDecoder decoder;
    /**
     * All fetches of this fetcher share three threads; further fetches wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    ClientNetworkFetcher(ImageDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(final FetchState fetchState, final Callback callback) {
        executor.execute(() -> {
            // The stream is closed only after onResponse returns, so the pipeline must finish
            // reading inside that call; -1 tells Fresco the length is unknown.
            try (InputStream stream = decoder.open(fetchState.getUri().toString())) {
                callback.onResponse(stream, -1);
            } catch (Throwable t) {
                // Catching Throwable sends any failure in open, onResponse or close to onFailure,
                // so the request does not hang.
                callback.onFailure(t);
            }
        });
    }
}
