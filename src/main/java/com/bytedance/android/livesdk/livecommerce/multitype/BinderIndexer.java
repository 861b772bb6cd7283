/*
 * Picks which of several binders registered for one item class should handle a given item. The
 * ClassResolver maps the item to a binder class, and indexOf returns that class's position in the
 * binder array. TypeBindingBuilder registers each binder in that array with this same indexer.
 */
package com.bytedance.android.livesdk.livecommerce.multitype;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public final class BinderIndexer<T> implements TypeIndexer<T> {
	public static ChangeQuickRedirect patchRedirect;
	private ClassResolver<T> classResolver;
	private ItemViewBinder<T, ?>[] binders;

	public BinderIndexer(ClassResolver<T> classResolver, ItemViewBinder<T, ?>[] binders) {
		this.classResolver = classResolver;
		this.binders = binders;
	}

	@Override
	public final int indexOf(T item) {
		if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 33870)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 33870)).intValue();
		}
		Class<?> itemClass = this.classResolver.resolve(item);
		for (int i = 0; i < this.binders.length; i++) {
			// Matching compares each binder's exact runtime class, not instanceof. For example,
			// binders [A, B] with the resolver returning B.class give 1.
			if (this.binders[i].getClass().equals(itemClass)) {
				return i;
			}
		}
		// When the resolver names a binder class that is not in the array, the exception message
		// lists that class and every supplied binder.
		throw new IndexOutOfBoundsException(String.format("%s is out of your registered binders'(%s) bounds.", new Object[]{itemClass.getName(), Arrays.toString(this.binders)}));
	}
}
