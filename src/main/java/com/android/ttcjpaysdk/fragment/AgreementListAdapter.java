/*
 * Shows a list of user agreements as single-line titles and makes each row that has a content URL
 * clickable. A click first reports a "wallet_agreement_readlist_click" event through the withdraw
 * service, with the title, the agree-button flag and the source given to the constructor. It then
 * hands the URL and title to the hosting context: first as a CashierCallback, which is also asked
 * to switch page, then as a ResultListener, and both run if the context implements both. Rows
 * reuse their views through an AgreementItemHolder stored as the view tag.
 */
package com.android.ttcjpaysdk.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashierConstants;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.host.ResultListener;
import com.android.ttcjpaysdk.model.UserAgreement;
import com.android.ttcjpaysdk.service.ServiceManager2;
import com.android.ttcjpaysdk.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户协议列表 控制 展示、点击上报、跳转页面
 */
final public class AgreementListAdapter extends BaseAdapter {
    public Context context;
    /**
     * source and agreeButton are fixed at construction and sent with every click report,
     * agreeButton as "1" or "0".
     */
    CashierConstants.OperationType source;
    boolean agreeButton;
    /**
     * The adapter owns this copy; setItems replaces its contents rather than the reference, so the
     * field is never reassigned.
     */
    private List<UserAgreement> items = new ArrayList<UserAgreement>();

    private LayoutInflater inflater;

    public AgreementListAdapter(Context context, CashierConstants.OperationType source,
                                boolean agreeButton) {
        this.context = context;
        this.source = source;
        this.agreeButton = agreeButton;
        this.inflater = LayoutInflater.from(context);
    }

    private UserAgreement getItemAt(int position) {
        return items.get(position);
    }

    /**
     * A null or empty list is ignored and the current rows stay. Otherwise the items are copied in
     * and the list view is told to redraw.
     */
    public final void setItems(List<UserAgreement> list) {
        if (list != null) {
            if (list.size() == 0) {
                return;
            }
            items.clear();
            items.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than identifying an
        // agreement.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final UserAgreement agreement = getItemAt(position);
        AgreementItemHolder holder = null;
        // A fresh row is inflated and configured once. Recycled rows keep their holder, ellipsis
        // and width settings and only get new text and a new listener below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ttcjpay_agreement_list_item, null);
            holder = new AgreementItemHolder();
            holder.container = convertView.findViewById(R.id.ttcjpay_agreement_list_item);
            holder.titleText = convertView.findViewById(R.id.ttcjpay_agreement_title);
            holder.titleText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            holder.titleText.setSingleLine();
            // Caps the title at the screen width less DisplayUtils.dipToPx(context, 66). For
            // example, on a 1080-pixel screen where that call gives 198, titles are limited to 882
            // pixels and longer ones are cut in the middle.
            int titleMaxWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 66);
            holder.titleText.setMaxWidth(titleMaxWidth);
            convertView.setTag(holder);
        } else {
            holder = (AgreementItemHolder) convertView.getTag();
        }

        // An empty title clears the TextView's text.
        if (!TextUtils.isEmpty(agreement.title)) {
            holder.titleText.setText(agreement.title);
        } else {
            holder.titleText.setText("");
        }

        if (!TextUtils.isEmpty(agreement.content_url)) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report is skipped when context is null or no withdraw service is
                    // registered; the navigation below does not depend on it.
                    if (context != null) {
                        Map<String, String> uploadParams = new HashMap<>();
                        uploadParams.put("agreement_type", agreement.title);
                        uploadParams.put("is_agree_button", agreeButton ? "1" : "0");
                        uploadParams.put("source", source.getName());
                        if (ServiceManager2.getInstance().withdrawService != null) {
                            ServiceManager2.getInstance().withdrawService.uploadBindPhoneEvent(context,
                                    "wallet_agreement_readlist_click", uploadParams);
                        }
                    }

                    // CashierCallback receives the URL through updateMerchantId and the title
                    // through updateAppId before switchPage is called.
                    if (context != null && context instanceof CashierCallback) {
                        ((CashierCallback) context).updateMerchantId(agreement.content_url);
                        ((CashierCallback) context).updateAppId(agreement.title);
                        ((CashierCallback) context).switchPage(-1, 7, true);
                    }
                    if (context != null && context instanceof ResultListener) {
                        ((ResultListener) context).onResult(agreement.content_url, agreement.title);
                    }
                }
            });
        } else {
            // Rows are recycled, so the listener must be cleared here; otherwise a row without a
            // URL would still open the agreement last bound to that view.
            holder.container.setOnClickListener(null);
        }
        return convertView;
    }

    final class AgreementItemHolder {
        RelativeLayout container;
        TextView titleText;
    }

}
