/*
 * Two-step builder that registers several binders for one item class. withBinders stores the
 * binders and returns this builder as a LinkerSetter. withLinker wraps the binders and the
 * resolver in one BinderIndexer and registers each binder under the same class in the adapter's
 * binder registry. withBinders must run first: with no stored array, withLinker throws a
 * NullPointerException when it reads the array length.
 */
package com.bytedance.android.livesdk.livecommerce.multitype;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TypeBindingBuilder<T> implements LinkerSetter<T>, BinderSetter<T> {
	public static ChangeQuickRedirect patchRedirect;
	private BaseMultiTypeAdapter adapter;
	private Class<T> itemClass;
	private ItemViewBinder<T, ?>[] binders;

	TypeBindingBuilder(BaseMultiTypeAdapter adapter, Class<T> clazz) {
		this.adapter = adapter;
		this.itemClass = clazz;
	}

	/**
	 * Stores the array as given; its order matters because BinderIndexer reports positions in it.
	 */
	@Override
	public final LinkerSetter<T> withBinders(@SuppressWarnings({"unchecked"}) ItemViewBinder<T, ?>... binders) {
		this.binders = binders;
		return this;
	}

	@Override
	public final void withLinker(ClassResolver<T> linker) {
		if (PatchProxy.isSupport(new Object[]{linker}, this, patchRedirect, false, 33885)) {
			PatchProxy.accessDispatch(new Object[]{linker}, this, patchRedirect, false, 33885);
			return;
		}
		ItemViewBinder[] itemViewBinderArr = this.binders;
		TypeIndexer<T> binderIndexer;
		if (PatchProxy.isSupport(new Object[]{linker, itemViewBinderArr}, null, BinderIndexer.patchRedirect, true, 33871)) {
			binderIndexer = (TypeIndexer) PatchProxy.accessDispatch(new Object[]{linker, itemViewBinderArr}, null,  BinderIndexer.patchRedirect, true, 33871);
		} else {
			// One indexer is shared by every binder of this class, so each of their registry
			// entries maps an item to the same binder position.
			binderIndexer = new BinderIndexer<>(linker, itemViewBinderArr);
		}

		// If this redirect claims the registration step, no binder is registered here.
		if (PatchProxy.isSupport(new Object[]{binderIndexer}, this, patchRedirect, false, 33884)) {
			PatchProxy.accessDispatch(new Object[]{binderIndexer}, this, patchRedirect, false, 33884);
			return;
		}
		ItemViewBinder[] itemViewBinderArr2 = this.binders;
		int length = itemViewBinderArr2.length;
		int i = 0;
		// Each binder gets its own registry entry under itemClass, all sharing binderIndexer; for
		// example, two binders make two entries.
		while (i < length) {
			ItemViewBinder linkage = itemViewBinderArr2[i];
			BaseMultiTypeAdapter baseMultiTypeAdapter = this.adapter;
			Class cls = this.itemClass;
			if (PatchProxy.isSupport(new Object[]{cls, linkage, binderIndexer}, baseMultiTypeAdapter, BaseMultiTypeAdapter.patchRedirect, false, 33856)) {
				PatchProxy.accessDispatch(new Object[]{cls, linkage, binderIndexer}, baseMultiTypeAdapter, BaseMultiTypeAdapter.patchRedirect, false, 33856);
			} else {
				baseMultiTypeAdapter.binderRegistry.register(cls, linkage, binderIndexer);
			}
			i++;
		}
	}
}
