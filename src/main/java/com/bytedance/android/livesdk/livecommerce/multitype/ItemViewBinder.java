/*
 * Base for binders that create and fill one kind of RecyclerView view holder. Subclasses must
 * implement creation and binding, while the attach and detach hooks do nothing by default.
 */
package com.bytedance.android.livesdk.livecommerce.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {
	BaseMultiTypeAdapter adapter;

	public abstract VH onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup);

	public abstract void onBindViewHolder(VH vh, T t, int i, int i2);

	public void onViewAttached(VH vh) {
	}

	public void onViewDetached(VH vh) {
	}
}
