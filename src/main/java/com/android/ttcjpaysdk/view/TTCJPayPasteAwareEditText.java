package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input of the identity check; its owner turns selection and paste off.
 */
public class TTCJPayPasteAwareEditText extends EditText {
    public TTCJPayPasteAwareEditText(Context context) {
        super(context);
    }

    public TTCJPayPasteAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Paste is not taken: the identity characters are typed on the SDK keyboard.
        if (id == android.R.id.paste) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}
