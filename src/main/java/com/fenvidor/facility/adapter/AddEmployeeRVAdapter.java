/*
 * Lists roster rows for assigning work and passes every change up through EmpDepCallback instead
 * of editing the rows itself. The constructor fetches the employee list. Until it arrives
 * getItemCount reports zero, so no row or spinner is built before employees and employeeNames are
 * set. Each bind fills the labels from an AddEmployeeModel, resets both spinners to their prompt
 * and maps a pick at spinner position p to employee p - 1. The row's additional employees are
 * rebuilt as child views, and each close icon reports its row and child index.
 */
package com.fenvidor.facility.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.callbacks.EmpDepCallback;
import com.fenvidor.facility.model.AddEmployeeModel;
import com.fenvidor.facility.model.AssignEmployeeModel;
import com.fenvidor.facility.request.AssignEmployeeRequest;
import com.fenvidor.facility.util.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Roster rows with a spinner to reassign the row, a spinner to add an additional employee and the
 * additional employees with a close icon each. Rows show once the employee list has loaded.
 */
public class AddEmployeeRVAdapter extends RecyclerView.Adapter<AddEmployeeRVAdapter.TeamHolder> {

    Context context;
    /**
     * Rows to display, supplied by the caller; this adapter only reads them through getters.
     */
    ArrayList<AddEmployeeModel> addEmployeeModels;
    EmpDepCallback empDepCallback;
    /**
     * Employee list from the server. This field and employeeNames stay null until a reply with
     * employee details arrives, and the rows depend on both.
     */
    List<AssignEmployeeModel.AssignEmployeeDetail> employees;
    ArrayList<String> employeeNames;

    public AddEmployeeRVAdapter(Context context, ArrayList<AddEmployeeModel> addEmployeeModels, EmpDepCallback empDepCallback) {
        this.context = context;
        this.addEmployeeModels = addEmployeeModels;
        this.empDepCallback = empDepCallback;
        // The employee choices load once; the rows bind when they arrive.
        new AssignEmployeeRequest().getEmployees(new BaseCallBack<JSONObject>((Activity) context) {
            @Override
            public void onDataReady(JSONObject response) {
                AssignEmployeeModel model = new Gson().fromJson(response.toString(), AssignEmployeeModel.class);
                // A reply without employee details leaves both fields null, so the list stays
                // empty.
                if (model.getEmployeeDetails() != null) {
                    employees = model.getEmployeeDetails();
                    employeeNames = model.getSpinnerEmployee(employees);
                    // getItemCount now returns the roster size, so this refresh creates the rows.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_assign_employee, parent, false);
        TeamHolder holder = new TeamHolder(view);
        // Each row gets its own two adapters over the shared employeeNames list, which is already
        // set because rows exist only after the load.
        holder.assignSpinner.setAdapter(new CustomSpinnerAdapter(context, employeeNames));
        holder.addSpinner.setAdapter(new CustomSpinnerAdapter(context, employeeNames));
        return holder;
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        AddEmployeeModel model = addEmployeeModels.get(position);
        holder.roasterEmp.setText(model.getRoasteEmp());
        // Attendance "on" reads as Present; any other value, including null, reads as Absent.
        holder.attendance.setText("on".equals(model.getAttendance()) ? "Present" : "Absent");
        holder.shift.setText(model.getShift());
        holder.zone.setText(model.getZone());
        holder.assEmp.setText("Assigned : " + model.getAssEmp());
        // The assigned label and the multiple-task marker appear only when their flags are set.
        holder.assEmp.setVisibility(model.isShow() ? View.VISIBLE : View.GONE);
        holder.multipleTask.setVisibility(model.isMultiple_task() ? View.VISIBLE : View.GONE);

        // Both spinners are pickers: they go back to the prompt on every bind, and the prompt
        // (position 0, also fired on layout) does nothing.
        holder.assignSpinner.setSelection(0);
        holder.assignSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {
                if (p > 0) {
                    // For example, picking position 3 reports the third employee's name and id
                    // together with this row's position.
                    empDepCallback.assignEmp(employees.get(p - 1).getEmpName(), employees.get(p - 1).getEmpId(), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        holder.addSpinner.setSelection(0);
        holder.addSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {
                if (p > 0) {
                    // Same mapping as the assign spinner, but reported through assignEmpList to
                    // add an extra employee.
                    empDepCallback.assignEmpList(employees.get(p - 1).getEmpName(), employees.get(p - 1).getEmpId(), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Child views are cleared first because holders are reused, so a row never keeps another
        // row's extra employees.
        holder.addlLayout.removeAllViews();
        if (model.getAddl_employees() != null) {
            for (int i = 0; i < model.getAddl_employees().size(); i++) {
                View child = LayoutInflater.from(context).inflate(R.layout.list_item_addl_employee, holder.addlLayout, false);
                ((TextView) child.findViewById(R.id.name)).setText(model.getAddl_employees().get(i).getEmpName());
                // The loop index is copied into a final local so that each close icon reports its
                // own child.
                final int childIndex = i;
                child.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        empDepCallback.removeEmp(position, childIndex);
                    }
                });
                holder.addlLayout.addView(child);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until the employee list has loaded, then one row per roster entry.
        return employees == null ? 0 : addEmployeeModels.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder
    {

        public View view;
        public TextView roasterEmp, attendance, shift, zone, assEmp, multipleTask;
        Spinner assignSpinner, addSpinner;
        LinearLayout addlLayout;

        public TeamHolder(View itemView) {
            super(itemView);
            view = itemView;
            roasterEmp = (TextView) view.findViewById(R.id.roasterEmp);
            attendance = (TextView) view.findViewById(R.id.attendance);
            shift = (TextView) view.findViewById(R.id.shift);
            zone = (TextView) view.findViewById(R.id.zone);
            assEmp = (TextView) view.findViewById(R.id.assEmp);
            multipleTask = (TextView) view.findViewById(R.id.multipleTask);
            assignSpinner = (Spinner) view.findViewById(R.id.assignSpinner);
            addSpinner = (Spinner) view.findViewById(R.id.addSpinner);
            addlLayout = (LinearLayout) view.findViewById(R.id.addlLayout);
        }
    }
}
