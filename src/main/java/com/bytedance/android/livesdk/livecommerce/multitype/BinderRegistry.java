/*
 * Parallel store of item classes, their binders and type indexers, addressed by one shared integer
 * index. indexOfType finds the index for a class, and getBinder and getIndexer read by that index.
 */
package com.bytedance.android.livesdk.livecommerce.multitype;

public interface BinderRegistry {
	<T> void register(Class<? extends T> cls, ItemViewBinder<T, ?> itemViewBinder, TypeIndexer<T> typeIndexer);

	boolean unregister(Class<?> cls);

	int indexOfType(Class<?> cls);

	@SuppressWarnings({"WeakerAccess", "unchecked"})
	ItemViewBinder<?, ?> getBinder(int i);

	@SuppressWarnings({"WeakerAccess", "unchecked"})
	TypeIndexer<?> getIndexer(int i);
}
