/*
 * Keeps registrations in three parallel lists, so entry i of registeredTypes, binders and indexers
 * together describe one registration. register appends to all three lists, and unregister removes
 * every entry for a class from all three. indexOfType looks a class up first by equality and then
 * by assignability. getBinder and getIndexer read the lists at the index it returns.
 */
package com.bytedance.android.livesdk.livecommerce.multitype;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class DefaultBinderRegistry implements BinderRegistry {
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * The three lists must stay the same length and in the same order; every add and remove below
	 * touches all of them at the same index.
	 */
	private final List<Class<?>> registeredTypes = new ArrayList<>();
	private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
	private final List<TypeIndexer<?>> indexers = new ArrayList<>();

	@Override
	public final <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder, TypeIndexer<T> indexer) {
		if (PatchProxy.isSupport(new Object[]{clazz, binder, indexer}, this, patchRedirect, false, 33877)) {
			PatchProxy.accessDispatch(new Object[]{clazz, binder, indexer}, this, patchRedirect, false, 33877);
			return;
		}
		// The class and binder must be non-null, but a null indexer is accepted and stored.
		// Registering a class again adds another entry instead of replacing the old one.
		Preconditions.requireNonNull(clazz);
		Preconditions.requireNonNull(binder);
		this.registeredTypes.add(clazz);
		this.binders.add(binder);
		this.indexers.add(indexer);
	}

	@Override
	public final boolean unregister(Class<?> clazz) {
		boolean removed = false;
		if (PatchProxy.isSupport(new Object[]{clazz}, this, patchRedirect, false, 33879)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{clazz}, this, patchRedirect, false, 33879)).booleanValue();
		}
		Preconditions.requireNonNull(clazz);
		// Repeats the lookup until no entry is left, so a class registered three times loses all
		// three. Returns false when the class was never registered.
		while (true) {
			int index = this.registeredTypes.indexOf(clazz);
			if (index != -1) {
				this.registeredTypes.remove(index);
				this.binders.remove(index);
				this.indexers.remove(index);
				removed = true;
			} else {
				return removed;
			}
		}
	}

	@Override
	public final int indexOfType(Class<?> clazz) {
		if (PatchProxy.isSupport(new Object[]{clazz}, this, patchRedirect, false, 33878)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{clazz}, this, patchRedirect, false, 33878)).intValue();
		}
		Preconditions.requireNonNull(clazz);
		// An exact match wins; for example, with [Object, String] registered, String gives 1.
		int index = this.registeredTypes.indexOf(clazz);
		if (index != -1) {
			return index;
		}
		// Otherwise the first registered supertype or interface in registration order wins; with
		// only Object registered, String gives 0.
		for (int i = 0; i < this.registeredTypes.size(); i++) {
			if (this.registeredTypes.get(i).isAssignableFrom(clazz)) {
				return i;
			}
		}
		// -1 means neither an exact nor an assignable type is registered.
		return -1;
	}

	@SuppressWarnings({"WeakerAccess", "unchecked"})
	@Override
	public final ItemViewBinder<?, ?> getBinder(int index) {
		if (PatchProxy.isSupport(new Object[]{index}, this, patchRedirect, false, 33882)) {
			return (ItemViewBinder) PatchProxy.accessDispatch(new Object[]{index}, this, patchRedirect, false, 33882);
		}
		// A -1 or stale index throws IndexOutOfBoundsException, as List.get does.
		return this.binders.get(index);
	}

	@SuppressWarnings({"WeakerAccess", "unchecked"})
	@Override
	public final TypeIndexer<?> getIndexer(int index) {
		if (PatchProxy.isSupport(new Object[]{index}, this, patchRedirect, false, 33883)) {
			return (TypeIndexer) PatchProxy.accessDispatch(new Object[]{index}, this, patchRedirect, false, 33883);
		}
		return this.indexers.get(index);
	}
}
