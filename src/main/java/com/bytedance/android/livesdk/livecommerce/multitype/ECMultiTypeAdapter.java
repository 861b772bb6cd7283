/*
 * Adapter that wires a new CompositeItemProvider and a DefaultBinderRegistry into
 * BaseMultiTypeAdapter and keeps the provider as typePool. setItems hands a list to
 * typePool.addGroup, so data goes into the same provider the base adapter was built with.
 */
package com.bytedance.android.livesdk.livecommerce.multitype;

import com.bytedance.android.livesdk.livecommerce.multitype.provider.CompositeItemProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ECMultiTypeAdapter extends BaseMultiTypeAdapter {
	public static ChangeQuickRedirect patchRedirect;
	public CompositeItemProvider typePool;

	public ECMultiTypeAdapter() {
		this(new CompositeItemProvider());
	}

	private ECMultiTypeAdapter(CompositeItemProvider items) {
		this(items, new DefaultBinderRegistry());
	}

	private ECMultiTypeAdapter(CompositeItemProvider items, BinderRegistry registry) {
		super(items, registry);
		this.typePool = items;
	}

	/**
	 * Each call passes the list to addGroup; nothing is cleared here first.
	 */
	public final void setItems(List<?> items) {
		if (PatchProxy.isSupport(new Object[]{items}, this, patchRedirect, false, 33872)) {
			PatchProxy.accessDispatch(new Object[]{items}, this, patchRedirect, false, 33872);
			return;
		}
		typePool.addGroup(items);
	}
}
