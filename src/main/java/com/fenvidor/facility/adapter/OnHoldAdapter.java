/*
 * Shows a read-only history of on-hold events. Each row gives a labelled date and reason taken
 * from an OnHoldHistory. Rows are inflated once and bound by simple string concatenation, and no
 * click handling is attached.
 */
package com.fenvidor.facility.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.facility.R;
import com.fenvidor.facility.model.OnHoldHistory;

import java.util.List;

public class OnHoldAdapter extends RecyclerView.Adapter<OnHoldAdapter.TeamHolder> {


    /**
     * Held by reference, so items added to the caller's list show up only after the caller
     * notifies the adapter.
     */
    List<OnHoldHistory> onHoldHistories;
    Context context;
    public OnHoldAdapter(List<OnHoldHistory> onHoldHistories, Context context) {
        this.onHoldHistories=onHoldHistories;
        this.context=context;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onhold_row_item, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        final OnHoldHistory onHoldHistory = onHoldHistories.get(position);
        // Labels are joined directly onto the values, so a missing date shows as "On-Hold Date :
        // null".
        holder.date.setText("On-Hold Date : "+onHoldHistory.getOnhold_date());
        holder.reason.setText("Reason : "+onHoldHistory.getOnhold_reason());

    }

    @Override
    public int getItemCount() {
        return onHoldHistories.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder {
        /**
         * Both views must exist in onhold_row_item, because the binding sets text on each without
         * a null check.
         */
        TextView date, reason;

        public TeamHolder(View itemView) {
            super(itemView);

            date = (TextView) itemView.findViewById(R.id.date);
            reason = (TextView) itemView.findViewById(R.id.reason);
        }
    }
}
