/*
 * Shows the open tickets for the station id stored in preferences. onCreate only prepares the
 * toolbar and a vertical list. The request is sent from onResume, so the list is fetched again
 * every time the screen comes back to the foreground. openTicketCallBack then sets the list's
 * adapter from each reply.
 */
package com.fenvidor.facility.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.adapter.OpenTicketAdapter;
import com.fenvidor.facility.model.OpenTicketModel;
import com.fenvidor.facility.request.OpenTicketRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.PreferencesUtil;

import org.json.JSONObject;

public class OpenTicketActivity extends AppCompatActivity {

    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_ticket);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager ll = new LinearLayoutManager(OpenTicketActivity.this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(ll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so rv already has its layout manager when the reply
        // arrives.
        OpenTicketRequest openTicketRequest = new OpenTicketRequest();
        openTicketRequest.getOpenTickets(PreferencesUtil.getFromPrefs(getApplicationContext(), "STATION_ID", ""), openTicketCallBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * No status field is read here; only the ticket list decides what is shown. A non-empty list
     * is given to the adapter with the flag "1".
     */
    private BaseCallBack<JSONObject> openTicketCallBack = new BaseCallBack<JSONObject>(OpenTicketActivity.this) {
        @Override
        public void onDataReady(JSONObject results) {
            System.out.println("missed report res : " + results);
            OpenTicketModel openTicketModel = new Gson().fromJson(results.toString(), OpenTicketModel.class);

            // A null or empty list clears the tickets shown before, if any.
            if (openTicketModel.getOpenTickets() != null
                    && openTicketModel.getOpenTickets().size() > 0) {
                OpenTicketAdapter openTicketAdapter = new OpenTicketAdapter(openTicketModel.getOpenTickets(),
                        "1");
                rv.setAdapter(openTicketAdapter);
            } else {
                rv.setAdapter(null);
            }
        }
    };
}
