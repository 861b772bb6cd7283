/*
 * Indexer for a class with a single binder: every item maps to index 0.
 */
package com.bytedance.android.livesdk.livecommerce.multitype;

public final class DefaultIndexer<T> implements TypeIndexer<T> {
	@Override
	public final int indexOf(T t) {
		return 0;
	}
}
