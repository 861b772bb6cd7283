/*
 * Shows or hides a marquee tip row from the notice text of a PayAmountInfo.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.holder;

import com.android.ttcjpaysdk.R;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.ViewVisibilityHelper;
import com.android.ttcjpaysdk.model.PayAmountInfo;
import com.android.ttcjpaysdk.view.TTCJPayMarqueeTextView;

public final class MarqueeTipHolder extends ViewVisibilityHelper {

    private TTCJPayMarqueeTextView marqueeText;

    public MarqueeTipHolder(View itemView) {
        super(itemView);
        marqueeText = itemView.findViewById(R.id.ttcjpay_item_marquee_tip_tv);
    }

    /**
     * A null argument returns at once and leaves the row's visibility as it was. A null or empty
     * notice hides the whole row with GONE rather than showing an empty marquee.
     */
    public final void bindTip(PayAmountInfo payAmountInfo) {
        if (payAmountInfo == null) return;
        if (!TextUtils.isEmpty(payAmountInfo.notice)) {
            view.setVisibility(View.VISIBLE);
            marqueeText.setText(payAmountInfo.notice);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
