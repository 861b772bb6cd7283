/*
 * Renders countdown rows for a RecyclerView driven by the multitype adapter library.
 * onCreateViewHolder inflates the row, and the holder constructor fixes text sizes, colours and
 * spacing once. onBindViewHolder then passes each CountDownItem to the holder's bind. bind shows
 * the title and a shortened time. For status 1 or 2 it also shows a status line whose leading
 * characters are coloured and bold according to highlight.
 */
package com.bytedance.android.livesdk.rank.viewbinder;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.livesdk.rank.model.CountDownItem;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import me.drakeet.multitype.ItemViewBinder;

public final class DailyRankItemCountDownViewBinder
        extends ItemViewBinder<CountDownItem, DailyRankItemCountDownViewBinder.CountDownViewHolder> {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public final CountDownViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent}, this, patchRedirect, false, 37968);
        if (proxyResult.isSupported) {
            return (CountDownViewHolder) proxyResult.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new CountDownViewHolder(inflater.inflate(2131693260, parent, false));
    }

    @Override
    public final void onBindViewHolder(CountDownViewHolder holder, CountDownItem item) {
        if (PatchProxy.proxy(new Object[]{holder, item}, this, patchRedirect, false, 37969).isSupported) {
            return;
        }
        holder.bind(item);
    }

    public class CountDownViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        TextView statusView;
        TextView timeView;
        TextView titleView;

        CountDownViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(2131167127);
            this.timeView = view.findViewById(2131167121);
            this.statusView = view.findViewById(2131171295);
            // The views are looked up before the patch check, so they are set even when a patch
            // takes over the rest of the constructor.
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37966).isSupported) {
                return;
            }
            // Applies a 24dp value, converted to pixels for this screen, to the row layout while
            // keeping the other layout value unchanged.
            UIUtils.updateLayout(itemView, UIUtils.LAYOUT_PARAMS_KEEP_OLD, (int) UIUtils.dip2Px(itemView.getContext(), 24.0f));

            if (this.titleView != null) {
                // Sizes are in dp, so they scale with density.
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
                this.titleView.setTextColor(itemView.getResources().getColor(2131627036));
            }
            if (this.timeView != null) {
                this.timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
                // Sets one margin of the time view to 4dp and keeps the other three as they were.
                UIUtils.updateLayoutMargin(this.timeView, (int) UIUtils.dip2Px(itemView.getContext(), 4.0f), UIUtils.LAYOUT_PARAMS_KEEP_OLD, UIUtils.LAYOUT_PARAMS_KEEP_OLD, UIUtils.LAYOUT_PARAMS_KEEP_OLD);
                this.timeView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (this.statusView != null) {
                this.statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
            }
        }

        void bind(CountDownItem countDownItem) {
            if (PatchProxy.proxy(new Object[]{countDownItem}, this, patchRedirect, false, 37967).isSupported || countDownItem == null) {
                return;
            }
            this.titleView.setText(countDownItem.title);
            this.timeView.setText(formatTime(countDownItem));
            SpannableString byItem = buildStatusText(countDownItem);
            // The status text is built for every item but shown only for status 1 or 2; other
            // values hide the view so a reused row does not keep an earlier item's status.
            if (countDownItem.status == 1 || countDownItem.status == 2) {
                this.statusView.setText(byItem);
                this.statusView.setVisibility(View.VISIBLE);
                return;
            }
            this.statusView.setVisibility(View.GONE);
        }

        // 三段式时间只保留后两段
        private String formatTime(CountDownItem countDownItem) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{countDownItem}, this, patchRedirect, false, 37965);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            // String.split drops trailing empty parts, so "01:23:45" becomes "23:45" while
            // "01:23:" splits into two parts and comes back unchanged; "23:45", null and empty
            // values also come back as is.
            if (!TextUtils.isEmpty(countDownItem.time)) {
                String[] splitTime = countDownItem.time.split(":");
                if (splitTime.length == 3) {
                    return splitTime[1] + ":" + splitTime[2];
                }
            }
            return countDownItem.time;
        }

        private SpannableString buildStatusText(CountDownItem countDownItem) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{countDownItem}, this, patchRedirect, false, 37964);
            if (proxyResult.isSupported) {
                return (SpannableString) proxyResult.result;
            }
            // Empty or missing text yields an empty string, which only shows up when status is 1
            // or 2.
            if (countDownItem == null || TextUtils.isEmpty(countDownItem.text)) {
                return new SpannableString("");
            }
            String text = countDownItem.text;
            String highlight = countDownItem.highlight;
            SpannableString spannableString = new SpannableString(text);
            if (!TextUtils.isEmpty(highlight)) {
                int length = highlight.length();
                // The spans cover the first highlight.length() characters of text without checking
                // that text starts with highlight, and a highlight as long as the text or longer
                // adds no span. With text "Top 3 today" and highlight "Top 3", characters 0
                // through 4 become coloured and bold.
                if (length > 0 && length < text.length()) {
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range outside
                    // the span.
                    SpanUtils.setSpan(spannableString, new ForegroundColorSpan(this.itemView.getContext().getResources().getColor(2131626755)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpanUtils.setSpan(spannableString, new StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spannableString;
        }
    }
}
