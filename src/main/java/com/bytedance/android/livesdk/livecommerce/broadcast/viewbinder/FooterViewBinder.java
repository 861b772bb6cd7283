/*
 * Binds a FooterItem into a list footer that shows a loading, retry or end-of-list state. bind
 * reads hasMore and noMore: hasMore false shows the no-more text; hasMore with noMore shows the
 * retry text; hasMore without noMore shows the loading text with a spinning icon. A tap in the
 * retry state switches the footer to loading, clears noMore on the shared FooterItem and calls
 * RetryListener.onRetry. onViewAttached restarts the spinner when a loading footer is attached
 * again.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.bytedance.android.livesdk.livecommerce.model.FooterItem;
import com.bytedance.android.livesdk.livecommerce.multitype.ItemViewBinder;
import com.bytedance.android.livesdk.livecommerce.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FooterViewBinder extends ItemViewBinder {
    public static ChangeQuickRedirect changeRedirect;

    public interface RetryListener {
        void onRetry();
    }
    /**
     * Passed to each holder this binder creates; when it is null, taps on the footer do nothing.
     */
    private RetryListener listener;

    public FooterViewBinder(RetryListener listener) {
        this.listener = listener;
    }

    public class ItemViewHolder extends ViewHolder {
        public static ChangeQuickRedirect changeRedirect;
        /**
         * Field initialisers run after the super constructor, so itemView is already the inflated
         * footer when these lookups happen.
         */
        public TextView statusText = (TextView)itemView.findViewById(R.id.b4a);
        public ImageView loadingIcon = (ImageView)itemView.findViewById(R.id.auo);
        public RetryListener listener;
        /**
         * The footer last passed to bind; the click handler and onAttached read it when they run,
         * not when bind was called.
         */
        public FooterItem footerState;


        public ItemViewHolder(ViewGroup parent, RetryListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false));
            this.listener = listener;
        }

        void onAttached() {
            if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 33159).isSupported) {
                return;
            }
            // Re-attaching stops any spinner and starts it again if the bound footer is loading.
            clearLoadingAnimation();
            // Only hasMore with noMore false counts as loading.
            if (footerState != null && footerState.hasMore && !footerState.noMore) {
                Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.anim_rotation);
                loadingIcon.startAnimation(animation);
            }
        }

        void clearLoadingAnimation() {
            if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 33161).isSupported) {
                return;
            }
            // Clears only when an animation is set, so calling it on an idle icon does nothing.
            if (loadingIcon != null && loadingIcon.getAnimation() != null) {
                loadingIcon.clearAnimation();
            }
        }

        void bind(FooterItem footer) {
            if (PatchProxy.proxy(new Object[]{footer}, this, changeRedirect, false, 33160).isSupported) {
                return;
            }
            // Stopping any earlier spinner first keeps a recycled holder from spinning in the
            // retry or no-more state.
            clearLoadingAnimation();
            footerState = footer;
            // A null footer leaves the text and icon as they were, and the null footerState makes
            // later taps do nothing.
            if (footer != null) {
                if (footer.hasMore) {
                    if (footer.noMore) {
                        loadingIcon.setVisibility(View.GONE);
                        statusText.setText(R.string.shop_list_item_error_retry);
                    } else {
                        loadingIcon.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.shop_list_item_loading);
                        Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.anim_rotation);
                        loadingIcon.startAnimation(animation);
                    }
                } else {
                    loadingIcon.setVisibility(View.GONE);
                    statusText.setText(R.string.shop_list_item_no_more);
                }
            }
            // Each bind sets a new listener, replacing the previous one.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 33158).isSupported) {
                        return;
                    }
                    // Only the retry state with a listener reacts; setting noMore to false on the
                    // shared FooterItem means a later bind or reattach of the same item shows
                    // loading instead of retry.
                    if (footerState != null && footerState.hasMore && footerState.noMore && listener != null) {
                        loadingIcon.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.shop_list_item_loading);
                        Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.anim_rotation);
                        loadingIcon.startAnimation(animation);
                        footerState.noMore = false;
                        listener.onRetry();
                    }
                }
            });
        }
    }


    @Override
    public final ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent}, this, changeRedirect, false, 33164);
        if (result.isSupported) {
            return (ItemViewHolder) result.result;
        }
        return new ItemViewHolder(parent, listener);
    }

    @Override
    public final void onViewAttached(ViewHolder _holder) {
        ItemViewHolder holder = (ItemViewHolder) _holder;
        if (PatchProxy.proxy(new Object[]{holder}, this, changeRedirect, false, 33162).isSupported) {
            return;
        }
        super.onViewAttached(holder);
        // Lets the holder restart the spinner for a loading footer each time its view is attached.
        holder.onAttached();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, Object item, int position, int index) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        FooterItem footer = (FooterItem) item;
        if (PatchProxy.proxy(new Object[]{viewHolder, footer, position, index}, this, changeRedirect, false, 33163).isSupported) {
            return;
        }
        viewHolder.bind(footer);
    }
}
