package com.android.ttcjpaysdk.paymanager.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.ViewVisibilityHelper;

/**
 * Keeps the title, subtitle, icon and arrow views of one bank card row, so binding the row needs
 * no further view lookups.
 */
public final class BankCardItemViewHolder extends ViewVisibilityHelper {
    public ImageView arrowView;
    public ImageView iconView;
    public TextView subtitleView;
    public TextView titleView;

    public BankCardItemViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(2131175628);
        this.subtitleView = (TextView) view.findViewById(2131175604);
        this.iconView = (ImageView) view.findViewById(2131175606);
        this.arrowView = (ImageView) view.findViewById(2131175441);
    }
}
