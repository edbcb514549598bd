/*
 * Lists the on-hold history for the id passed in the launching intent's "id" extra. onCreate sets
 * up the toolbar and a vertical list, then sends one request for that id. onHoldCallBack parses
 * the reply and either fills the list or shows an error that closes the screen when confirmed.
 */
package com.fenvidor.facility.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.adapter.OnHoldAdapter;
import com.fenvidor.facility.model.OnHoldModel;
import com.fenvidor.facility.request.OnHoldRequest;
import com.fenvidor.facility.util.BaseCallBack;

import org.json.JSONObject;

public class OnholdHistoryActivity extends AppCompatActivity {

    RecyclerView rv;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onhold_history);

        // A missing extra gives null, which is passed on to the request unchanged.
        id = getIntent().getStringExtra("id");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager ll = new LinearLayoutManager(OnholdHistoryActivity.this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(ll);

        OnHoldRequest onHoldRequest = new OnHoldRequest();
        onHoldRequest.getOnHold(id, onHoldCallBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id is the menu item id and shadows the intent id field.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private BaseCallBack<JSONObject> onHoldCallBack = new BaseCallBack<JSONObject>(OnholdHistoryActivity.this) {
        @Override
        public void onDataReady(JSONObject results) {
            System.out.println("res : " + results);
            OnHoldModel onHoldModel = new Gson().fromJson(results.toString(), OnHoldModel.class);

            // With status "1" but a null or empty history, no adapter is set, so the list stays
            // blank and no message is shown.
            if (onHoldModel.getStatus().equals("1")) {

                if (onHoldModel.getOnHoldHistory() != null
                        && onHoldModel.getOnHoldHistory().size() > 0) {
                    OnHoldAdapter onHoldAdapter = new OnHoldAdapter(onHoldModel.getOnHoldHistory(), OnholdHistoryActivity.this);
                    rv.setAdapter(onHoldAdapter);
                }
            } else {
                // Any status other than "1" shows the server's response text. Confirming the
                // dialog dismisses it and finishes the activity.
                new SweetAlertDialog(OnholdHistoryActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(onHoldModel.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                OnholdHistoryActivity.this.finish();
                            }
                        })
                        .show();
            }
        }
    };
}
