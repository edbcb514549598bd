/*
 * Shows an editable list of added products, with each row giving a product's name and quantity
 * from an AddProductModel. The adapter keeps the caller's list by reference, so removals made
 * through a row's close icon change the same list the caller holds. onCreateViewHolder inflates
 * one row and looks up its views once through TeamHolder. onBindViewHolder then fills those views
 * for a position and attaches the remove handler.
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
import com.fenvidor.facility.model.AddProductModel;

import java.util.List;

public class AddProductRVAdapter extends RecyclerView.Adapter<AddProductRVAdapter.TeamHolder> {

    /**
     * Shared with the caller and read directly by getItemCount and every bind, so it must be
     * non-null for the adapter's whole life.
     */
    List<AddProductModel> addProductModels;
    Context context;

    public AddProductRVAdapter(Context context, List<AddProductModel> addProductModels) {
        this.context = context;
        this.addProductModels= addProductModels;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_add_product, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        // Quantity goes straight into setText, so its value is shown as the model returns it, with
        // no unit or label added.
        final AddProductModel addProductModel = addProductModels.get(position);
        holder.product.setText(addProductModel.getProName());
        holder.quantity.setText(addProductModel.getQuantity());

        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry at the index captured when this row was bound, then has every
                // visible row rebound so the remaining rows get their new indexes and handlers.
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
        public TextView quantity;
        ImageView close;

        /**
         * Views are looked up once here, so binding a recycled row only sets text and does not
         * search the layout again.
         */
        public TeamHolder(View itemView) {
            super(itemView);
            view = itemView;
            product = (TextView) view.findViewById(R.id.product);
            quantity = (TextView) view.findViewById(R.id.quantity);
            close= (ImageView) view.findViewById(R.id.close);
        }
    }

}
