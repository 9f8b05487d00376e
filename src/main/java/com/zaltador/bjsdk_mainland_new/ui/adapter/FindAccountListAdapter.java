/*
 * Shows each account's user name in a padded TextView row and keeps one chosen index. A tap stores
 * that row's adapter position and redraws every row, so only the chosen row is highlighted.
 */
package com.zaltador.bjsdk_mainland_new.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltador.bjsdk_mainland_new.model.entity.FindAccountInfo;

import java.util.List;

/**
 * The found accounts, one row each; a tap chooses the row (-1 while none is chosen).
 */
public class FindAccountListAdapter extends RecyclerView.Adapter<FindAccountListAdapter.Holder> {
    private final List<FindAccountInfo> accounts;
    private final Context context;
    /**
     * Callers reading getPosition must handle -1, which means no row is chosen.
     */
    private int position = -1;

    public FindAccountListAdapter(List<FindAccountInfo> accounts, Context context) {
        this.accounts = accounts;
        this.context = context;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // The padding is 24 raw pixels on each side, not dp.
        row.setPadding(24, 24, 24, 24);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int index) {
        TextView row = (TextView) holder.itemView;
        row.setText(accounts.get(index).getUserName());
        // The chosen row is drawn light blue and every other row white.
        row.setBackgroundColor(index == position ? Color.rgb(187, 222, 251) : Color.WHITE);
        row.setOnClickListener(v -> {
            // Reads the holder's position at click time rather than the bound index, which may be
            // stale after a rebind; during layout changes it can be NO_POSITION (-1).
            position = holder.getAdapterPosition();
            // Redraws every row, because the previously chosen row must lose its highlight.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
