/*
 * Exercises the app's helpers and request classes directly, without going through screens. The
 * multipart test passes a progress listener into the entity and compares the last count it reports
 * with the bytes actually written. The list test parses small JSON samples with Gson and checks
 * that each spinner helper puts its prompt ahead of the names. The request test starts the local
 * backend and fires a log-in and a task-detail request together. It then runs the main looper
 * until both callbacks have delivered.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvidor.facility.model.AssignEmployeeModel;
import com.fenvidor.facility.model.FaultMaster;
import com.fenvidor.facility.model.HomeModel;
import com.fenvidor.facility.request.GetTaskDetailRequest;
import com.fenvidor.facility.request.LoginRequest;
import com.fenvidor.facility.util.AndroidMultiPartEntity;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.FacilityApplication;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import backend.FacilityBackend;

/** Job 22: public calls with logic of their own. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    @Test
    public void multipartByteCountReachesTheBodyLength() throws Exception {
        // Receives each byte count the entity reports. Only the last value matters, because it
        // must equal the full body length.
        AtomicLong last = new AtomicLong();
        AndroidMultiPartEntity entity = new AndroidMultiPartEntity(last::set);
        entity.addPart("ticket_id", new StringBody("1", ContentType.TEXT_PLAIN));
        entity.addPart("image", new ByteArrayBody(new byte[5000], "ticket.jpg"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        // The output holds part headers and boundaries on top of the 5000 image bytes, so it is
        // strictly larger.
        assertTrue(out.size() > 5000);
        assertEquals(out.size(), last.get());
    }

    @Test
    public void listHelpersPutThePromptFirst() {
        // Gson parses leniently by default, which is why it accepts the unquoted keys and values
        // and the single-quoted name.
        FaultMaster faults = new Gson().fromJson("{FaultNames:[{fault_name:Electrical,FaultTypes:[{fault_type:Lighting},"
                + "{fault_type:'Power socket'}]},{fault_name:Civil}]}", FaultMaster.class);
        assertEquals(Arrays.asList("-- SELECT FAULT NAME --", "Electrical", "Civil"), faults.getFaultNameList(faults.getFaultNames()));
        assertEquals(Arrays.asList("-- SELECT FAULT TYPE --", "Lighting", "Power socket"),
                faults.getFaultTypeList(faults.getFaultNames().get(0).getFaultTypes()));
        // Civil carries no FaultTypes key at all, and the helper still returns the prompt alone.
        assertEquals(Arrays.asList("-- SELECT FAULT TYPE --"), faults.getFaultTypeList(faults.getFaultNames().get(1).getFaultTypes()));
        AssignEmployeeModel employees = new Gson().fromJson("{EmployeeDetails:[{empName:'Anita Das'},{empName:'Mohan Lal'}]}",
                AssignEmployeeModel.class);
        assertEquals(Arrays.asList("--ASSIGN TO--", "Anita Das", "Mohan Lal"), employees.getSpinnerEmployee(employees.getEmployeeDetails()));
        // The tile tests rely on this order when they tap by position: 2 is store indent, 4 is
        // raise tickets and 5 is open tickets.
        List<String> tiles = new HomeModel().getHomeIcons().stream().map(HomeModel::getIconName).collect(Collectors.toList());
        assertEquals(Arrays.asList("ATTENDANCE", "TASKS", "STORE INDENT", "MISSED REPORT", "RAISE TICKETS", "OPEN TICKETS"), tiles);
    }

    @Test
    public void formUpdateAndSubmittedTaskCallsReachTheStandIn() throws Exception {
        FacilityBackend backend = TestSupport.startBackend();
        // The finally block stops the backend even when an assertion or a timeout fails, which
        // frees its port for later tests.
        try {
            AtomicReference<String> login = new AtomicReference<>();
            new LoginRequest().update(FacilityApplication.getInstance().getBackendUrl() + "/app_login", new BaseCallBack<String>() {
                @Override
                public void onDataReady(String data) {
                    login.set(data);
                }
            }, new HashMap<>(ImmutableMap.of("username", "ravi", "password", "Ravi@123")));
            AtomicReference<JSONObject> task = new AtomicReference<>();
            new GetTaskDetailRequest().getTaskDetails("5", new BaseCallBack<JSONObject>() {
                @Override
                public void onDataReady(JSONObject data) {
                    task.set(data);
                }
            });
            // Both requests are in flight at the same time. The loop runs the main looper until
            // each callback has stored its answer.
            TestSupport.waitUntil(() -> login.get() != null && task.get() != null);
            assertEquals("Ravi Kumar", new JSONObject(login.get()).getString("UserName"));
            assertEquals("1", task.get().getString("Status"));
            JSONArray items = task.get().getJSONArray("CheckList");
            // Each checklist entry carries a boolean checked flag. For task 5 the second entry
            // comes back ticked and the third does not.
            assertTrue(items.getJSONObject(1).getBoolean("checked"));
            assertFalse(items.getJSONObject(2).getBoolean("checked"));
        } finally {
            backend.stop();
        }
    }
}
