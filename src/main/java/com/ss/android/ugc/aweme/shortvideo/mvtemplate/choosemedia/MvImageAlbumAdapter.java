/*
 * Shows one text entry per type and hands the type of a tapped entry to the listener given at
 * construction.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Album entries of the top panel (photos, videos); a tap asks for more of that media type.
 */
public class MvImageAlbumAdapter extends RecyclerView.Adapter<MvImageAlbumAdapter.AlbumHolder> {

    /**
     * Receives a media type taken from types, not a row index.
     */
    public interface OnImageAlbumItemListener {
        void onItemClick(int itemType);
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        AlbumHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    /**
     * types and names run in parallel; the item count comes from types, so names needs at least as
     * many entries.
     */
    private final int[] types;
    private final String[] names;
    private final OnImageAlbumItemListener listener;

    public MvImageAlbumAdapter(int[] types, String[] names, OnImageAlbumItemListener listener) {
        this.types = types;
        this.names = names;
        this.listener = listener;
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Padding is in pixels, not dp.
        view.setPadding(24, 16, 24, 16);
        view.setTextColor(Color.BLACK);
        return new AlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        holder.textView.setText(names[position]);
        // The position is read at tap time, from the holder's current adapter position.
        holder.textView.setOnClickListener(v -> listener.onItemClick(types[holder.getAdapterPosition()]));
    }

    @Override
    public int getItemCount() {
        return types.length;
    }
}
