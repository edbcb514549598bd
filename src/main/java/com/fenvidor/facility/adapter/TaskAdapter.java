/*
 * Shows task details as rows, each with an activity name and a creation date, and reports a tapped
 * row's index through a HomeRedirect callback. The adapter reads the list it got at construction
 * on every bind and on every count. The caller therefore owns that list and must notify the
 * adapter after changing it.
 */
package com.fenvidor.facility.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.facility.R;
import com.fenvidor.facility.callbacks.HomeRedirect;
import com.fenvidor.facility.model.TaskModel;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TeamHolder> {

    List<TaskModel.TaskDetail> lstTasks;
    HomeRedirect callback;

    public TaskAdapter(List<TaskModel.TaskDetail> lstTasks, HomeRedirect callback) {
        this.lstTasks = lstTasks;
        this.callback = callback;
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View groupView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_row_item, parent, false);
        return new TeamHolder(groupView);
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, final int position) {

        // The position indexes lstTasks directly; rows and entries are one-to-one because
        // getItemCount returns the list's size.
        TaskModel.TaskDetail objItem = lstTasks.get(position);
        holder.taskName.setText(objItem.getActivityName());
        holder.txtDate.setText(objItem.getCreatedOn());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the position from bind time, so the callback gets the
                // index into lstTasks that this row had when it was last bound.
                callback.redirect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstTasks.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder {
        TextView taskName, txtDate;

        public TeamHolder(View itemView) {
            super(itemView);
            taskName = itemView.findViewById(R.id.person_name);
            txtDate = itemView.findViewById(R.id.date);
        }
    }
}
