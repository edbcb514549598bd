/*
 * Shows the signed-in user's past item requests in a vertical list. onCreate reads the saved login
 * JSON, starts a progress dialog and asks for the list by user id. reqCallBack parses the answer
 * into RequestListModel and hands its rows to ReqListAdapter. Any status other than "1" shows the
 * server's message and closes the screen once the user confirms it.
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
import com.fenvidor.facility.adapter.ReqListAdapter;
import com.fenvidor.facility.model.LoginModel;
import com.fenvidor.facility.model.RequestListModel;
import com.fenvidor.facility.request.ReqListRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.PreferencesUtil;

import org.json.JSONObject;

public class RequestListActivity extends AppCompatActivity {

    RecyclerView rv;
    RequestListModel requestListModel;
    LoginModel loginModel;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_request_list);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        String data = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        loginModel = new Gson().fromJson(data, LoginModel.class);


        rv=(RecyclerView)findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        ReqListRequest reqListRequest=new ReqListRequest();
        reqCallBack.startProgressDialog("Please Wait.,","Loadin.,");
        // The user id from the saved login selects whose requests come back.
        reqListRequest.getReqList(loginModel.getUserId(),reqCallBack);

    }

    /**
     * Field initializers run before onCreate, so this callback already exists when the request is
     * started.
     */
    private BaseCallBack<JSONObject> reqCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject result) {
            System.out.println("task list : " + result);
            requestListModel = new Gson().fromJson(result.toString(), RequestListModel.class);

            if (requestListModel.getStatus().equals("1")) {
                // A successful answer with no list leaves the RecyclerView without an adapter, so
                // the screen stays open and empty.
                if (requestListModel.getRequestList()!=null){
                    ReqListAdapter adapter=new ReqListAdapter(requestListModel.getRequestList(),RequestListActivity.this);
                    rv.setAdapter(adapter);
                }
            }else {
                new SweetAlertDialog(RequestListActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(requestListModel.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Confirming the error closes the screen, since it has nothing to
                                // show.
                                sweetAlertDialog.dismissWithAnimation();
                               RequestListActivity.this.finish();
                            }
                        })
                        .show();
            }
        }
    };

    /**
     * The up arrow finishes the screen; the switch has no break, and the result comes from the
     * superclass either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
