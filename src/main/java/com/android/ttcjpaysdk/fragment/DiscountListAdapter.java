/*
 * Backs a ListView of discounts in which checking one item unchecks the others. getView fills
 * recycled rows through ViewHolder, greys out and disables rows whose status is "0", and gives
 * every other row click listeners that toggle the item's isChecked flag. After each toggle the
 * list is redrawn and the SelectionCallback, if set, gets the whole list; it also gets
 * onDiscountChecked when the click left the item checked. Nothing in the adapter fills discounts,
 * so the owner adds items directly and then calls notifyDataSetChanged.
 */
package com.android.ttcjpaysdk.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.model.DiscountItem;
import com.android.ttcjpaysdk.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class DiscountListAdapter extends BaseAdapter {

	private Context context;
    private LayoutInflater inflater;
	/**
	 * Package-private so the owning fragment can fill it; the click listeners change isChecked on
	 * these same objects.
	 */
	List<DiscountItem> discounts = new ArrayList<>();
	/**
	 * May stay null, in which case clicks still toggle and redraw but no one is told.
	 */
	public SelectionCallback callback;

    public DiscountListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

	public int getCount() {
		return discounts == null ? 0 : discounts.size();
	}

	@Override
	public Object getItem(int position) {
		return getDiscount(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each branch below resets text, visibility, colours and listeners, because a recycled row
	 * still carries the state of whatever item it showed before.
	 */
	public View getView(int position, View view, ViewGroup arg2) {
		View convertView = view;
		ViewHolder holder = null;
		DiscountItem item = getDiscount(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tt_cj_pay_item_discount_list, null);
			holder = new ViewHolder();
			holder.amountView = (TextView) convertView.findViewById(R.id.tt_cj_pay_discount_amount);
			holder.amountSuffixView = (TextView) convertView.findViewById(R.id.tt_cj_pay_discount_amount_suffix);
			holder.nameView = (TextView) convertView.findViewById(R.id.tt_cj_pay_discount_name);
			holder.abstractView = (TextView) convertView.findViewById(R.id.tt_cj_pay_discount_abstract);
            holder.checkContainer = (FrameLayout) convertView.findViewById(R.id.tt_cj_pay_discount_check_container);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.tt_cj_pay_discount_check);
            holder.endTimeView = (TextView) convertView.findViewById(R.id.tt_cj_pay_discount_end_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (!TextUtils.isEmpty(item.discount_name)) {
            holder.nameView.setText(item.discount_name);
            holder.nameView.setVisibility(View.VISIBLE);
		} else {
            holder.nameView.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(item.discount_abstract)) {
            holder.abstractView.setText(item.discount_abstract);
            holder.abstractView.setVisibility(View.VISIBLE);
		} else {
            holder.abstractView.setVisibility(View.INVISIBLE);
		}
		// Zero or negative amounts hide the amount text but keep its space.
		if (item.discount_amount > 0) {
            holder.amountView.setText(DisplayUtils.formatAmount(item.discount_amount));
            holder.amountView.setVisibility(View.VISIBLE);
		} else {
            holder.amountView.setVisibility(View.INVISIBLE);
		}

		if (item.isChecked) {
			DisplayUtils.setSelectedBackground(holder.checkContainer);
            holder.checkBox.setChecked(item.isChecked);
		} else {
            // A fully transparent colour clears the selected background left by a recycled checked
            // row.
            holder.checkContainer.setBackgroundColor(Color.parseColor("#00000000"));
            holder.checkBox.setChecked(item.isChecked);
		}

		// Only status "0" disables a row; any other value, including null, counts as selectable.
		if ("0".equals(item.status)) {
			// 不可用
            holder.checkBox.setEnabled(false);
            // Clearing both listeners matters because a recycled row may still hold listeners
            // bound to a selectable item.
            convertView.setOnClickListener(null);
            holder.checkBox.setOnClickListener(null);
            holder.checkContainer.setVisibility(View.GONE);
            holder.amountView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_black_1));
            holder.amountSuffixView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_black_1));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_2));
            holder.abstractView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_7));
            holder.endTimeView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_7));
            // discount_end_time is taken as seconds and multiplied by 1000 into the milliseconds
            // the formatter expects; zero or negative values hide the end time.
            if (item.discount_end_time > 0 && (!TextUtils.isEmpty(formatEndDate(item.discount_end_time * 1000)))) {
				holder.endTimeView.setText(formatEndDate(item.discount_end_time * 1000) + context.getResources().getString(R.string.tt_cj_pay_discount_end_time_lock));
				holder.endTimeView.setVisibility(View.VISIBLE);
			} else {
                holder.endTimeView.setVisibility(View.INVISIBLE);
			}

		} else {
            holder.checkBox.setEnabled(true);
            holder.checkContainer.setVisibility(View.VISIBLE);
            holder.amountView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_red_1));
            holder.amountSuffixView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_red_1));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_black_2));
            holder.abstractView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_6));
            holder.endTimeView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_6));

			if (item.discount_end_time > 0 && (!TextUtils.isEmpty(formatEndDate(item.discount_end_time * 1000)))) {
				holder.endTimeView.setText(formatEndDate(item.discount_end_time * 1000) + context.getResources().getString(R.string.tt_cj_pay_discount_end_time_lock));
				holder.endTimeView.setVisibility(View.VISIBLE);
			} else {
                holder.endTimeView.setVisibility(View.INVISIBLE);
			}

			// A new listener is made on every bind, capturing this row's item, so a recycled row
			// never toggles the item it showed earlier.
			convertView.setOnClickListener(createClickListener(item));
            holder.checkBox.setOnClickListener(createClickListener(item));
		}

		return convertView;
	}

	/**
	 * Toggles the captured item; when it becomes checked, every other item whose discount_id
	 * differs is unchecked, while items sharing its id are left as they are.
	 */
	private View.OnClickListener createClickListener(final DiscountItem discount) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (discount != null) {
					if (discount.isChecked) {
						discount.isChecked = false;
					} else {
						discount.isChecked = true;
						// 互斥
						for (DiscountItem discountItem : discounts) {
							if (!discountItem.discount_id.equals(discount.discount_id)) {
								discountItem.isChecked = false;
							}
						}
					}
					// Redraws before the callback runs, so the list reflects the new flags even if
					// the callback closes the screen.
					DiscountListAdapter.this.notifyDataSetChanged();
					if (callback != null) {
						callback.onDiscountsChanged(discounts);
						// onDiscountChecked fires only on a check, never on an uncheck.
						if (discount.isChecked) {
							callback.onDiscountChecked();
						}
					}
				}

			}
		};
	}

	/**
	 * Reads the list directly, so positions must be within getCount.
	 */
	private DiscountItem getDiscount(int position) {
		return discounts.get(position);
	}

	final class ViewHolder {
		TextView amountView;
		TextView amountSuffixView;
		TextView nameView;
		TextView abstractView;
        FrameLayout checkContainer;
		CheckBox checkBox;
		TextView endTimeView;

		private ViewHolder() {}
	}

    /**
     * Formats in year/month/day order with the default locale and time zone, building a new
     * formatter on each call.
     */
    private static String formatEndDate(long time) {
        final String template = "yyyy年MM月dd日";
        return new SimpleDateFormat(template).format(time);
    }

    /**
     * Lets the owner mirror selection changes and react when a discount becomes checked.
     */
    public interface SelectionCallback {
        void onDiscountsChanged(List<DiscountItem> discounts);

        void onDiscountChecked();
    }
}
