/*
 * Answers cache questions about a URI using Fresco's global pipeline: a memory lookup for a
 * decoded bitmap, and disk lookups in the main and small-image file caches by the encoded cache
 * key. All keys are built with default options, so only entries stored under those same options
 * match.
 */
package com.bytedance.lighten.loader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bytedance.lighten.core.ImageCache;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

final class FrescoImageCache implements ImageCache {
	public final Bitmap getMemoryCachedBitmap(Uri uri) {
		MemoryCache<CacheKey, CloseableImage> memoryCache = Fresco.getImagePipelineFactory().getBitmapMemoryCache();
		// The key uses the URI string, no resize options, auto-rotation and default decode
		// options; a bitmap cached with resize options has a different key and is not found.
		CloseableReference<CloseableImage> referenceImage = memoryCache.get(new BitmapMemoryCacheKey(uri.toString(),
				null,
				RotationOptions.autoRotate(),
				ImageDecodeOptions.defaults(),
				null,
				null,
				null));
		// A null reference means no entry, and the method returns null.
		if (referenceImage != null) {
			try {
				CloseableImage closeableImage = referenceImage.get();
				// The cast assumes the cached image is a CloseableBitmap, and any other image type throws
				// ClassCastException.
				return ((CloseableBitmap) closeableImage).getUnderlyingBitmap();
			} finally {
				// This lookup's reference is closed before the method returns, so the caller holds
				// no reference on the returned Bitmap.
				CloseableReference.closeSafely(referenceImage);
			}
		}
		return null;
	}

	@Override
	public final File getCachedFile(Uri uri) {
		ImageRequest request = ImageRequest.fromUri(uri);
		// The encoded key comes from the request's URI, with a null caller context.
		CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
		BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey);
		BinaryResource cachedResource = resource;
		// The main file cache is checked first, and the small-image cache only when the main cache
		// has no resource.
		if (resource == null) {
			cachedResource = Fresco.getImagePipelineFactory().getSmallImageFileCache().getResource(cacheKey);
		}
		// Only file-backed resources give a File; instanceof is false for null.
		if (cachedResource instanceof FileBinaryResource) {
			File file = ((FileBinaryResource) cachedResource).getFile();
			// A file that no longer exists on disk also yields null.
			if (file != null && file.exists()) {
				return file;
			}
		}
		return null;
	}

	@Override
	public final boolean isCached(Uri uri) {
		ImageRequest request = ImageRequest.fromUri(uri);
		CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
		// Checks key presence in both caches without reading them, so this can be true while
		// getCachedFile returns null for a resource that is not file-backed.
		if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey) ||
				ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
			return true;
		}
		return false;
	}
}
