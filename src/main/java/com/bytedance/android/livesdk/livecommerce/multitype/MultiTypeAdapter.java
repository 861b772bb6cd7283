/*
 * Same wiring as ECMultiTypeAdapter but without setItems. It builds a CompositeItemProvider and a
 * DefaultBinderRegistry, passes both to BaseMultiTypeAdapter and keeps the provider as typePool.
 */
package com.bytedance.android.livesdk.livecommerce.multitype;

import com.bytedance.android.livesdk.livecommerce.multitype.provider.CompositeItemProvider;
import com.meituan.robust.ChangeQuickRedirect;

public class MultiTypeAdapter extends BaseMultiTypeAdapter {
	public static ChangeQuickRedirect patchRedirect;
	public CompositeItemProvider typePool;

	public MultiTypeAdapter() {
		this(new CompositeItemProvider());
	}

	private MultiTypeAdapter(CompositeItemProvider items) {
		this(items, new DefaultBinderRegistry());
	}

	/**
	 * The provider handed to the base class and the one kept in typePool are the same object.
	 */
	private MultiTypeAdapter(CompositeItemProvider items, BinderRegistry registry) {
		super(items, registry);
		this.typePool = items;
	}
}
