package com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui;

import com.bytedance.android.livesdk.livecommerce.R;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keeps the confirm button, clear button and notice in step with the input, and regroups the code
 * into blocks of four.
 */
public final class ECBindCouponFragment$1 implements TextWatcher {
    public static ChangeQuickRedirect patch$Redirect;
    final ECBindCouponFragment this$0;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    ECBindCouponFragment$1(ECBindCouponFragment eCBindCouponFragment) {
        this.this$0 = eCBindCouponFragment;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = 0;
        if (!PatchProxy.proxy(new Object[]{charSequence, i, i2, i3}, this, patch$Redirect, false, 32751).isSupported) {
            // Empty input resets the screen: the stored couponInfo is dropped, the preview is
            // hidden, the notice is restored and confirm is disabled.
            if (TextUtils.isEmpty(charSequence)) {
                if (this.this$0.getContext() == null) {
                    return;
                }
                this.this$0.confirmButton.setTextColor(this.this$0.getContext().getResources().getColor(R.color.ttlc_text_color_4));
                this.this$0.couponInfo = null;
                this.this$0.couponAddedContainer.setVisibility(8);
                this.this$0.noticeText.setVisibility(0);
                this.this$0.noticeText.setText(this.this$0.bindNotice);
                this.this$0.confirmButton.setEnabled(false);
                this.this$0.clearButton.setVisibility(8);
                return;
            }
            if (this.this$0.getContext() == null) {
                return;
            }
            this.this$0.confirmButton.setTextColor(this.this$0.getContext().getResources().getColor(R.color.ttlc_session_red_main_color));
            this.this$0.confirmButton.setEnabled(true);
            this.this$0.noticeText.setVisibility(8);
            this.this$0.errorContainer.setVisibility(8);
            this.this$0.clearButton.setVisibility(0);
            // Regroup the code into blocks of four characters separated by spaces
            StringBuilder sb = new StringBuilder();
            CharSequence replace = charSequence.toString().replace(" ", "");
            // The loop runs length/4 + 1 times, so "ABCDEFGHIJ" becomes "ABCD EFGH IJ". When the
            // length is a multiple of 4, the last pass adds an empty block, and trim removes the
            // extra space.
            while (i4 <= replace.length() / 4) {
                int i5 = i4 * 4;
                sb.append(replace.subSequence(i5, Math.min(i5 + 4, replace.length())));
                sb.append(" ");
                i4++;
            }
            // The watcher is detached while setText runs, because otherwise the new text would
            // call onTextChanged again and recurse.
            this.this$0.couponInput.removeTextChangedListener(this);
            String trim = sb.toString().trim();
            this.this$0.couponInput.setText(trim);
            // The caret always moves to the end, including after an edit in the middle of the
            // code.
            this.this$0.couponInput.setSelection(trim.length());
            this.this$0.couponInput.addTextChangedListener(this);
        }
    }
}
