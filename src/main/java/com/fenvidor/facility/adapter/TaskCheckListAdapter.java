/*
 * Lists check-list items as rows that hold a name and a Switch, and reports each tap as the row's
 * position plus the Switch's new state through a CheckListCallBack. Binding only reads the item's
 * stored flag and never writes to the item. The callback's owner must therefore update the list,
 * or a rebound or recycled row will show the old state again.
 */
package com.fenvidor.facility.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.fenvidor.facility.R;
import com.fenvidor.facility.callbacks.CheckListCallBack;
import com.fenvidor.facility.model.TaskCheckListModel;

import java.util.List;

public class TaskCheckListAdapter extends RecyclerView.Adapter<TaskCheckListAdapter.TeamHolder> {

    List<TaskCheckListModel.TaskCheckListDetail> lstCheckList;
    CheckListCallBack callBack;

    public TaskCheckListAdapter(List<TaskCheckListModel.TaskCheckListDetail> lstCheckList, CheckListCallBack callBack) {
        this.lstCheckList = lstCheckList;
        this.callBack = callBack;
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View groupView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendance_row_item, parent, false);
        return new TeamHolder(groupView);
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, final int position) {

        final TaskCheckListModel.TaskCheckListDetail objItem = lstCheckList.get(position);
        holder.checkListName.setText(objItem.getCheck_list_name());

        // Both states are set explicitly on every bind, because a recycled holder would otherwise
        // keep the previous row's switch state.
        if (objItem.getChecked()) {
            holder.toggle.setChecked(true);
        } else {
            holder.toggle.setChecked(false);
        }

        //Disable switch drag
        holder.toggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for ACTION_MOVE consumes drag movement, while down and up
                // events still reach the Switch, so a plain tap still toggles it and fires the
                // click listener below.
                int action = event.getActionMasked();
                return action == MotionEvent.ACTION_MOVE;
            }
        });

        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Switch objV = (Switch) v;
                // The click runs after the Switch has toggled itself, so isChecked already gives
                // the new state that the callback receives.
                callBack.checkListChange(position, objV.isChecked());
            }
        });

    }

    @Override
    public int getItemCount() {
        return lstCheckList.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder {
        TextView checkListName;
        Switch toggle;

        public TeamHolder(View itemView) {
            super(itemView);
            checkListName = itemView.findViewById(R.id.person_name);
            toggle = itemView.findViewById(R.id.togglebutton);
        }
    }
}
