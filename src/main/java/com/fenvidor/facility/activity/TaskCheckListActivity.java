/*
 * Loads one task's checklist, lets the user toggle each item and sends the states back. onCreate
 * starts the fetch with the task and checklist ids from the intent. checkListCallBack stores the
 * parsed items in lstCheckList and builds the adapter over that list, passing this activity as its
 * CheckListCallBack. checkListChange writes each new state into the same list, so the submit
 * button reads the current choices from it when it builds the JSON body for
 * SubmitCheckListRequest. submitCallBack then shows the outcome.
 */
package com.fenvidor.facility.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.adapter.TaskCheckListAdapter;
import com.fenvidor.facility.callbacks.CheckListCallBack;
import com.fenvidor.facility.model.TaskCheckListModel;
import com.fenvidor.facility.request.SubmitCheckListRequest;
import com.fenvidor.facility.request.TaskCheckListRequest;
import com.fenvidor.facility.util.BaseCallBack;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the checklist of the task given by the extras "task_id" and "check_list_id", one switch
 * per item, and sends the state of every item.
 */
public class TaskCheckListActivity extends AppCompatActivity implements CheckListCallBack {

    RecyclerView rv;
    Button btnSubmit;
    /**
     * Ids from the "task_id" and "check_list_id" extras; they are used for the fetch and sent
     * again with the submission.
     */
    String taskID, checkListId;
    /**
     * Checklist items shared with the adapter. The list is null until a fetch succeeds and is then
     * updated in place by checkListChange.
     */
    List<TaskCheckListModel.TaskCheckListDetail> lstCheckList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_check_list);

        Toolbar toolbar  = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        taskID = getIntent().getStringExtra("task_id");
        checkListId = getIntent().getStringExtra("check_list_id");

        rv = (RecyclerView) findViewById(R.id.rv);
        // Vertical layout manager, so the items stack one per row.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to send until the checklist has loaded.
                if (lstCheckList == null) {
                    return;
                }
                // Body shape: taskID and check_list_id at the top level, plus a CheckList array
                // with one object per item holding check_list_item_id and checked. Two items give
                // {"taskID":…, "check_list_id":…, "CheckList":[{…},{…}]}.
                JSONObject params = new JSONObject();
                JSONArray items = new JSONArray();
                try {
                    params.put("taskID", taskID);
                    params.put("check_list_id", checkListId);
                    for (TaskCheckListModel.TaskCheckListDetail detail : lstCheckList) {
                        JSONObject item = new JSONObject();
                        item.put("check_list_item_id", detail.getCheck_list_item_id());
                        // The checked value is the latest switch state, because checkListChange
                        // writes into these same objects.
                        item.put("checked", detail.getChecked());
                        items.put(item);
                    }
                    params.put("CheckList", items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The progress dialog is started on the callback that receives the reply.
                submitCallBack.startProgressDialog("Please Wait.,", "Loading.,");
                new SubmitCheckListRequest().submitCheckList(params, submitCallBack);
            }
        });

        // The fetch starts only after the submit listener is set. Its progress dialog is tied to
        // checkListCallBack, which receives the reply.
        checkListCallBack.startProgressDialog("Please Wait.,", "Loading.,");
        new TaskCheckListRequest().getTaskCheckList(taskID, checkListId, checkListCallBack);
    }

    private BaseCallBack<JSONObject> checkListCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject object) {

            TaskCheckListModel model = new Gson().fromJson(object.toString(), TaskCheckListModel.class);

            // A status of "1" fills the list. Any other status shows the server message, and
            // confirming it closes the screen.
            if (model.getStatus().equals("1")) {
                // The adapter gets this same list object, so the positions it reports index
                // straight into lstCheckList.
                lstCheckList = model.getCheckList();
                rv.setAdapter(new TaskCheckListAdapter(lstCheckList, TaskCheckListActivity.this));
            } else {
                new SweetAlertDialog(TaskCheckListActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(model.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                sweetAlertDialog.dismissWithAnimation();
                                finish();

                            }
                        })
                        .show();
            }
        }
    };

    private final BaseCallBack<JSONObject> submitCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject jsonObject) {
            // The submit reply is parsed with the same TaskCheckListModel, and only its status and
            // response are read.
            TaskCheckListModel model = new Gson().fromJson(jsonObject.toString(), TaskCheckListModel.class);
            // A status of "1" means the checklist was stored. Any other status shows the server's
            // message and keeps the screen open.
            if (model.getStatus().equals("1")) {

                SweetAlertDialog dialog = new SweetAlertDialog(TaskCheckListActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                dialog.setTitleText("Success !!!");
                dialog.setContentText(model.getResponse());
                // Outside touches cannot dismiss the dialog, so the user leaves through the
                // confirm button, which finishes the screen.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                });
                dialog.show();

            } else {

                SweetAlertDialog dialog = new SweetAlertDialog(TaskCheckListActivity.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText("Oops !!!");
                dialog.setContentText(model.getResponse());
                dialog.show();
            }
        }
    };

    /**
     * The position comes from the adapter, which was built over lstCheckList.
     */
    @Override
    public void checkListChange(int position, boolean isChecked) {
        // Updates the item in place; nothing is sent until submit is pressed. For example, turning
        // on the switch at position 2 sets the third item's checked flag to true.
        lstCheckList.get(position).setChecked(isChecked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen, and every item, handled or not, also goes on to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
