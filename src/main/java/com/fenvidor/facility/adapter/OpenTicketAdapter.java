/*
 * Lists open tickets, showing fault category and type, request and expected dates, request id,
 * assignee, status and description for each OpenTickets entry. When the constructor flag is "1",
 * tapping a row opens OpenTicketImageActivity with that ticket's ids, description and status as
 * intent extras. Otherwise rows are display-only. onBindViewHolder fills the labelled text views
 * and attaches the tap handler that reads the ticket captured for that row.
 */
package com.fenvidor.facility.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.facility.R;
import com.fenvidor.facility.activity.OpenTicketImageActivity;
import com.fenvidor.facility.model.OpenTickets;

import java.util.List;

public class OpenTicketAdapter extends RecyclerView.Adapter<OpenTicketAdapter.TeamHolder> {


    List<OpenTickets> lstOpenTickets;
    /**
     * Must be non-null, because equals is called on it for every tap. Only "1" enables navigation.
     */
    String yesorno;

    public OpenTicketAdapter(List<OpenTickets> lstOpenTickets, String yesorno) {
        this.lstOpenTickets = lstOpenTickets;
        this.yesorno=yesorno;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ot_row_item, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        final OpenTickets openTicket = lstOpenTickets.get(position);
        holder.fault_name.setText(openTicket.getFault_category());
        holder.fault_type.setText(openTicket.getFault_type());
        // Each field gets a fixed label, so a request id of 42 shows as "Request Id - 42".
        holder.date.setText("Request Date : "+openTicket.getReq_date());
        holder.reqId.setText("Request Id - "+openTicket.getRequest_id());
        holder.assigned_to.setText("Assigned To : "+openTicket.getAssign_to());
        holder.ex_date.setText("Expected Date : "+openTicket.getExpected_date());
        // Status is shown without a label, unlike the other fields, and the same value is also
        // passed to the detail screen.
        holder.status.setText(openTicket.getStatus());
        holder.desc.setText("Desc : "+openTicket.getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticket captured here is the one bound to this row, so the extras always
                // describe the tapped row.
                if (yesorno.equals("1")) {
                    Intent intent = new Intent(holder.itemView.getContext(), OpenTicketImageActivity.class);
                    // The reqid and id extras both carry getId, so the receiving screen can read
                    // either key and get the same value.
                    intent.putExtra("reqid",openTicket.getId());
                    // requestid carries the displayed request id, which is separate from the
                    // internal id passed under reqid and id.
                    intent.putExtra("requestid",openTicket.getRequest_id());
                    intent.putExtra("desc",openTicket.getDescription());
                    intent.putExtra("status",openTicket.getStatus());
                    intent.putExtra("id",openTicket.getId());
                    holder.itemView.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstOpenTickets.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder {
        TextView fault_name,fault_type, date, reqId,assigned_to,ex_date,status,desc;

        public TeamHolder(View itemView) {
            super(itemView);

            fault_name = (TextView) itemView.findViewById(R.id.fault_name);
            fault_type = (TextView) itemView.findViewById(R.id.fault_type);
            date = (TextView) itemView.findViewById(R.id.date);
            reqId = (TextView) itemView.findViewById(R.id.reqId);
            assigned_to = (TextView) itemView.findViewById(R.id.assigned_to);
            ex_date = (TextView) itemView.findViewById(R.id.ex_date);
            status = (TextView) itemView.findViewById(R.id.status);
            desc = (TextView) itemView.findViewById(R.id.desc);
        }
    }
}
