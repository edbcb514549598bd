/*
 * Lists missed report entries with the activity name and creation date. The assignee is shown only
 * when the logged-in employee's type is "fixed". On every bind it reads the saved login response
 * from preferences and parses it into a LoginModel with Gson to get that type. A tap opens
 * OpenTicketImageActivity only when the flag passed to the constructor is "1", and otherwise the
 * tap does nothing. The intent carries no extras, so the opened screen receives no details about
 * which entry was tapped.
 */
package com.fenvidor.facility.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.activity.OpenTicketImageActivity;
import com.fenvidor.facility.model.LoginModel;
import com.fenvidor.facility.model.MissedReportModel;
import com.fenvidor.facility.util.PreferencesUtil;

import java.util.List;

public class MissedReportAdapter extends RecyclerView.Adapter<MissedReportAdapter.TeamHolder> {


    List<MissedReportModel.MissedReportDetail> lstMissedReports;
    /**
     * Compared with "1" on each tap; any other value, including "0", leaves rows with no action.
     */
    String yesorno;
    /**
     * Replaced on every bind, so it always holds the latest saved login response.
     */
    LoginModel loginModel;
    Context context;

    public MissedReportAdapter(List<MissedReportModel.MissedReportDetail> lstMissedReports, String yesorno,Context context) {
        this.lstMissedReports = lstMissedReports;
        this.yesorno = yesorno;
        this.context=context;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.missed_row_item, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {

        // Reads the JSON stored under "response" in preferences. It falls back to an empty string
        // when that key has not been saved.
        String result = PreferencesUtil.getFromPrefs(context, "response", "");
        Gson gson = new Gson();
        loginModel = gson.fromJson(result, LoginModel.class);

        final MissedReportModel.MissedReportDetail missedReportModel = lstMissedReports.get(position);

        holder.taskName.setText(missedReportModel.getActivityName());
        holder.txtDate.setText(missedReportModel.getCreatedOn());
        // The comparison is case-sensitive, so only the exact text "fixed" shows the assignee. For
        // any other type the view is GONE, so it takes up no space.
        if (loginModel.getEmpType().equals("fixed")) {
            holder.txtName.setVisibility(View.VISIBLE);
            holder.txtName.setText(missedReportModel.getAssignedTo());
        } else {
            // A recycled row is reset here, so a hidden name does not reappear from a previous
            // bind.
            holder.txtName.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesorno.equals("1")) {
                    Intent intent = new Intent(holder.itemView.getContext(), OpenTicketImageActivity.class);
                    holder.itemView.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstMissedReports.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder {
        TextView taskName, txtDate, txtName;

        public TeamHolder(View itemView) {
            super(itemView);

            // The task name is read from a view whose id is person_name.
            taskName = (TextView) itemView.findViewById(R.id.person_name);
            txtDate = (TextView) itemView.findViewById(R.id.date);
            txtName = (TextView) itemView.findViewById(R.id.name);
        }
    }

}
