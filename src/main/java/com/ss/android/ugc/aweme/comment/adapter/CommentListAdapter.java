/*
 * Renders the list held by CommentListManager, where ordinary comments and
 * CommentReplyButtonStruct entries share one list and are told apart by their type at each
 * position. Button rows show how many replies remain and forward clicks to OnExpandListener.
 * Comment rows show name, text and an optional label. The adapter keeps no copy of the list, so
 * any change in the manager must be followed by a RecyclerView notify call.
 */
package com.ss.android.ugc.aweme.comment.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.comment.model.Comment;
import com.ss.android.ugc.aweme.comment.model.CommentReplyButtonStruct;
import com.ss.android.ugc.aweme.comment.util.CommentListManager;

/**
 * 评论列表的行：父评论、缩进的回复、"展开更多回复"
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.RowHolder> {
    public interface OnExpandListener {
        void onExpand(int position, CommentReplyButtonStruct button);
    }

    static final int TYPE_COMMENT = 0;
    static final int TYPE_BUTTON = 1;

    private final CommentListManager manager;
    private final OnExpandListener expandListener;

    public CommentListAdapter(CommentListManager manager, OnExpandListener expandListener) {
        this.manager = manager;
        this.expandListener = expandListener;
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView label;
        final TextView text;

        RowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.comment_item_name);
            label = itemView.findViewById(R.id.comment_item_label);
            text = itemView.findViewById(R.id.comment_item_text);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A CommentReplyButtonStruct is detected with instanceof, so it is a Comment subtype
        // stored alongside real comments.
        return manager.getComments().get(position) instanceof CommentReplyButtonStruct ? TYPE_BUTTON : TYPE_COMMENT;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts use RowHolder. The button path touches only text, so comment_item_more just
        // needs the comment_item_text id.
        int layout = viewType == TYPE_BUTTON ? R.layout.comment_item_more : R.layout.comment_item;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        Comment comment = manager.getComments().get(position);
        if (comment instanceof CommentReplyButtonStruct) {
            CommentReplyButtonStruct button = (CommentReplyButtonStruct) comment;
            // The remaining count is formatted into comment_more_replies, e.g. a getRemaining() of
            // 5 becomes that string with 5 filled in.
            holder.text.setText(holder.itemView.getContext().getString(R.string.comment_more_replies, button.getRemaining()));
            // Reads the position when the click happens, so a list that shifted after binding
            // still reports the row's current index.
            holder.itemView.setOnClickListener(v -> expandListener.onExpand(holder.getAdapterPosition(), button));
            return;
        }
        // Padding is set on every bind because holders are recycled. Comments of type 2 get a 96
        // px left inset; all others get 24 px.
        holder.itemView.setPadding(comment.getCommentType() == 2 ? 96 : 24, 12, 24, 12);
        holder.name.setText(comment.getUser() == null ? "" : comment.getUser().getNickname());
        holder.text.setText(comment.getText());
        // The label appears only for label type 4 with non-empty text. Otherwise it is hidden and
        // cleared, so a recycled row shows no stale label.
        boolean labelled = comment.getLabelType() == 4 && !TextUtils.isEmpty(comment.getLabelText());
        holder.label.setVisibility(labelled ? View.VISIBLE : View.GONE);
        holder.label.setText(labelled ? comment.getLabelText() : "");
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the view-type and bind methods are never called for
        // it.
        return manager.getComments() == null ? 0 : manager.getComments().size();
    }
}
