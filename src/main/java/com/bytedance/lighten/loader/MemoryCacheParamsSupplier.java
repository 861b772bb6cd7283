/*
 * Supplies MemoryCacheParams whose byte cap comes from the constructor or, when that is not
 * positive, from the heap size.
 */
package com.bytedance.lighten.loader;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public final class MemoryCacheParamsSupplier implements Supplier {
	private int maxCacheSize;

	public MemoryCacheParamsSupplier() {
	}

	public MemoryCacheParamsSupplier(int maxCacheSize) {
		this.maxCacheSize = maxCacheSize;
	}

	@Override
	public final Object get() {
		int maxCacheSize = this.maxCacheSize;
		// A cap of zero or less (including from the no-arg constructor) is chosen by max heap:
		// below 16 MiB gives 1 MiB, below 32 MiB gives 2 MiB, otherwise 4 MiB, so a 64 MiB heap
		// gives 4 MiB.
		if (maxCacheSize <= 0) {
			int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), 2147483647L);
			if (maxMemory < 16777216) {
				maxCacheSize = 1048576;
			} else if (maxMemory < 33554432) {
				maxCacheSize = 2097152;
			} else {
				maxCacheSize = 4194304;
			}
		}
		// Entry counts are unbounded; the cap limits both the cache and the eviction queue, and a
		// single entry may be at most one eighth of it.
		return new MemoryCacheParams(maxCacheSize, Integer.MAX_VALUE, maxCacheSize, Integer.MAX_VALUE, maxCacheSize / 8);
	}
}
