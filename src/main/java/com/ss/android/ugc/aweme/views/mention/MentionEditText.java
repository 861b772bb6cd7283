/*
 * addMentionText inserts "@name " at the cursor. A MentionSpan covering "@name" records the user
 * ids and colors that part of the text. getTextExtraStructList reads the spans back as start, end
 * and uid. An insertion is refused when the uid already has a span or MAX_MENTIONS spans exist.
 * After inserting, the cursor moves past the mention and the listener is notified.
 */
package com.ss.android.ugc.aweme.views.mention;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ss.android.ugc.aweme.model.TextExtraStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以插入 "@昵称" 的输入框：每个 @ 是一段带用户的 span，整段删改
 */
public class MentionEditText extends EditText {
    public static final int MAX_MENTIONS = 5;

    public interface MentionEditListener {
        void onMentionEvent();
    }

    /** 一段 @：记着对应的用户 */
    static class MentionSpan extends ForegroundColorSpan {
        final String uid;
        final String secUid;

        MentionSpan(String uid, String secUid) {
            // A fixed ARGB color, so every mention looks the same. The span type also serves as
            // the marker for finding mentions.
            super(0xFF04498D);
            this.uid = uid;
            this.secUid = secUid;
        }
    }

    private MentionEditListener mentionEditListener;

    public MentionEditText(Context context) {
        super(context);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMentionEditListener(MentionEditListener listener) {
        this.mentionEditListener = listener;
    }

    /** 在光标处插入 "@name "；已有 MAX_MENTIONS 个或重复 @ 同一人时不插，返回 false */
    public boolean addMentionText(String name, String uid, String secUid) {
        Editable text = getText();
        // A null uid never equals anything, so null ids are never treated as duplicates.
        for (MentionSpan span : text.getSpans(0, text.length(), MentionSpan.class)) {
            if (span.uid != null && span.uid.equals(uid)) {
                return false;
            }
        }
        // The limit counts the spans, so with MAX_MENTIONS = 5 the sixth distinct user is refused.
        if (getTextExtraStructList().size() >= MAX_MENTIONS) {
            return false;
        }
        SpannableString mention = new SpannableString("@" + name + " ");
        // The span ends before the space, so for "@Ann " (length 5) it covers 0..4.
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
        mention.setSpan(new MentionSpan(uid, secUid), 0, mention.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getSelectionStart is -1 when there is no cursor, and clamping then inserts at the start.
        int start = Math.max(0, getSelectionStart());
        text.insert(start, mention);
        // This places the cursor after the trailing space, clamped to the text length.
        setSelection(Math.min(text.length(), start + mention.length()));
        if (mentionEditListener != null) {
            mentionEditListener.onMentionEvent();
        }
        return true;
    }

    /** 文字里的 @：位置与用户 */
    public List<TextExtraStruct> getTextExtraStructList() {
        List<TextExtraStruct> list = new ArrayList<>();
        Editable text = getText();
        if (text == null) {
            return list;
        }
        for (MentionSpan span : text.getSpans(0, text.length(), MentionSpan.class)) {
            // Positions are read live, so edits made before this call are reflected. secUid is not
            // copied into the struct.
            list.add(new TextExtraStruct(text.getSpanStart(span), text.getSpanEnd(span), span.uid));
        }
        return list;
    }
}
