/*
 * Fetches employee details for a date and a shift at the station stored in shared preferences,
 * using a GET to get_employee_details, and hands the JSON reply to the callback.
 */
package com.fenvidor.facility.request;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.PreferencesUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class EmployeeRequest extends BaseRequest<JSONObject> {

    /**
     * Needed only to read preferences when getEmployees() builds its parameters.
     */
    private Context context;

    public EmployeeRequest(Context context) {
        this.context = context;
    }

    public void getEmployees(final String date, final String shiftId, final BaseCallBack<JSONObject> callBack) {
        // The station id is read from preferences on each call, so a newly stored station applies
        // to the next request; date and shiftId go out URL-encoded as curr_date and shift_id.
        super.get(getUrl(), callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .put("curr_date", date)
                .put("shift_id", shiftId)
                .put("station_id", PreferencesUtil.getFromPrefs(context,"STATION_ID",""))
                .build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<JSONObject>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/get_employee_details", getBaseUrl());

    }
}
