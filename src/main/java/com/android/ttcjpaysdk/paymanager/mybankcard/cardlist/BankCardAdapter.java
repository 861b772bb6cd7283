/*
 * Binds a list of CardDisplayInfo rows to list-row views, each with a title, a subtitle, an arrow
 * icon and a divider line above and below. The list comes in through setDatas. getView reuses
 * recycled rows through a ViewHolder stored as the view's tag, so every field is reset on each
 * bind. Text colors are read from the item's strings and fall back to fixed colors when a string
 * is missing or cannot be parsed. A non-empty actionUrl makes the row open an H5Activity page when
 * tapped.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.cardlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.paymanager.mybankcard.data.CardDisplayInfo;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.web.H5Activity;

import java.util.ArrayList;
import java.util.List;

public final class BankCardAdapter extends BaseAdapter {
    /**
     * The rows being shown. setDatas replaces this reference, and null is allowed there: getCount
     * then reports 0.
     */
    List<CardDisplayInfo> dataList = new ArrayList<CardDisplayInfo>();

    /**
     * Reads the list with no bounds or null check, so callers must pass a position below
     * getCount(); getView and getItem both rely on this.
     */
    private CardDisplayInfo getItemAt(int index) {
        CardDisplayInfo item = dataList.get(index);
        return item;
    }

    public Context context;
    private LayoutInflater inflater;


    /**
     * The context is kept for more than inflation: getView uses it to convert dp to px, to read
     * color resources and to start the H5 page from a row tap.
     */
    public BankCardAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given rows (the list itself is kept, not copied).
     */
    public void setDatas(List<CardDisplayInfo> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids do not follow an item when setDatas reorders or
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final CardDisplayInfo item = getItemAt(position);

        if(convertView == null) {
            convertView = inflater.inflate(2131692727, null);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(2131175534);
            holder.subtitleView = convertView.findViewById(2131175606);
            holder.iconView = convertView.findViewById(2131175602);
            holder.topLine = convertView.findViewById(2131175531);
            holder.bottomLine = convertView.findViewById(2131175603);

            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was first inflated, so the five
            // views are not looked up again.
            holder = (ViewHolder) convertView.getTag();
        }

        // bind data
        if(!TextUtils.isEmpty(item.title)){
            holder.titleView.setText(item.title);

            // The title's color comes from item.subtitle, parsed as a color string; an empty value
            // uses the default dark gray.
            if(TextUtils.isEmpty(item.subtitle)) {
                holder.titleView.setTextColor(Color.parseColor("#222222"));
            } else {
                try {
                    // A value such as "#FF8800" is applied as given, while an unparseable value
                    // makes Color.parseColor throw and the catch falls back to the same gray.
                    holder.titleView.setTextColor(Color.parseColor(item.subtitle));
                } catch (Exception e) {
                    holder.titleView.setTextColor(Color.parseColor("#222222"));
                }
            }

            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            // With no title the view is GONE, so it takes no space and does not show text left
            // over from a recycled row.
            holder.titleView.setVisibility(View.GONE);
        }

        // The subtitle line shows the text in item.iconUrl, colored by item.tip, with a lighter
        // gray as the default and as the fallback.
        if(!TextUtils.isEmpty(item.iconUrl)) {
            holder.subtitleView.setText(item.iconUrl);

            if(TextUtils.isEmpty(item.tip)) {
                holder.subtitleView.setTextColor(Color.parseColor("#999999"));
            } else {
                try {
                    holder.subtitleView.setTextColor(Color.parseColor(item.tip));
                } catch (Exception e) {
                    holder.subtitleView.setTextColor(Color.parseColor("#999999"));
                }
            }


            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.actionUrl)) {
            // bind url
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isClickValid check filters out repeated taps, so a quick double tap does
                    // not start the page twice.
                    if (DisplayUtils.isClickValid()) {
                        Intent intent = H5Activity.createIntent(context, item.actionUrl, "");
                        context.startActivity(intent);
                        // The transition can only be applied when the adapter was built with an
                        // Activity context; with any other context the page still opens without
                        // it.
                        if (context instanceof Activity) {
                            PayCommonUtils.applyActivityTransition((Activity) context);
                        }
                    }
                }
            });
            // The arrow icon is shown only when the row has a URL to open.
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            // setOnClickListener marks a view clickable even when given null, so clickable is
            // reset afterwards; otherwise a recycled row would still react to taps with press
            // feedback.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            holder.iconView.setVisibility(View.GONE);
        }

        // weight picks the divider style. With 0 both lines are hidden. With 1 both lines are 1dp
        // and the top and bottom lines get different colors. Any other value, for example 2, gives
        // both lines a height of 2dp and the same color.
        if(item.weight == 0) {
            holder.bottomLine.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.GONE);
        } else if(item.weight == 1) {
            RelativeLayout.LayoutParams topLineLp = (RelativeLayout.LayoutParams)holder.topLine.getLayoutParams();
            RelativeLayout.LayoutParams bottomLineLp = (RelativeLayout.LayoutParams)holder.bottomLine.getLayoutParams();
            topLineLp.height = DisplayUtils.dipToPx(context, item.weight);
            bottomLineLp.height = DisplayUtils.dipToPx(context, item.weight);

            holder.topLine.setBackgroundColor(context.getResources().getColor(2131626259));
            holder.bottomLine.setBackgroundColor(context.getResources().getColor(2131626236));

            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {

            RelativeLayout.LayoutParams topLineLp = (RelativeLayout.LayoutParams)holder.topLine.getLayoutParams();
            RelativeLayout.LayoutParams bottomLineLp = (RelativeLayout.LayoutParams)holder.bottomLine.getLayoutParams();
            topLineLp.height = DisplayUtils.dipToPx(context, item.weight);
            bottomLineLp.height = DisplayUtils.dipToPx(context, item.weight);

            holder.topLine.setBackgroundColor(context.getResources().getColor(2131626230));
            holder.bottomLine.setBackgroundColor(context.getResources().getColor(2131626230));

            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so getView does not call findViewById on every bind; it is
     * stored with setTag and read back with getTag.
     */
    final class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView iconView;
        View topLine;
        View bottomLine;

        private ViewHolder() {}
    }
}
