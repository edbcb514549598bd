/*
 * Builds the home screen's icon grid from the fixed set that HomeModel.getHomeIcons returns. Each
 * cell shows an icon name and a drawable tinted with a color string. A tap passes the cell's
 * position to HomeRedirect, which decides which screen to open. The adapter keeps no other state,
 * so the order of the icon list is the only link between a tapped cell and the screen it leads to.
 */
package com.fenvidor.facility.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.facility.R;
import com.fenvidor.facility.callbacks.HomeRedirect;
import com.fenvidor.facility.model.HomeModel;

import java.util.ArrayList;
import java.util.List;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.TeamHolder> {

    /**
     * The empty list from the initializer is replaced in the constructor and serves only as a
     * default.
     */
    List<HomeModel> lstHomeIcons = new ArrayList<>();
    HomeRedirect homeRedirect;

    public DashBoardAdapter(HomeRedirect homeRedirect) {
        // The icon set comes from the model and not from the caller, so changing the grid means
        // changing HomeModel.
        this.lstHomeIcons = new HomeModel().getHomeIcons();
        this.homeRedirect= homeRedirect;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_grid_item, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        final HomeModel homeModel = lstHomeIcons.get(position);
        holder.lbl_icon_name.setText(homeModel.getIconName());
        holder.img_icon.setImageDrawable(ContextCompat.getDrawable(holder.img_icon.getContext(),homeModel.getIcon()));
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // color such as "#FF0000".
        holder.img_icon.setColorFilter(Color.parseColor(homeModel.getIconColor()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is reported, so HomeRedirect has to map positions in the same
                // order as getHomeIcons.
                homeRedirect.redirect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstHomeIcons.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder
    {
        TextView lbl_icon_name;
        ImageView img_icon;

        public TeamHolder(View itemView) {
            super(itemView);
            lbl_icon_name=(TextView)itemView.findViewById(R.id.lbl_icon_name);
            img_icon=(ImageView)itemView.findViewById(R.id.img_icon);

        }
    }
}
