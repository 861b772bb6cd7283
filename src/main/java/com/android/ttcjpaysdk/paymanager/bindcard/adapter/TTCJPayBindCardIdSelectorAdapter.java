/*
 * Backs a RecyclerView list of ID document types where exactly one row can be marked selected.
 * Each item is a pair of an IdType and a selected flag, and the flag only controls whether the
 * row's checkbox is visible. A row click rewrites every flag so only that row is set and refreshes
 * the list. It then posts a message carrying the chosen type's label to the handler given by the
 * owner, 80 ms later.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.model.BankUserInfo;
import com.android.ttcjpaysdk.paymanager.bindcard.viewholder.TTCJPayBindCardIdSelectorViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TTCJPayBindCardIdSelectorAdapter extends RecyclerView.Adapter {

    private Context context;
    public Handler handler;
    /**
     * The owner fills this list directly. Each pair's second value must be non-null, because
     * onBindViewHolder unboxes it into a boolean test.
     */
    public List<Pair<BankUserInfo.IdType, Boolean>> items = new ArrayList<>();

    public TTCJPayBindCardIdSelectorAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holders of any other type are left untouched. The click listener captures the position at
     * bind time, which is valid because each click triggers notifyDataSetChanged and so a rebind.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof TTCJPayBindCardIdSelectorViewHolder) {
            TTCJPayBindCardIdSelectorViewHolder holder = (TTCJPayBindCardIdSelectorViewHolder) viewHolder;
            BankUserInfo.IdType idType = this.items.get(position).first;
            Boolean selected = this.items.get(position).second;
            TextView textView = holder.idText;
            textView.setText(BankUserInfo.IdType.getIdNameFromType(holder.itemView.getContext(), idType));
            // The box is always checked; selection is shown only through its visibility, VISIBLE
            // for the selected row and GONE otherwise.
            holder.idCheckBox.setChecked(true);
            if (selected) {
                holder.idCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.idCheckBox.setVisibility(View.GONE);
            }
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Mark only the clicked row as selected, then report its id type after a short delay
                    for (int i = 0; i < TTCJPayBindCardIdSelectorAdapter.this.getItemCount(); i++) {
                        if (i == position) {
                            TTCJPayBindCardIdSelectorAdapter.this.items.set(i, new Pair<>(TTCJPayBindCardIdSelectorAdapter.this.items.get(i).first, true));
                        } else {
                            TTCJPayBindCardIdSelectorAdapter.this.items.set(i, new Pair<>(TTCJPayBindCardIdSelectorAdapter.this.items.get(i).first, false));
                        }
                    }
                    TTCJPayBindCardIdSelectorAdapter.this.notifyDataSetChanged();
                    // The message uses what 42 and carries the clicked type's label as obj. It is
                    // sent 80 ms later, after the list has been refreshed.
                    Message message = TTCJPayBindCardIdSelectorAdapter.this.handler.obtainMessage(42, ((BankUserInfo.IdType) TTCJPayBindCardIdSelectorAdapter.this.items.get(position).first).label);
                    TTCJPayBindCardIdSelectorAdapter.this.handler.sendMessageDelayed(message, 80);
                }
            };
            holder.itemView.setOnClickListener(clickListener);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot false, so RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        return new TTCJPayBindCardIdSelectorViewHolder(LayoutInflater.from(this.context).inflate(2131692730, viewGroup, false));
    }
}
