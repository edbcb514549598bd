/*
 * Lists request items by name and quantity, and lets the user drop any row through its close icon,
 * which edits the list the caller passed in. TeamHolder resolves each row's views once when the
 * row is created. onBindViewHolder copies an AddRequestItemModel's fields into those views and
 * installs the remove handler. Because the list is held by reference, the caller sees each removal
 * without a separate callback.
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
import com.fenvidor.facility.model.AddRequestItemModel;

import java.util.List;

public class AddRequestItemRVAdapter extends RecyclerView.Adapter<AddRequestItemRVAdapter.TeamHolder> {

    Context context;
    /**
     * Same list object the caller built, so item count, binding and removal all work on the
     * caller's data.
     */
    List<AddRequestItemModel> addProductModels;

    public AddRequestItemRVAdapter(Context context, List<AddRequestItemModel> addProductModels) {
        this.context = context;
        this.addProductModels= addProductModels;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_req_item, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        // Fails with an index error if the list has shrunk below position without the adapter
        // being notified.
        final AddRequestItemModel addProductModel = addProductModels.get(position);
        holder.product.setText(addProductModel.getProName());
        holder.quantity.setText(addProductModel.getQuantity());

        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the position fixed at bind time, then rebinds all rows so later
                // clicks use the updated indexes.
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
        public TextView quantity,comments;
        ImageView close;

        /**
         * Each row layout must contain product, quantity, comments and close views, because every
         * one of them is cast here.
         */
        public TeamHolder(View itemView) {
            super(itemView);
            view = itemView;
            product = (TextView) view.findViewById(R.id.product);
            quantity = (TextView) view.findViewById(R.id.quantity);
            comments = (TextView) view.findViewById(R.id.comments);
            close= (ImageView) view.findViewById(R.id.close);
        }
    }

}
