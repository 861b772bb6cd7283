package com.ss.android.ugc.aweme.comment.ui;

import com.ss.android.ugc.aweme.comment.util.AudioRingerState;

/**
 * 绑手机检查过了：不需要先绑就发出
 */
public final class DetailKeyboardDialogFragment$3$1 implements AudioRingerState {
    final DetailKeyboardDialogFragment$3 listener;

    DetailKeyboardDialogFragment$3$1(DetailKeyboardDialogFragment$3 listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean needBind) {
        if (!needBind) {
            listener.fragment.sendComment("click_button");
        }
    }
}
