/*
 * Maps each item from the provider to a binder through a view type: the registry index of the
 * item's class plus the offset its indexer gives. Creating, binding, attaching and detaching rows
 * all look the binder up again by that view type, so a class must be registered before its items
 * are shown. The count call also reports each change of the list to empty.
 */
package com.bytedance.android.livesdk.livecommerce.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.livesdk.livecommerce.multitype.provider.ItemProvider;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * A RecyclerView adapter whose rows are drawn by the ItemViewBinder registered for each item's
 * class; the items come from an ItemProvider.
 */
public class BaseMultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect patchRedirect;
    public final ItemProvider items;
    public final BinderRegistry binderRegistry;
    private OnEmptyListener onEmptyListener;
    private Boolean lastEmpty;

    /** Told when the list becomes empty. */
    public interface OnEmptyListener {
        void onCouponListEmpty();
    }

    public BaseMultiTypeAdapter(ItemProvider items, BinderRegistry binderRegistry) {
        this.items = items;
        this.binderRegistry = binderRegistry;
    }

    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        binderRegistry.unregister(clazz);
        // The binder gets this adapter as its back reference before it is registered.
        binder.adapter = this;
        binderRegistry.register(clazz, binder, new DefaultIndexer<T>());
    }

    /** Several binders for one class; withLinker then picks one per item. */
    public <T> BinderSetter<T> registerMany(Class<T> clazz) {
        binderRegistry.unregister(clazz);
        return new TypeBindingBuilder<>(this, clazz);
    }

    public void setOnEmptyListener(OnEmptyListener listener) {
        onEmptyListener = listener;
    }

    @Override
    public int getItemCount() {
        int count = items.getCount();
        boolean empty = count == 0;
        // lastEmpty starts null, so the first count with a listener set always records it; after
        // that the listener fires only when emptiness flips to true. Counts 3, 0, 0, 2, 0 call it
        // twice, at the first and the last 0, not on every repeated count.
        if (onEmptyListener != null && (lastEmpty == null || lastEmpty != empty)) {
            lastEmpty = empty;
            if (empty) {
                onEmptyListener.onCouponListEmpty();
            }
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemViewType(int position) {
        Object item = items.getItem(position);
        int index = binderRegistry.indexOfType(item.getClass());
        // An item whose class has no registry entry stops the list with an exception.
        if (index == -1) {
            throw new IllegalStateException("no binder registered for " + item.getClass().getName());
        }
        TypeIndexer<Object> indexer = (TypeIndexer<Object>) binderRegistry.getIndexer(index);
        // For example, a class at index 3 whose indexer returns 1 gives view type 4, which
        // onCreateViewHolder passes straight to getBinder.
        return index + indexer.indexOf(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binderRegistry.getBinder(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type leads back to the binder that created it; the count passed on
        // comes from getItemCount, which may fire the empty listener.
        ItemViewBinder<Object, RecyclerView.ViewHolder> binder =
                (ItemViewBinder<Object, RecyclerView.ViewHolder>) binderRegistry.getBinder(holder.getItemViewType());
        binder.onBindViewHolder(holder, items.getItem(position), position, getItemCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ((ItemViewBinder<Object, RecyclerView.ViewHolder>) binderRegistry.getBinder(holder.getItemViewType())).onViewAttached(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((ItemViewBinder<Object, RecyclerView.ViewHolder>) binderRegistry.getBinder(holder.getItemViewType())).onViewDetached(holder);
    }
}
