/*
 * Binds PromotionInfo items into rows for choosing promotions, each showing a cover image, title,
 * optional tag, price and a checkbox. onCreateViewHolder builds an ItemViewHolder that inflates
 * the row and caches its views. onBindViewHolder hands the item and adapter position to bind,
 * which styles the row by theme and ended state, picks which price to show and sets the checkbox
 * from the item's rank.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder;

import android.content.Context;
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
import com.bytedance.android.livesdk.livecommerce.view.ChoosePromotionCheckbox;
import com.bytedance.android.livesdk.livecommerce.view.ECPriceView;
import com.bytedance.android.livesdk.livecommerce.view.ECPromotionImageView;
import com.bytedance.android.livesdk.livecommerce.view.countdown.CountdownTimer;
import com.bytedance.android.livesdk.livecommerce.style.shadow.ViewStyler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ChoosePromotionViewBinder extends ItemViewBinder {
    /**
     * As elsewhere, a supported PatchProxy result replaces the body of each method that checks
     * this redirect.
     */
    public static ChangeQuickRedirect changeRedirect;

    public interface PromotionClickListener {
    }

    private PromotionClickListener clickListener;

    public ChoosePromotionViewBinder() {
    }

    @Override
    public final ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent}, this, changeRedirect, false, 33144);
        if (result.isSupported) {
            return (ItemViewHolder) result.result;
        }
        return new ItemViewHolder(parent, clickListener);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, Object item, int position, int index) {
        // The casts run before the proxy check, so a holder or item of another type throws here
        // even if the call would be redirected.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        PromotionInfo p = (PromotionInfo) item;
        if (PatchProxy.proxy(new Object[]{viewHolder, p, position, index}, this, changeRedirect, false, 33143).isSupported) {
            return;
        }
        viewHolder.bind(p, position);
    }

    public class ItemViewHolder extends ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeRedirect;
        PromotionInfo item;
        ECPromotionImageView image;
        TextView titleView;
        ChoosePromotionCheckbox checkBox;
        ECPriceView priceView;
        private View shadowView;
        int position;
        TextView tagView;

        private PromotionClickListener listener;

        public ItemViewHolder(ViewGroup parent, PromotionClickListener listener) {
            // The row is inflated without attaching it to parent, since RecyclerView attaches item
            // views itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ttlive_item_choose_promotion, parent, false));
            this.listener = listener;
            initView();
            itemView.setOnClickListener(this);
        }

        private void initView() {
            if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 33138).isSupported) {
                return;
            }
            this.checkBox = (ChoosePromotionCheckbox)itemView.findViewById(R.id.aeq);
            this.image = (ECPromotionImageView)itemView.findViewById(R.id.ak7);
            this.titleView = (TextView)itemView.findViewById(R.id.all);
            this.priceView = (ECPriceView)itemView.findViewById(R.id.t7);
            this.shadowView = itemView.findViewById(R.id.al0);
            this.tagView = (TextView) itemView.findViewById(R.id.akg);
            ViewStyler.applyShadow(shadowView, itemView.getContext());
            // The checkbox takes no clicks, so taps reach the row's listener and its state changes
            // only through bind.
            checkBox.setClickable(false);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 33140).isSupported) {
                return;
            }
            if (v == itemView) {
                // Taps on ended promotions are ignored.
                if (item.isEnded()) {
                    return;
                }
                v.getContext();
            }
        }

        /**
         *
         * @param model
         * @param position  adapter的position
         */
        public void bind(PromotionInfo model, int position) {
            if (PatchProxy.proxy(new Object[]{model, position, (byte) 0}, this, changeRedirect, false, 33139).isSupported) {
                return;
            }
            // The item and adapter position are kept for onClick and setRank to read later.
            this.item = model;
            this.position = position;

            Context context = itemView.getContext();
            // Live and ended items each get a title colour for the day, night, event or default
            // theme, checked in that order; ended items also mark the price unavailable.
            if (!item.isEnded()) {
                priceView.setAvailable(true);
                if (LiveCommerceUtils.isDayTheme()) {
                    titleView.setTextColor(context.getResources().getColor(R.color.ecc));
                }
                else if (LiveCommerceUtils.isNightTheme()) {
                    titleView.setTextColor(context.getResources().getColor(R.color.ec1));
                } else if (LiveCommerceUtils.isEventTheme()) {
                    titleView.setTextColor(context.getResources().getColor(R.color.eck));
                } else {
                    titleView.setTextColor(context.getResources().getColor(R.color.ece));
                }
            } else {
                priceView.setAvailable(false);
                if (LiveCommerceUtils.isDayTheme()) {
                    titleView.setTextColor(context.getResources().getColor(R.color.ecf));
                }
                else if (LiveCommerceUtils.isNightTheme()) {
                    titleView.setTextColor(context.getResources().getColor(R.color.ebj));
                } else if (LiveCommerceUtils.isEventTheme()) {
                    titleView.setTextColor(context.getResources().getColor(R.color.abi));
                } else {
                    titleView.setTextColor(context.getResources().getColor(R.color.ecb));
                }
            }

            ImageLoader.load(image, item.coverUrl, item.status);
            // TextUtils.isEmpty treats null and empty descriptions alike and hides the tag;
            // otherwise its background and text colour are derived from the description text.
            if (TextUtils.isEmpty(item.description)) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setBackground(LiveCommerceUtils.getTagBackground(itemView.getContext(), item.description));
                tagView.setTextColor(LiveCommerceUtils.getTagTextColor(item.description));
                tagView.setText(item.description);
            }
            titleView.setText(item.label);

            long serverTime = CountdownTimer.getCurrentTime();
            // The priceInfo price is used only while the current time lies inside its inclusive
            // window: with startTime 100 and endTime 200, times 100 and 200 show
            // priceInfo.priceText, while 201 or a null priceInfo fall back to item.priceText.
            if (item.priceInfo != null && serverTime <= item.priceInfo.endTime && serverTime >= item.priceInfo.startTime ) {
                priceView.setPriceText(item.priceInfo.priceText);
            } else {
                priceView.setPriceText(item.priceText);
            }
            // 通过model.rank来判断是否需要显示选中状态
            setRank(item.rank);
        }

        private void setRank(int rank) {
            if (PatchProxy.proxy(new Object[]{rank}, this, changeRedirect, false, 33141).isSupported) {
                return;
            }
            // A positive rank shows the checkbox checked with that rank; a rank of 0 or below
            // shows it invalid for ended items and unchecked otherwise.
            if (rank > 0) {
                checkBox.setChecked(rank);
            } else {
                if (item.isEnded()) {
                    checkBox.setInvalid();
                } else {
                    checkBox.setUnchecked();
                }
            }
        }
    }
}
