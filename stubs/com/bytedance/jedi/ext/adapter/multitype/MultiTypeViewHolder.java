// Stand-in for the Jedi multi-type adapter's view holder (com.bytedance.jedi.ext.adapter.multitype).
package com.bytedance.jedi.ext.adapter.multitype;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MultiTypeViewHolder extends RecyclerView.ViewHolder {
    public MultiTypeViewHolder(View itemView) {
        super(itemView);
    }
}
