/*
 * Renders a list of Products by name only, one row per product. Rows have no click handling.
 * ReqListAdapter uses this adapter inside its product dialog to show the products belonging to one
 * request.
 */
package com.fenvidor.facility.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.facility.R;
import com.fenvidor.facility.model.Products;

import java.util.List;

public class ProductRVAdapter extends RecyclerView.Adapter<ProductRVAdapter.TeamHolder> {

    /**
     * The caller's list, used by reference, so its size at each layout pass decides how many rows
     * appear.
     */
    List<Products> productDetails;
    Context context;

    public ProductRVAdapter(Context context,List<Products> productDetails) {
        this.context = context;
        this.productDetails= productDetails;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_products, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        final Products productDetail = productDetails.get(position);
        // Only the name is bound; any other product fields are not shown in this list.
        holder.name.setText(productDetail.getProductName());


    }

    @Override
    public int getItemCount() {
        return productDetails.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder
    {

        public View view;
        public TextView name;

        public TeamHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
