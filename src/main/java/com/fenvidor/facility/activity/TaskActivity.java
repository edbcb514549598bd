/*
 * Loads the task list for the logged-in employee and shows it in a RecyclerView. The employee id
 * comes from the login response stored in preferences, and the request result arrives in
 * taskCallBack, which either attaches a TaskAdapter or shows the server's error and closes the
 * screen. As the HomeRedirect, this activity receives a tapped row position and opens the
 * checklist screen for that task.
 */
package com.fenvidor.facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.facility.R;
import com.fenvidor.facility.adapter.TaskAdapter;
import com.fenvidor.facility.callbacks.HomeRedirect;
import com.fenvidor.facility.model.LoginModel;
import com.fenvidor.facility.model.TaskModel;
import com.fenvidor.facility.request.TaskRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.fenvidor.facility.util.PreferencesUtil;

import org.json.JSONObject;

public class TaskActivity extends AppCompatActivity implements HomeRedirect{

    RecyclerView rv;
    /**
     * Set only when the task response arrives; redirect reads the task list from it.
     */
    TaskModel taskModel;

    LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);

        String prefresponse = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        // The stored "response" preference is the serialized login result, and its employee id
        // selects whose tasks are requested.
        loginModel = new Gson().fromJson(prefresponse, LoginModel.class);

        Toolbar toolbar  = (Toolbar) findViewById(R.id.toolbar_main);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        rv = (RecyclerView)findViewById(R.id.rv);

        LinearLayoutManager llm1 = new LinearLayoutManager(TaskActivity.this);
        llm1.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm1);

        TaskRequest taskRequest = new TaskRequest();
        // The progress dialog is started before the request so it covers the whole wait for
        // taskCallBack.
        taskCallBack.startProgressDialog("Please Wait.,", "Loadin.,");
        taskRequest.getTasks(loginModel.getEmpId(),taskCallBack);
    }

    private BaseCallBack<JSONObject> taskCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject object) {

            System.out.println("task list : " + object);

            taskModel = new Gson().fromJson(object.toString(), TaskModel.class);

            // Only status "1" fills the list; any other status shows the response text, and
            // confirming that dialog closes the screen.
            if(taskModel.getStatus().equals("1"))
            {
                TaskAdapter taskAdapter = new TaskAdapter(taskModel.getTaskList(), TaskActivity.this);
                rv.setAdapter(taskAdapter);
            }
            else
            {
                new SweetAlertDialog(TaskActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(taskModel.getResponse())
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The position indexes the same task list given to the adapter, and the task id and checklist
     * id are passed under the keys "task_id" and "check_list_id".
     */
    @Override
    public void redirect(int position) {
        Intent intent = new Intent(this, TaskCheckListActivity.class);
        intent.putExtra("task_id",taskModel.getTaskList().get(position).getTaskID());
        intent.putExtra("check_list_id",taskModel.getTaskList().get(position).getCheck_list_id());
        startActivity(intent);
    }
}
