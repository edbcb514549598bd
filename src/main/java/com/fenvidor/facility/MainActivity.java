/*
 * Hosts the signed-in home screen, using the login response saved in preferences under "response".
 * onCreate parses that response with Gson, puts the user name in the drawer header and shows the
 * two material menu entries only when the employee type is "fixed". It then starts a shift
 * request, whose callback caches the raw JSON under "SHIFT_LIST", and places HomeFragment in the
 * content frame. Choosing a drawer item opens the matching activity, and logout deletes the saved
 * response before going back to the login screen.
 */
package com.fenvidor.facility;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenvidor.facility.activity.EmpDepActivity;
import com.fenvidor.facility.activity.EmpDepRIActivity;
import com.fenvidor.facility.activity.LoginActivity;
import com.fenvidor.facility.activity.MaterialIssueActivity;
import com.fenvidor.facility.activity.MaterialReceiptActivity;
import com.fenvidor.facility.activity.RequestListActivity;
import com.fenvidor.facility.activity.UserChangePassActivity;
import com.fenvidor.facility.fragment.HomeFragment;
import com.fenvidor.facility.model.LoginModel;
import com.fenvidor.facility.request.ShiftMasterRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.PreferencesUtil;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Filled in onCreate from the stored login response; later lines call its getters without a
     * null check, so a response must have been saved before this activity opens.
     */
    LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String prevValues = PreferencesUtil.getFromPrefs(getApplicationContext(),"response","");
        Gson gson = new Gson();
        loginModel = gson.fromJson(prevValues, LoginModel.class);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        setTitle("");

        //  navigation drawer
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar, and registering it as a drawer listener lets
        // it follow open and close events.
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        //  navigation view
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Menu nav_menu = navigationView.getMenu();
        // The comparison is exact and case-sensitive, so any employee type other than "fixed"
        // hides both material entries.
        if(loginModel.getEmpType().equals("fixed")){
            nav_menu.findItem(R.id.nav_matReq).setVisible(true);
            nav_menu.findItem(R.id.nav_matIssue).setVisible(true);
        }else{
            nav_menu.findItem(R.id.nav_matReq).setVisible(false);
            nav_menu.findItem(R.id.nav_matIssue).setVisible(false);
        }

        // Index 0 is the first header view inflated into the navigation view.
        View header = navigationView.getHeaderView(0);
        ImageView imageView = (ImageView)header.findViewById(R.id.nav_header_imageView);
        TextView nameTxt = (TextView)header.findViewById(R.id.nav_header_textView);
        nameTxt.setText(loginModel.getUserName());

        // The result comes back through shiftCallBack, which stores it in preferences rather than
        // using it on this screen.
        new ShiftMasterRequest().getShift(shiftCallBack);
        gotoHomePage();
    }

    // go to Home Page
    void gotoHomePage(){
        // replace swaps out whatever fragment is already in content_frame, and the transaction is
        // not added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,new HomeFragment()).commit();
    }

    // Options Item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button closes this activity; the superclass result is returned either
        // way.
        if(item.getItemId() == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    // List Item selected
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each case starts one activity, and an id with no case only closes the drawer.
        switch (item.getItemId()){
            case R.id.nav_reqList:
                startActivity(new Intent(MainActivity.this, RequestListActivity.class));
                break;

            case R.id.nav_reqItem:
                startActivity(new Intent(MainActivity.this, EmpDepRIActivity.class));
                break;

            case R.id.nav_matReq:
                startActivity(new Intent(MainActivity.this, MaterialReceiptActivity.class));
                break;

            case R.id.nav_matIssue:
                // Opened from the menu with type "default" and "0" for both rid and sid.
                // AddProductActivity instead returns to MaterialIssueActivity with type "show" and
                // its collected items.
                Intent in = new Intent(MainActivity.this, MaterialIssueActivity.class);
                in.putExtra("type","default");
                in.putExtra("rid","0");
                in.putExtra("sid","0");
                startActivity(in);
                break;

            case R.id.change_pass:
                startActivity(new Intent(MainActivity.this, UserChangePassActivity.class));
                break;

            case R.id.nav_empDep:
                startActivity(new Intent(MainActivity.this, EmpDepActivity.class));
                break;

            case R.id.nav_logout:
                System.out.println("logout");
                Toast.makeText(getApplicationContext(),"Logged out successfully",
                        Toast.LENGTH_SHORT).show();

                // Deleting "response" removes the login data this activity reads in onCreate, and
                // finish keeps the user from navigating back here.
                PreferencesUtil.removePrefs(MainActivity.this, "response");
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
                break;
        }

        // Runs after every item, logout included, so the drawer never stays open after a choice.
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Each shift response overwrites the earlier "SHIFT_LIST" value with the whole JSON text.
     */
    private BaseCallBack<JSONObject> shiftCallBack = new BaseCallBack<JSONObject>(MainActivity.this) {
        @Override
        public void onDataReady(JSONObject data) {
            System.out.println("shift list res : " + data);
            PreferencesUtil.saveToPrefs(MainActivity.this,"SHIFT_LIST", data.toString());
        }
    };

}
