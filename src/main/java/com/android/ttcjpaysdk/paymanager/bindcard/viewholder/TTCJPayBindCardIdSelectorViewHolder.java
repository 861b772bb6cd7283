/*
 * Keeps a recycler row's text label and circular check box, looked up once by resource id in the
 * constructor, so binding code can set the label and check state without searching the view again.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.theme.widget.TTCJPayCircleCheckBox;

public class TTCJPayBindCardIdSelectorViewHolder extends RecyclerView.ViewHolder {
    public TextView idText;
    public TTCJPayCircleCheckBox idCheckBox;

    public TTCJPayBindCardIdSelectorViewHolder(View view) {
        super(view);
        this.idText = (TextView) view.findViewById(2131175521);
        this.idCheckBox = (TTCJPayCircleCheckBox) view.findViewById(2131175522);
    }
}
