/*
 * Lists stock requests by date. Tapping a row opens a dialog that lists that request's products.
 * onBindViewHolder sets the date and attaches a click handler that passes the row's RequestList
 * products to showProductDialog. showProductDialog builds an AlertDialog from a custom layout with
 * its own RecyclerView, driven by ProductRVAdapter, and a close icon that cancels the dialog. The
 * stored Context has to be one that can show dialogs, because both the dialog builder and the
 * inflater come from it.
 */
package com.fenvidor.facility.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.facility.R;
import com.fenvidor.facility.model.Products;
import com.fenvidor.facility.model.RequestList;

import java.util.List;

public class ReqListAdapter extends RecyclerView.Adapter<ReqListAdapter.TeamHolder> {

    /**
     * Shared with the caller; each row reads its date and product list from the entry at its
     * position.
     */
    List<RequestList> requestLists;
    Context context;

    public ReqListAdapter(List<RequestList> requestLists, Context context) {
        this.requestLists = requestLists;
        this.context = context;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reqlist_row_item, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        final RequestList reqList = requestLists.get(position);
        holder.date.setText(reqList.getRequest_date());

        // Uses the cached root view, so a tap anywhere on the row opens that request's products.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductDialog(reqList.getProducts());
            }
        });
    }

    @Override
    public int getItemCount() {
        return requestLists.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder {
        View view;
        TextView date;

        public TeamHolder(View itemView) {
            super(itemView);

            view = itemView;
            date = (TextView) view.findViewById(R.id.date);

        }
    }

    /**
     * Each call creates and shows a new dialog, so repeated taps can stack several dialogs. The
     * list is shown as given, and an empty list gives an empty dialog.
     */
    public void showProductDialog(List<Products> list)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the dialog attaches the view when it is built.
        View alertView = inflater.inflate(R.layout.dialog_product, null);
        alertDialog.setView(alertView);

        final RecyclerView recyclerView = (RecyclerView)alertView.findViewById(R.id.recyclerView);
        final ImageView closeButton = (ImageView) alertView.findViewById(R.id.close);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ProductRVAdapter recyclerViewAdapter = new ProductRVAdapter(context,list);
        recyclerView.setAdapter(recyclerViewAdapter);

        // create builds the dialog only after the whole view has been set up, so everything is in
        // place when show runs.
        final AlertDialog dialog = alertDialog.create();
        dialog.show();

        // The listener is set after show, but it still works because it captures the final dialog
        // reference.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }
}
