/*
 * Shows ProductGroup rows of transaction figures: a title from the group's code, a row of
 * equal-width tiles built from each item's unit and value strings, and a more button.
 * onCreateViewHolder gives each ItemViewHolder the binder's TransactionDataCallback, and
 * onBindViewHolder fills the holder through bindData, then sends a DataShowEvent once per binder
 * instance. bindData splits each unit string into styled AlignTextSegment pieces: a leading
 * non-digit, the main number in large type, the part from the last dot and a trailing non-digit in
 * small type. Clicking more calls onMoreClick and sends a ClickButtonEvent.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.events.ClickButtonEvent;
import com.bytedance.android.livesdk.livecommerce.events.DataShowEvent;
import com.bytedance.android.livesdk.livecommerce.model.ProductGroup;
import com.bytedance.android.livesdk.livecommerce.multitype.ItemViewBinder;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.view.aligntext.AlignTextSegment;
import com.bytedance.android.livesdk.livecommerce.view.aligntext.ECAlignTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public final class LiveTransactionDataViewBinder extends ItemViewBinder<ProductGroup, LiveTransactionDataViewBinder.ItemViewHolder> {

    public static ChangeQuickRedirect redirect;
    private TransactionDataCallback callback;
    /**
     * Set after the first DataShowEvent, so later binds, including recycled rows, send none; it
     * lives as long as this binder.
     */
    private boolean reported;


    public LiveTransactionDataViewBinder(TransactionDataCallback callback) {
        this.callback = callback;
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent}, this, redirect, false, 33197);
        if (result.isSupported) {
            return (ItemViewHolder) result.result;
        }

        return new LiveTransactionDataViewBinder.ItemViewHolder(parent, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, @NonNull final ProductGroup item, final int position, final int totalCount) {
        if (PatchProxy.proxy(new Object[]{holder, item, position, totalCount}, this, redirect, false, 33198).isSupported) {
            return;
        }

        holder.bindData(item);
        // Needs the callback for the room and anchor ids; with a null callback no event is sent.
        if (!reported && callback != null) {
            DataShowEvent dataShowEvent = new DataShowEvent(callback.getRoomId(), callback.getAnchorId());
            dataShowEvent.send();
            reported = true;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect redirect;
        private LinearLayout tagLayout;
        private ImageView moreButton;
        private TextView titleView;
        public TransactionDataCallback callback;

        public ItemViewHolder(ViewGroup parent, TransactionDataCallback callback) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.houyi_item_live_transaction_data_view, parent, false));
            this.callback = callback;
            init();
        }

        void init() {
            if (PatchProxy.proxy(new Object[0], this, redirect, false, 33195).isSupported) {
                return;
            }
            tagLayout = itemView.findViewById(R.id.tag_layout);
            moreButton = itemView.findViewById(R.id.more_button);
            titleView = itemView.findViewById(R.id.title_txt);
        }

        public void bindData(ProductGroup item) {
            if (PatchProxy.proxy(new Object[]{item}, this, redirect, false, 33196).isSupported) {
                return;
            }
            Context context = itemView.getContext();
            // A null item or missing context leaves the row showing whatever it held before.
            if (item == null || context == null) {
                return;
            }
            titleView.setText(item.code);
            if (item.items != null && item.items.size() > 0) {
                // Clears tiles left from an earlier bind of this recycled holder before adding new
                // ones.
                tagLayout.removeAllViews();
                for (ProductGroup.Item dataItem : item.items) {
                    // Inflated against tagLayout for its layout params but not attached; it is
                    // added below with its own weighted params.
                    View itemView = LayoutInflater.from(tagLayout.getContext()).inflate(R.layout.houyi_item_live_room_transaction_data, tagLayout, false);
                    String unit = dataItem.unit;
                    // Items with an empty unit get no tile at all, because the else branch
                    // continues the loop.
                    if (itemView != null && !TextUtils.isEmpty(unit)) {
                        ECAlignTextView ecAlignTextView = itemView.findViewById(R.id.top_txt_group);
                        List<AlignTextSegment> list = new ArrayList();
                        // startIndex and length bound the main number (end exclusive), and
                        // indentLength is the indent handed to the next segment.
                        int startIndex = 0;
                        int indentLength = 0;
                        int length = unit.length();
                        // A leading non-digit, such as a currency sign, becomes its own 11dp
                        // segment; the main number then starts at index 1 with a 1dp indent.
                        if (unit.charAt(0) > '9' || unit.charAt(0) < '0') {
                            list.add(new AlignTextSegment(unit.substring(0, 1), LiveCommerceUtils.dp2px(context, 11), context.getResources().getColor(R.color.ttlive_white), indentLength, 0, Typeface.DEFAULT_BOLD));
                            indentLength = LiveCommerceUtils.dp2px(context, 1);
                            startIndex = 1;
                        }
                        // Example "$12.5K": "$" is the prefix, the last dot is at 3 so length is 3
                        // and the main segment is "12"; endIndex drops from 6 to 5 because 'K' is
                        // not a digit, giving ".5" and then "K". For "300+" (no dot), length
                        // becomes 3, "300" is the main part and only "+" follows.
                        if (unit.contains(".")) {
                            length = unit.lastIndexOf(".");
                        } else if (length > startIndex && (unit.charAt(unit.length() - 1) > '9' || unit.charAt(unit.length() - 1) < '0')) {
                            length = unit.length() - 1;
                        }
                        // A unit that is only the prefix, such as "$", leaves length equal to
                        // startIndex, so no main segment is added.
                        if (length > startIndex) {
                            // Main numbers longer than 8 characters drop from 17dp to 12dp.
                            list.add(new AlignTextSegment(unit.substring(startIndex, length), length - startIndex > 8 ? LiveCommerceUtils.dp2px(context, 12) : LiveCommerceUtils.dp2px(context, 17), context.getResources().getColor(R.color.ttlive_white), indentLength, 0, Typeface.DEFAULT_BOLD));
                            // Segments after the main number get an indent of 2, which is not
                            // passed through dp2px like the 1dp indent after the prefix.
                            indentLength = 2;
                        }
                        if (length < unit.length()) {
                            int endIndex = unit.length();// 默认取到最后，如果最后一位不是数字，则取到倒数第二位
                            if (unit.charAt(endIndex - 1) > '9' || unit.charAt(endIndex - 1) < '0') {
                                endIndex = unit.length() - 1;
                            }
                            if (length < endIndex) {
                                list.add(new AlignTextSegment(unit.substring(length, endIndex), LiveCommerceUtils.dp2px(context, 11), context.getResources().getColor(R.color.ttlive_white), indentLength, 0, Typeface.DEFAULT_BOLD));
                                indentLength = 2;
                            }
                            if (endIndex < unit.length()) {
                                // Only this trailing suffix passes a nonzero fifth argument, 1dp.
                                list.add(new AlignTextSegment(unit.substring(endIndex), LiveCommerceUtils.dp2px(context, 11), context.getResources().getColor(R.color.ttlive_white), indentLength, LiveCommerceUtils.dp2px(context, 1), Typeface.DEFAULT_BOLD));
                            }
                        }
                        ecAlignTextView.setTextList(list);
                        ((TextView)itemView.findViewById(R.id.tv_title)).setText(dataItem.value);
                    } else {
                        continue;
                    }
                    // Width 0 with weight 1 makes the tiles share the row's width equally.
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    itemParams.weight = 1;
                    tagLayout.addView(itemView, itemParams);
                }
                tagLayout.setVisibility(View.VISIBLE);
            } else {
                // Without items the tile row is hidden rather than cleared.
                tagLayout.setVisibility(View.GONE);
            }

            // A new listener is set on each bind; it reads the holder's callback when clicked.
            moreButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 33194).isSupported) {
                        return;
                    }
                    // With a null callback a click does nothing and no event is sent.
                    if (callback != null) {
                        callback.onMoreClick();
                        // The event carries the room and anchor ids with fixed labels for this
                        // button and its placement.
                        ClickButtonEvent clickButtonEvent = new ClickButtonEvent(callback.getRoomId(), callback.getAnchorId(), "data_more","within_live");
                        clickButtonEvent.send();
                    }
                }
            });

        }
    }


    public interface TransactionDataCallback {
        String getRoomId();

        String getAnchorId();

        void onMoreClick();

    }


}
