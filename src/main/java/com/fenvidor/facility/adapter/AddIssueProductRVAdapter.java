/*
 * Shows each AddIssueProductModel of the list it was given as one row inflated from
 * list_item_store_product, with name, quantity and a labelled comments line. RecyclerView asks
 * getItemCount for the size, creates a TeamHolder per row, then binds each position. The list is
 * shared with the caller rather than copied. A tap on a row's close icon removes that entry from
 * the shared list and redraws every row.
 */
package com.fenvidor.facility.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.facility.R;
import com.fenvidor.facility.model.AddIssueProductModel;

import java.util.List;

/**
 * Rows for products picked for a material issue: name, quantity and a comments line, with a close
 * icon that removes the row from the caller's list.
 */
public class AddIssueProductRVAdapter extends RecyclerView.Adapter<AddIssueProductRVAdapter.TeamHolder> {

    Context context;
    /**
     * Same list object the constructor received: removals here change the caller's list, and
     * getItemCount reads its current size on each call.
     */
    List<AddIssueProductModel> addProductModels;

    public AddIssueProductRVAdapter(Context context, List<AddIssueProductModel> addProductModels) {
        this.context = context;
        this.addProductModels = addProductModels;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_store_product, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        final AddIssueProductModel addProductModel = addProductModels.get(position);
        holder.product.setText(addProductModel.getProName());
        holder.quantity.setText(addProductModel.getQuantity());
        // Only the comments line carries a label; a null comment prints as "Comments : null"
        // through string concatenation.
        holder.comments.setText("Comments : " + addProductModel.getComments());

        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry at the position this row was bound with, then
                // notifyDataSetChanged rebinds all rows so their positions match the shortened
                // list.
                addProductModels.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return addProductModels.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder
    {

        public View view;
        public TextView product;
        public TextView quantity, comments;
        ImageView close;

        public TeamHolder(View itemView) {
            super(itemView);
            view = itemView;
            product = (TextView) view.findViewById(R.id.product);
            quantity = (TextView) view.findViewById(R.id.quantity);
            comments = (TextView) view.findViewById(R.id.comments);
            close = (ImageView) view.findViewById(R.id.close);
        }
    }
}
