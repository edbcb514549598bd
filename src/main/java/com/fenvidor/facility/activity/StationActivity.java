/*
 * Makes the user pick a station before the main screen opens. onCreate reads the saved login and
 * requests the stations for its developer id. stationCallBack then fills the spinner with a
 * placeholder followed by the station names. The Next button saves the chosen station's id and
 * name to preferences, where later screens read them (the item request sends STATION_ID), then
 * opens MainActivity and finishes this screen.
 */
package com.fenvidor.facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.MainActivity;
import com.fenvidor.facility.R;
import com.fenvidor.facility.adapter.CustomSpinnerAdapter;
import com.fenvidor.facility.model.LoginModel;
import com.fenvidor.facility.model.StationListModel;
import com.fenvidor.facility.request.StationListRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class StationActivity extends AppCompatActivity {

    Spinner spStation;
    Button btnNext;

    StationListModel stationListModel;
    ArrayList<String> lstStations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station);

        spStation = (Spinner) findViewById(R.id.sp_station);
        btnNext = (Button) findViewById(R.id.btn_next);

        String data = PreferencesUtil.getFromPrefs(StationActivity.this,"response","");
        LoginModel loginModel = new Gson().fromJson(data,LoginModel.class);

        StationListRequest stationListRequest = new StationListRequest();
        stationCallBack.startProgressDialog("Please Wait.,","Loading.,");
        stationListRequest.getStations(loginModel.getDeveloperId(),stationCallBack);


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the placeholder, so only positions above it count; before the list
                // arrives the spinner has no adapter and no selection, so this check fails and the
                // warning shows.
                if (spStation.getSelectedItemPosition() >0){
                    // Spinner position p maps to station p-1 because of the placeholder; e.g.
                    // position 2 saves the entry at stationDetails index 1.
                    PreferencesUtil.saveToPrefs(StationActivity.this,
                            "STATION_ID",
                            stationListModel.getStationDetails().get(spStation.getSelectedItemPosition()-1).getStationId());

                    PreferencesUtil.saveToPrefs(StationActivity.this,
                            "STATION_NAME",
                            stationListModel.getStationDetails().get(spStation.getSelectedItemPosition()-1).getStationName());

                    Intent intent = new Intent(StationActivity.this,MainActivity.class);
                    startActivity(intent);
                    // Finishing here keeps Back from returning to station selection.
                    finish();
                }else {
                   new SweetAlertDialog(StationActivity.this,SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("select zone !!!")
                            .show();
                }
            }
        });



    }

    private BaseCallBack<JSONObject> stationCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject result) {
            System.out.println("stations list : " + result);
            stationListModel = new Gson().fromJson(result.toString(), StationListModel.class);

            // A failed answer has no station list: its reason is shown, as on the other screens.
            if (stationListModel.getStationDetails() == null) {
                new SweetAlertDialog(StationActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(stationListModel.getResponse())
                        .show();
                // Returning before an adapter is set leaves the spinner empty, so Next keeps
                // showing the warning.
                return;
            }
            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(StationActivity.this,getStationList(stationListModel));
            spStation.setAdapter(adapter);

        }
    };

    /**
     * Builds the spinner labels in the same order as getStationDetails, so each label's position
     * equals its station's index plus one.
     */
    ArrayList<String> getStationList(StationListModel stationListModel){
        ArrayList<String> lstName = new ArrayList<>();
        lstName.add("--SELECT ZONE--");
        for (StationListModel.StationDetail stationDetail : stationListModel.getStationDetails())
            lstName.add(stationDetail.getStationName());

        return lstName;
    }

    /**
     * Returns a fixed list in the same placeholder-first shape, holding four station names.
     */
    ArrayList<String> getDummyStations(){
        ArrayList<String> lstName = new ArrayList<>();
        lstName.add("--SELECT ZONE--");
        lstName.add("Station 2");
        lstName.add("Station 3");
        lstName.add("Station 4");
        lstName.add("Station 5");

        return lstName;
    }
}
