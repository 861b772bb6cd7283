/*
 * Adapts a CustomProcessor to a Fresco postprocessor, and uses the processor's key both as its
 * name and as its cache key, so results that share a key share cache entries. process expects the
 * processor to return a BitmapReferenceHolder; it hands the caller a clone of the holder's bitmap
 * reference and closes the holder's own reference.
 */
package com.bytedance.lighten.loader;

import android.graphics.Bitmap;

import com.bytedance.lighten.core.processor.CustomProcessor;
import com.bytedance.lighten.core.processor.ProcessContext;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

import javax.annotation.Nullable;

final class CustomPostprocessor extends BasePostprocessor {
	private CustomProcessor processor;
	private ProcessContext delegate;

	public CustomPostprocessor(CustomProcessor customProcessor) {
		this.processor = customProcessor;
	}

	@Override
	public final String getName() {
		return this.processor.getKey();
	}

	@Override
	@Nullable
	public final CacheKey getPostprocessorCacheKey() {
		return new SimpleCacheKey(this.processor.getKey());
	}

	@Override
	public final CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
		CloseableReference<Bitmap> bmpRef = null;
		BitmapReferenceHolder holder = null;
		// A single ProcessContext is created on first use and reused by later calls.
		if (this.delegate == null) {
			this.delegate = new ProcessContext() {
			};
		}
		try {
			holder = (BitmapReferenceHolder) this.processor.process(sourceBitmap, this.delegate);
			// The reference is cloned first so that the returned copy stays open after the finally
			// block closes the holder's reference.
			bmpRef = CloseableReference.cloneOrNull(holder.bitmapRef);
			return bmpRef;
		} finally {
			// The holder is null if process threw or the cast failed, and then there is nothing to
			// close.
			if (holder != null) {
				CloseableReference.closeSafely(holder.bitmapRef);
			}
		}
	}
}
