/*
 * Shows store products the user has added, with each row giving the name, quantity plus unit, and
 * a labelled comment. A close icon on each row removes that product from the caller's list. Rows
 * are inflated once and their views are cached in TeamHolder. onBindViewHolder formats the
 * AddStoreProductModel fields into those views and installs the remove handler. The list is shared
 * by reference, so the caller's collection changes whenever a row is removed.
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
import com.fenvidor.facility.model.AddStoreProductModel;

import java.util.List;

public class AddStoreProductRVAdapter extends RecyclerView.Adapter<AddStoreProductRVAdapter.TeamHolder> {

    Context context;
    /**
     * Held by reference rather than copied, so outside edits also need a notify call before the
     * screen reflects them.
     */
    List<AddStoreProductModel> addProductModels;

    public AddStoreProductRVAdapter(Context context, List<AddStoreProductModel> addProductModels) {
        this.context = context;
        this.addProductModels= addProductModels;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_store_product, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        final AddStoreProductModel addProductModel = addProductModels.get(position);
        holder.product.setText(addProductModel.getProName());
        // Quantity and unit are joined with a single space, so quantity 5 with unit kg shows as "5
        // kg". A null part shows as the text null.
        holder.quantity.setText(addProductModel.getQuantity()+" "+addProductModel.getUom());
        // Always prefixed, so an empty comment still shows "Comments : ".
        holder.comments.setText("Comments : "+addProductModel.getComments());

        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the product at this row's bound index, then rebinds every row so the
                // remaining rows carry their new positions.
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
            close= (ImageView) view.findViewById(R.id.close);
        }
    }
}
