/*
 * Binds the keyboard dialog's views into its fields and clears them again. ButterKnife.bind finds
 * this class through the _ViewBinding name suffix and runs the constructor, which looks up each
 * view by id in the inflated layout and assigns it to the matching field of
 * KeyboardDialogFragment. Typed lookups cast the found view to the field's type, and the quoted
 * description names that field in the error raised when a required view is missing. unbind nulls
 * every field it set and drops the target, so a second call throws.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.comment.widget.CommentAtSearchLayout;
import com.ss.android.ugc.aweme.detail.ui.FadeImageView;
import com.ss.android.ugc.aweme.views.mention.MentionEditText;

import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class KeyboardDialogFragment_ViewBinding implements Unbinder {
    private KeyboardDialogFragment target;

    public KeyboardDialogFragment_ViewBinding(KeyboardDialogFragment target, View view) {
        this.target = target;
        // findRequiredViewAsType throws, citing the quoted field name, when the id is missing or
        // the view has a different type.
        target.mEditText = Utils.findRequiredViewAsType(view, R.id.comment_keyboard_edit, "field 'mEditText'", MentionEditText.class);
        target.mAtView = Utils.findRequiredViewAsType(view, R.id.comment_keyboard_at, "field 'mAtView'", FadeImageView.class);
        target.mEmojiView = Utils.findRequiredViewAsType(view, R.id.comment_keyboard_emoji, "field 'mEmojiView'", FadeImageView.class);
        // The publish, input layout and outside views are typed as plain View, so they need no
        // cast.
        target.mPublishView = Utils.findRequiredView(view, R.id.comment_keyboard_publish, "field 'mPublishView'");
        target.mCommentAtSearchLayout = Utils.findRequiredViewAsType(view, R.id.comment_keyboard_at_search, "field 'mCommentAtSearchLayout'", CommentAtSearchLayout.class);
        target.mLltForwardEmojiContainer = Utils.findRequiredViewAsType(view, R.id.comment_keyboard_forward_emoji, "field 'mLltForwardEmojiContainer'", ViewGroup.class);
        target.mInputLayout = Utils.findRequiredView(view, R.id.comment_keyboard_input_layout, "field 'mInputLayout'");
        target.mEmojiPanel = Utils.findRequiredViewAsType(view, R.id.comment_keyboard_emoji_panel, "field 'mEmojiPanel'", RecyclerView.class);
        target.mOutsideView = Utils.findRequiredView(view, R.id.comment_keyboard_outside, "field 'mOutsideView'");
    }

    @Override
    public void unbind() {
        KeyboardDialogFragment target = this.target;
        // A null target means unbind already ran, and a repeated call is rejected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mEditText = null;
        target.mAtView = null;
        target.mEmojiView = null;
        target.mPublishView = null;
        target.mCommentAtSearchLayout = null;
        target.mLltForwardEmojiContainer = null;
        target.mInputLayout = null;
        target.mEmojiPanel = null;
        target.mOutsideView = null;
    }
}
