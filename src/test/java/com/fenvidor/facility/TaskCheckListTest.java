/*
 * Opens the first task's checklist, ticks two of its three items and submits. It then checks that
 * the ticks come back both when the screen is reopened and in the task detail read straight from
 * the backend. Each screen hop goes through TestSupport.next, and the task list stays alive so it
 * can open the checklist a second time. A second test opens a checklist paired with the wrong task
 * and expects the error dialog, after which the screen closes.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.fenvidor.facility.activity.TaskActivity;
import com.fenvidor.facility.activity.TaskCheckListActivity;
import com.fenvidor.facility.model.TaskCheckListModel;
import com.fenvidor.facility.request.GetTaskDetailRequest;
import com.fenvidor.facility.util.BaseCallBack;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: a task's checklist is shown, ticked, sent and read back. */
@RunWith(RobolectricTestRunner.class)
public class TaskCheckListTest extends BackendTest {

    /** Taps the first task of the list and waits for its three checklist rows. */
    private static TaskCheckListActivity openFirstTask(TaskActivity tasks) throws Exception {
        RecyclerView taskRows = tasks.findViewById(R.id.rv);
        // The task rows arrive from an asynchronous request, so the click waits until at least one
        // row is laid out.
        TestSupport.waitUntil(() -> taskRows.getChildCount() > 0);
        taskRows.getChildAt(0).performClick();
        TaskCheckListActivity checkList = TestSupport.next(tasks);
        // Waiting for exactly three rows also ensures the toggles exist before they are tapped.
        TestSupport.waitUntil(() -> ((RecyclerView) checkList.findViewById(R.id.rv)).getChildCount() == 3);
        return checkList;
    }

    private static Switch toggle(TaskCheckListActivity checkList, int position) {
        // Uses the child at that index. With all three rows on screen, the child index equals the
        // list position.
        return ((RecyclerView) checkList.findViewById(R.id.rv)).getChildAt(position).findViewById(R.id.togglebutton);
    }

    @Test
    public void tickedItemsAreSentAndReadBack() throws Exception {
        TestSupport.loginAs("suresh", "Suresh@123");
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();

        TaskCheckListActivity checkList = openFirstTask(tasks);
        String texts = TestSupport.texts(checkList.findViewById(R.id.rv));
        // The three items must appear in this order, with any text between them.
        assertTrue(texts, texts.matches("Sweep the floor .*Mop with cleaner .*Empty the bins.*"));
        toggle(checkList, 0).performClick();
        toggle(checkList, 2).performClick();
        checkList.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogText().startsWith("Success"));
        assertEquals("Success !!! Checklist submitted", TestSupport.dialogText());
        TestSupport.confirmDialog();
        assertTrue(checkList.isFinishing());

        // Reopening builds a new checklist screen, so the ticks seen here cannot be leftovers from
        // the first screen.
        TaskCheckListActivity reopened = openFirstTask(tasks);
        assertTrue(toggle(reopened, 0).isChecked());
        assertFalse(toggle(reopened, 1).isChecked());
        assertTrue(toggle(reopened, 2).isChecked());

        JSONObject[] sent = new JSONObject[1];
        // Task 1 is read back directly, outside any screen, with the task list passed to
        // BaseCallBack.
        new GetTaskDetailRequest().getTaskDetails("1", new BaseCallBack<JSONObject>(tasks) {
            @Override
            public void onDataReady(JSONObject object) {
                sent[0] = object;
            }
        });
        TestSupport.waitUntil(() -> sent[0] != null);
        // Maps the reply onto the app's own model, so this check also covers how the app reads the
        // status and the ticks.
        TaskCheckListModel model = new Gson().fromJson(sent[0].toString(), TaskCheckListModel.class);
        assertEquals("1", model.getStatus());
        assertTrue(model.getCheckList().get(0).getChecked());
        assertFalse(model.getCheckList().get(1).getChecked());
        assertTrue(model.getCheckList().get(2).getChecked());
    }

    @Test
    public void checklistThatFailsToLoadShowsTheReasonAndCloses() throws Exception {
        // The extras pair checklist 2 with task 1, and the dialog below shows the backend refusing
        // that pair.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCheckListActivity.class)
                .putExtra("task_id", "1").putExtra("check_list_id", "2");
        TaskCheckListActivity checkList = Robolectric.buildActivity(TaskCheckListActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> TestSupport.dialogText().startsWith("Oops"));
        assertEquals("Oops !!! Checklist 2 does not belong to task 1", TestSupport.dialogText());
        TestSupport.confirmDialog();
        // Confirming the error dialog closes the checklist screen.
        assertTrue(checkList.isFinishing());
    }
}
