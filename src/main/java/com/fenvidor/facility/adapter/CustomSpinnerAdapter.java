/*
 * Backs a spinner whose options are plain strings, building each closed and dropdown label as a
 * new TextView in code rather than from a layout. The first entry is shown as a grey hint in the
 * closed spinner with its hyphens removed, and every other entry is shown in black. In the open
 * dropdown, every entry, the hint included, appears unchanged in black with padding. getCount,
 * getItem and getItemId all index into the same list.
 */
package com.fenvidor.facility.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fenvidor.facility.R;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private final Context activity;
    /**
     * Indexed by spinner position, so entry 0 is always treated as the hint in the closed view.
     */
    private ArrayList<String> items;

    public CustomSpinnerAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        activity = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, because the entries carry no identifiers of their own.
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A fresh view is created on every call, and convertView is not reused.
        TextView label = new TextView(activity);

        label.setPadding(10, 10, 10, 10);
        label.setTextSize(16);
        label.setGravity(Gravity.START);
        label.setText(items.get(position));
        label.setTextColor(Color.parseColor("#000000"));


        return label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = new TextView(activity);
        label.setGravity(Gravity.START);
        label.setTextSize(16);
        // Puts an expand arrow at the end of the closed label to show that the label opens a list.
        label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_black_24dp, 0);
        // The first entry acts as a greyed-out hint
        if (position == 0) {
            label.setTextColor(Color.parseColor("#797979"));
            // Strips every hyphen, so an entry "-- Select --" is shown as " Select ".
            label.setText(items.get(position).replace("-", ""));

        } else {
            label.setTextColor(Color.parseColor("#000000"));
            label.setText(items.get(position));
        }

        return label;
    }

}
