/*
 * Lists friend candidates, each row showing a nickname and a send label, with rows built in code
 * rather than inflated from a layout. setItems replaces the whole list. Row clicks and send clicks
 * both go to a single optional OnItemActionListener; when none is set, clicks do nothing.
 */
package com.ss.android.ugc.aweme.comment.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.comment.model.CommentAtSummonFriendItem;
import com.ss.android.ugc.aweme.comment.model.CommentAtUser;
import com.ss.android.ugc.aweme.profile.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 搜索结果：点一行 @ 这个人，点"发送"把视频发给他
 */
public class CommentAtSearchAdapter extends RecyclerView.Adapter<CommentAtSearchAdapter.Holder> {
    public interface OnItemActionListener {
        void onSummonFriendSelected(int position, CommentAtSummonFriendItem item);

        void onSendToUserClicked(User user);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView send;

        Holder(LinearLayout row, TextView name, TextView send) {
            super(row);
            this.name = name;
            this.send = send;
        }
    }

    /**
     * Owned by the adapter; setItems copies entries into it, so later changes to the caller's list
     * don't show until setItems is called again.
     */
    private final List<CommentAtSummonFriendItem> items = new ArrayList<>();
    private OnItemActionListener listener;

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<CommentAtSummonFriendItem> list) {
        items.clear();
        // A null list simply empties the adapter.
        if (list != null) {
            items.addAll(list);
        }
        // The whole list may change, so every row is refreshed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels: at a density of 2.0 that is 24 px on each side.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(parent.getContext());
        name.setTextColor(0xFF161823);
        // A width of 0 with weight 1 gives the name all the row width left over after the send
        // label.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView send = new TextView(parent.getContext());
        send.setText(R.string.comment_send);
        send.setTextColor(0xFFFE2C55);
        row.addView(send);
        return new Holder(row, name, send);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CommentAtSummonFriendItem item = items.get(position);
        holder.name.setText(item.mUser == null ? "" : item.mUser.nickname);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than taken from the bind argument, because
            // rows may have shifted since binding. NO_POSITION means the holder is being removed,
            // so that click is ignored.
            int at = holder.getAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION) {
                listener.onSummonFriendSelected(at, items.get(at));
            }
        });
        holder.send.setOnClickListener(v -> {
            if (listener != null) {
                // Uses the item captured when the row was bound and converts its user through
                // CommentAtUser.Companion.toUser before handing it on.
                listener.onSendToUserClicked(CommentAtUser.Companion.toUser(item.mUser));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
