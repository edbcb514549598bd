/*
 * Shows the home dashboard as a two-column grid and turns a position reported by the dashboard
 * adapter into the launch of a screen. onCreateView builds the RecyclerView with a grid layout, an
 * offset decoration and a DashBoardAdapter that receives this fragment as its HomeRedirect.
 * redirect then maps each position from 0 to 5 to one activity. The mapping is purely positional,
 * so the adapter's item order and these switch cases must change together.
 */
package com.fenvidor.facility.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.facility.R;
import com.fenvidor.facility.activity.AttendanceActivity;
import com.fenvidor.facility.activity.MissedReportActivity;
import com.fenvidor.facility.activity.OpenTicketActivity;
import com.fenvidor.facility.activity.RaiseTicketActivity;
import com.fenvidor.facility.activity.StoreIndentActivity;
import com.fenvidor.facility.activity.TaskActivity;
import com.fenvidor.facility.adapter.DashBoardAdapter;
import com.fenvidor.facility.callbacks.HomeRedirect;
import com.fenvidor.facility.util.ItemOffsetDecoration;

public class HomeFragment extends Fragment implements HomeRedirect {

    RecyclerView rvDashboard;

    /**
     * Public no-argument constructor, which Android needs when it recreates the fragment.
     */
    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View objView = inflater.inflate(R.layout.fragment_home, container, false);

        rvDashboard = objView.findViewById(R.id.rv_dashboard);
        rvDashboard.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);
        rvDashboard.addItemDecoration(itemOffsetDecoration);

        DashBoardAdapter objAdapter = new DashBoardAdapter(this);
        rvDashboard.setAdapter(objAdapter);

        return objView;
    }

    @Override
    public void redirect(int position) {

        // Any position outside 0 to 5 matches no case, and nothing happens.
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), AttendanceActivity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), TaskActivity.class));
                break;
            case 2:
                Intent intent = new Intent(getActivity(), StoreIndentActivity.class);
                // Only the store indent screen gets extras: type is set to "default" and rid to
                // "0", both passed as strings.
                intent.putExtra("type", "default");
                intent.putExtra("rid", "0");
                startActivity(intent);
                break;
            case 3:
                startActivity(new Intent(getActivity(), MissedReportActivity.class));
                break;
            case 4:
                startActivity(new Intent(getActivity(), RaiseTicketActivity.class));
                break;
            case 5:
                startActivity(new Intent(getActivity(), OpenTicketActivity.class));
                break;
        }
    }
}
