/*
 * Lists discount coupons in a RecyclerView. Each row shows a yen amount whose text size shrinks as
 * it gets longer, a name, an expiry date with the rule description, and a check mark on the chosen
 * coupon. The owner fills the coupons list directly. Tapping a row makes that coupon the only
 * checked one, rebinds the list and passes the coupon to the OnCouponSelectListener if one is set.
 */
package com.android.ttcjpaysdk.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.model.DiscountItem;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.view.OnSingleClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Filled directly by code in the same package. Each DiscountItem's isChecked flag holds the
     * selection and is changed in place by clicks.
     */
    List<DiscountItem> coupons = new ArrayList<>();

    public interface OnCouponSelectListener {
        void onCouponSelected(DiscountItem coupon);
    }
    /**
     * Optional; called after the selection flags have been updated.
     */
    public OnCouponSelectListener listener;

    public CouponListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.coupons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CouponViewHolder) {
            CouponViewHolder couponViewHolder = (CouponViewHolder) viewHolder;
            final DiscountItem item;
            // Out-of-range positions return without binding, leaving the recycled view's previous
            // content in place.
            if (position >= 0 && position < coupons.size()) {
                item = coupons.get(position);
            } else {
                return;
            }
            couponViewHolder.yenSign.setText("¥");
            //根据金额长度设置字体大小
            int coupon_amount = item.coupon_amount;
            // The formatted amount must contain a decimal point, since ss[1] is read. Trailing
            // zeros of the decimal part are trimmed: 12.00 becomes 12, 12.50 becomes 12.5, and
            // 12.05 stays unchanged.
            String money = DisplayUtils.formatAmount(coupon_amount);
            String[] ss = money.split("\\.");
            String first = ss[0];

            String second = ss[1];
            if (second.equals("00")) {
                money = first;
            } else if (second.endsWith("0")) {
                money = money.substring(0, money.length() - 1);
            }
            // Text size follows the trimmed length. Up to 4 characters, such as 12.5, use 30 dip;
            // exactly 5, such as 123.5, use 23 dip; 6 or more, such as 1234.5, use 19 dip with a
            // 19 dip yen sign and no top padding.
            if (money.length() <= 4) {
                couponViewHolder.yenSign.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                couponViewHolder.yenSign.setPadding(0, DisplayUtils.dipToPx(context, 6), 0, 0);
                couponViewHolder.amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
            } else if (money.length() == 5) {
                couponViewHolder.yenSign.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                couponViewHolder.yenSign.setPadding(0, DisplayUtils.dipToPx(context, 2), 0, 0);
                couponViewHolder.amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f);
            } else if (money.length() >= 6) {
                couponViewHolder.yenSign.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.0f);
                couponViewHolder.yenSign.setPadding(0, 0, 0, 0);
                couponViewHolder.amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f);
            }
            couponViewHolder.amount.setText(money);
            couponViewHolder.title.setText(item.discount_name);
            // discount_end_time is multiplied by 1000 before formatting, so it is treated as
            // seconds since the epoch. The date and the rule description fill the description
            // string's format arguments.
            String description = String.format(context.getResources().getString(R.string.tt_cj_pay_discount_dialog_description),
                    formatDate(item.discount_end_time * 1000L), item.discount_rule_desc);

            couponViewHolder.description.setText(description);

            if (item.isChecked) {
                couponViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                couponViewHolder.checkIcon.setVisibility(View.GONE);
            }

            couponViewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The tapped position is checked and every other coupon unchecked. The whole
                    // list then rebinds so the check marks match before the listener hears of the
                    // choice.
                    for (int i = 0; i < getItemCount(); i++) {
                        if (position == i) {
                            coupons.get(i).isChecked = true;
                        } else {
                            coupons.get(i).isChecked = false;
                        }
                    }
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onCouponSelected(item);
                    }
                }
            });

            int paddingTop = 0, paddingBottom = 0;
            // The first row gets 16 dip above and 6 below, the last row 6 and 12, and the others 6
            // and 6. A one-item list takes the first-row padding.
            if (position == 0) {
                paddingTop = DisplayUtils.dipToPx(context, 16);
                paddingBottom = DisplayUtils.dipToPx(context, 6);
            } else if (position == coupons.size() - 1) {
                paddingTop = DisplayUtils.dipToPx(context, 6);
                paddingBottom = DisplayUtils.dipToPx(context, 12);
            } else {
                paddingTop = DisplayUtils.dipToPx(context, 6);
                paddingBottom = DisplayUtils.dipToPx(context, 6);
            }

            couponViewHolder.itemView.setPadding(0, paddingTop, 0, paddingBottom);
        }
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the default time zone; any formatting error
     * yields an empty string.
     */
    private static String formatDate(long timeStamp) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(timeStamp);
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row gets RecyclerView layout
        // params and the RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.tt_cj_pay_view_coupon_item, viewGroup, false);
        return new CouponViewHolder(view);
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView yenSign;
        TextView amount;
        TextView title;
        TextView description;
        ImageView checkIcon;

        public CouponViewHolder(View view) {
            super(view);
            yenSign = view.findViewById(R.id.ttcjpay_discount_dialog_yen_sign);
            amount = view.findViewById(R.id.ttcjpay_discount_dialog_amount);
            title = view.findViewById(R.id.ttcjpay_discount_dialog_title);
            description = view.findViewById(R.id.ttcjpay_discount_dialog_description);
            checkIcon = view.findViewById(R.id.ttcjpay_discount_dialog_check_icon);
        }
    }
}
