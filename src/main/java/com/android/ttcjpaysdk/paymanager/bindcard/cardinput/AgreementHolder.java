/*
 * Binds an agreement row: a square checkbox and a text view whose text is a lead-in string
 * followed by every agreement title in gray. The constructor looks up the views, checks the box,
 * wires both views to the public listener field and builds the styled text once, so later changes
 * to the stored list or custom text are not reflected. Callers assign listener after construction
 * to receive checkbox changes and text clicks, and read the state through isChecked.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.cardinput;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.ViewVisibilityHelper;
import com.android.ttcjpaysdk.model.UserAgreement;
import com.android.ttcjpaysdk.theme.widget.TTCJPaySquareCheckBox;
import com.android.ttcjpaysdk.util.DisplayUtils;

import java.util.List;

public final class AgreementHolder extends ViewVisibilityHelper {

    private TTCJPaySquareCheckBox checkBox;
    private TextView agreementText;
    private List<UserAgreement> agreements;
    private String customText;
    private boolean showCheckBox;

    public AgreementListener listener;

    public AgreementHolder(View v, List<UserAgreement> list, String customText, boolean checkbox) {
        super(v);
        this.agreements = list;
        this.customText = customText;
        this.showCheckBox = checkbox;

        this.checkBox = (TTCJPaySquareCheckBox) v.findViewById(R.id.tt_cj_pay_agreement_checkbox);
        this.agreementText = (TextView) v.findViewById(R.id.tt_cj_pay_agreement_text);

        // The box is checked before the change listener is attached, so this first check is never
        // passed on to the listener.
        this.check();

        this.checkBox.setOnCheckedChangeListener(new TTCJPaySquareCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (listener != null) listener.onCheckedChanged(checked);
            }
        });

        // With the checkbox hidden the text gets an 8dp left padding, and its other three paddings
        // are kept.
        if (!showCheckBox) {
            this.checkBox.setVisibility(View.GONE);
            agreementText.setPadding(DisplayUtils.dipToPx(this.context, 8),
                    agreementText.getPaddingTop(), agreementText.getPaddingRight(),
                    agreementText.getPaddingBottom());
        }

        this.agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DisplayUtils.isClickValid()) return;

                if (listener != null) listener.onAgreementClick();
            }
        });

        // The lead-in is the default string, or its no-checkbox variant when the box is hidden; a
        // non-empty customText replaces either one.
        String text = context.getString(R.string.tt_cj_pay_agreement_default);
        if (!showCheckBox) {
            text = context.getString(R.string.tt_cj_pay_agreement_default_no_check);
        }

        if (!TextUtils.isEmpty(this.customText)) {
            text = this.customText;
        }

        // Append each agreement title with its own color span.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (UserAgreement it : this.agreements) {
            // Each span covers only the title just appended: with a 10-character lead-in and a
            // 4-character title the span runs from 10 to 14. A null list throws here, and an empty
            // one leaves only the lead-in.
            int start = builder.length();
            builder.append(it.title);

            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.tt_cj_pay_color_gray_d));
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        this.agreementText.setText(builder);
    }

    public final boolean isChecked() {
        return this.checkBox.checked;
    }

    public final void check() {
        this.checkBox.setChecked(true);
    }

    public interface AgreementListener {
        void onAgreementClick();
        void onCheckedChanged(boolean flag);
    }
}
