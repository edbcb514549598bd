/*
 * Describes one dashboard tile as a label, a drawable resource id and a colour string, and builds
 * the fixed list of home tiles. getHomeIcons creates a new list on each call, so a caller can
 * change it without affecting later calls.
 */
package com.fenvidor.facility.model;

import com.fenvidor.facility.R;

import java.util.ArrayList;
import java.util.List;

public class HomeModel {

    private String IconName;
    private int Icon;
    private String IconColor;

    public HomeModel() {
    }

    /**
     * This constructor is package-private, so only code in this package, such as getHomeIcons,
     * builds a fully set tile in one step; other code uses the no-argument constructor and
     * setters.
     */
    HomeModel(String iName, int iImage, String iColor) {
        IconName = iName;
        Icon = iImage;
        IconColor = iColor;
    }

    public String getIconName() {
        return IconName;
    }

    public void setIconName(String iconName) {
        IconName = iconName;
    }

    public int getIcon() {
        return Icon;
    }

    public void setIcon(int icon) {
        Icon = icon;
    }

    public String getIconColor() {
        return IconColor;
    }

    public void setIconColor(String iconColor) {
        IconColor = iconColor;
    }

    public List<HomeModel> getHomeIcons() {
        List<HomeModel> lstIcons = new ArrayList<>();

        HomeModel attend = new HomeModel("ATTENDANCE", R.drawable.ic_attendance, "#BDB76B");
        HomeModel tasks = new HomeModel("TASKS", R.drawable.ic_tasks, "#800080");
        HomeModel storeindent = new HomeModel("STORE INDENT", R.drawable.ic_shift_handover, "#228B22");
        HomeModel missedreport = new HomeModel("MISSED REPORT", R.drawable.ic_missed, "#FF4500");
        HomeModel raiseticket = new HomeModel("RAISE TICKETS", R.drawable.ic_raise_document, "#FF9933");
        HomeModel openticket = new HomeModel("OPEN TICKETS", R.drawable.ic_open_ticket, "#800080");
        new HomeModel("MATERIAL RECEIPT", R.drawable.ic_material_receipt, "#9400D3");
        new HomeModel("STORE REQUEST", R.drawable.ic_store_request, "#BDB76B");

        // The add order fixes the positions: ATTENDANCE 0, TASKS 1, STORE INDENT 2, MISSED REPORT
        // 3, RAISE TICKETS 4, OPEN TICKETS 5. Any caller that maps a position to an action depends
        // on this order.
        lstIcons.add(attend);
        lstIcons.add(tasks);
        lstIcons.add(storeindent);
        lstIcons.add(missedreport);
        lstIcons.add(raiseticket);
        lstIcons.add(openticket);
        return lstIcons;
    }
}
