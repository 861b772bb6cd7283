package com.android.ttcjpaysdk.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that hands a paste to its listener first: the paste goes in only when the listener
 * returns true; false means the listener refused it or put the text in itself.
 */
public class TTCJPayPasteAwareEditText extends AppCompatEditText {

    public interface OnPasteListener {
        boolean onPaste(String text);
    }

    private OnPasteListener onPasteListener;

    public TTCJPayPasteAwareEditText(Context context) {
        super(context);
    }

    public TTCJPayPasteAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPasteListener(OnPasteListener listener) {
        this.onPasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && onPasteListener != null) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
            String text = clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null
                    ? clip.getItemAt(0).getText().toString() : "";
            if (!onPasteListener.onPaste(text)) {
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
