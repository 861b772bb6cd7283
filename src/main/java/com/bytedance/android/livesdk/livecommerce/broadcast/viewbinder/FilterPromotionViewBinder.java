/*
 * Binds PromotionInfo items into simpler rows for filtering promotions: cover image, title,
 * optional tag and the plain price, with no checkbox, theme colouring or click handling.
 * onCreateViewHolder inflates the row and caches its views, and onBindViewHolder passes the item
 * to bind.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.image.ImageLoader;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdk.livecommerce.multitype.ItemViewBinder;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.view.ECPriceView;
import com.bytedance.android.livesdk.livecommerce.view.ECPromotionImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class FilterPromotionViewBinder extends ItemViewBinder {
    public static ChangeQuickRedirect changeRedirect;

    public FilterPromotionViewBinder() {
    }

    @Override
    public final ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent}, this, changeRedirect, false, 33156);
        if (result.isSupported) {
            return (ItemViewHolder) result.result;
        }
        return new ItemViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, Object item, int position, int index) {
        // As in the choose binder, the casts happen before the proxy check.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        PromotionInfo promotion = (PromotionInfo) item;
        if (PatchProxy.proxy(new Object[]{viewHolder, promotion, position, index}, this, changeRedirect, false, 33157).isSupported) {
            return;
        }
        viewHolder.bind(promotion);
    }

    public class ItemViewHolder extends ViewHolder {
        public static ChangeQuickRedirect changeRedirect;
        ECPromotionImageView image;
        TextView titleView;
        ECPriceView priceView;
        TextView tagView;

        public ItemViewHolder(ViewGroup parent) {
            // Inflated without attaching to parent, as RecyclerView attaches item views itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ttlive_item_filter_promotion, parent, false));
            initView();
        }

        private void initView() {
            if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 33154).isSupported) {
                return;
            }
            this.image = (ECPromotionImageView)itemView.findViewById(R.id.ak7);
            this.titleView = (TextView)itemView.findViewById(R.id.akl);
            this.priceView = (ECPriceView)itemView.findViewById(R.id.t7);
            this.tagView = (TextView) itemView.findViewById(R.id.akg);
        }

        public void bind(PromotionInfo item) {
            if (PatchProxy.proxy(new Object[]{item}, this, changeRedirect, false, 33155).isSupported) {
                return;
            }
            // A null item leaves the row showing whatever it was last bound to.
            if (item == null) {
                return;
            }

            // The tag is hidden for a null or empty description; otherwise it is styled from the
            // description text.
            if (TextUtils.isEmpty(item.description)) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setBackground(LiveCommerceUtils.getTagBackground(itemView.getContext(), item.description));
                tagView.setTextColor(LiveCommerceUtils.getTagTextColor(item.description));
                tagView.setText(item.description);
            }
            // Unlike the image call in the choose row, this one passes an extra false argument.
            ImageLoader.load(image, item.coverUrl, item.status, false);

            titleView.setText(item.label);
            // Always shows item.priceText; no time-limited priceInfo price is checked here, unlike
            // the choose row.
            priceView.setPriceText(item.priceText);
        }
    }
}
