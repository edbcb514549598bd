/*
 * Lists employees with a switch that marks each one present or absent. Every change is reported to
 * an AttendanceCallBack as a row index plus the new state, and the adapter itself does not write
 * to the employee data. onBindViewHolder sets the switch from each EmployeeDetail's attendance
 * flag. It then attaches a touch filter and a click handler, so the switch reacts only to a tap
 * and the callback receives the value shown after the tap.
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
import com.fenvidor.facility.callbacks.AttendanceCallBack;
import com.fenvidor.facility.model.Employee;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.TeamHolder> {

    /**
     * Receives every toggle; the owner has to update the matching EmployeeDetail itself if a later
     * rebind should keep the new state.
     */
    AttendanceCallBack attendanceCallBack;
    List<Employee.EmployeeDetail> employees;

    public AttendanceAdapter(List<Employee.EmployeeDetail> employees, AttendanceCallBack attendanceCallBack) {
        this.employees = employees;
        this.attendanceCallBack = attendanceCallBack;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_row_item, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        Employee.EmployeeDetail employeeDetail = employees.get(position);
        holder.person_name.setText(employeeDetail.getEmpName());
        // Both branches set the state explicitly, because a recycled holder would otherwise keep
        // the previous employee's switch position.
        if (employeeDetail.getAttend())
        {
            holder.togglebutton.setChecked(true);
        }
        else {
            holder.togglebutton.setChecked(false);
        }


        // Swallow drag gestures so the switch only toggles on a tap
        holder.togglebutton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes only move events, so down and up events still reach the
                // switch and a tap toggles it normally.
                return event.getActionMasked() == MotionEvent.ACTION_MOVE;
            }
        });

        holder.togglebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A switch updates its checked state before it calls the click listener, so
                // isChecked here is the value the user just chose.
                Switch aSwitch = (Switch) v;
                // Passes the bind-time position, which matches the list index as long as rows are
                // not reordered without a rebind.
                attendanceCallBack.attendanceChange(position,aSwitch.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return employees.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder
    {
        TextView person_name;
        Switch togglebutton;

        public TeamHolder(View itemView) {
            super(itemView);
            person_name= (TextView) itemView.findViewById(R.id.person_name);
            togglebutton=(Switch)itemView.findViewById(R.id.togglebutton);
        }
    }
}
