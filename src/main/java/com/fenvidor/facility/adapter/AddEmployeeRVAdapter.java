package com.fenvidor.facility.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvidor.facility.callbacks.EmpDepCallback;
import com.fenvidor.facility.model.AddEmployeeModel;

import java.util.ArrayList;

// TEMPORARY placeholder so the rest compiles; replaced by the real adapter.
public class AddEmployeeRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AddEmployeeRVAdapter(Context context, ArrayList<AddEmployeeModel> list, EmpDepCallback callback) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
