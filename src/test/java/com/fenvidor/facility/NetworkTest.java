/*
 * Tests what screens do when the backend is stopped or the device reports no network. Unlike the
 * other classes, it does not extend BackendTest. Each test starts and stops its own
 * FacilityBackend, so the backend can be gone between login and a screen's request, or come back
 * before a retry. offline() clears the shadow ConnectivityManager's active network so that the
 * app's connectivity check fails.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.fenvidor.facility.activity.AddProductActivity;
import com.fenvidor.facility.activity.AddStoreProductActivity;
import com.fenvidor.facility.activity.AttendanceActivity;
import com.fenvidor.facility.activity.EmpDepActivity;
import com.fenvidor.facility.activity.MaterialIssueActivity;
import com.fenvidor.facility.activity.RequestItemActivity;
import com.fenvidor.facility.activity.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.FacilityBackend;

/** Job 21: a failed GET offers a retry; a send while offline is refused; a form whose lists never came warns on submit. Each test runs the stand-in only while it needs it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes getActiveNetworkInfo report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void failedGetOffersRetryThatRepeatsTheCall() throws Exception {
        FacilityBackend backend = TestSupport.startBackend();
        TestSupport.loginAs("suresh", "Suresh@123");
        // Stopping the backend after login lets the task screen's GET fail while the stored login
        // stays in place.
        backend.stop();
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.dialogText().contains("Network Failure"));
        assertTrue(TestSupport.dialogText().contains("You want to Retry?"));
        RecyclerView list = tasks.findViewById(R.id.rv);
        // The failed load sets no adapter.
        assertNull(list.getAdapter());
        // A new backend starts before the retry is pressed, so the repeated GET can succeed.
        backend = TestSupport.startBackend();
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The retry fills the list with the two seeded tasks.
            assertEquals(2, ListScreensTest.filled(tasks).getAdapter().getItemCount());
        } finally {
            // The finally block stops the backend even when an assertion fails, freeing
            // TestSupport.PORT for the next test.
            backend.stop();
        }
    }

    @Test
    public void sendWhileOfflineAsksToCheckTheConnection() throws Exception {
        FacilityBackend backend = TestSupport.startBackend();
        try {
            TestSupport.loginAs("ravi", "Ravi@123");
            // AttendanceTest's helpers open the attendance screen from home and choose position 2
            // in the shift dialog.
            AttendanceActivity attendance = AttendanceTest.open(Robolectric.buildActivity(MainActivity.class).setup().get());
            AttendanceTest.chooseShift(attendance, ShadowDialog.getLatestDialog(), 2);
            // The device goes offline only after the shift is chosen, so the failure hits the send
            // itself.
            offline();
            attendance.findViewById(R.id.btn_att_submit).performClick();
            // Submitting first asks for a confirmation, and confirming it leads to the offline
            // warning.
            TestSupport.confirmDialog();
            assertTrue(TestSupport.dialogText(), TestSupport.dialogText().contains("Check Internet Connection"));
            // The progress dialog opened for the send must not be left showing.
            assertTrue("the progress dialog is closed",
                    TestSupport.dialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void submitBeforeTheListsLoadWarns() throws Exception {
        // The backend runs only for the login, so a stored login exists while every later list
        // request fails.
        FacilityBackend backend = TestSupport.startBackend();
        try {
            TestSupport.loginAs("ravi", "Ravi@123");
        } finally {
            backend.stop();
        }
        offline();   // no list reaches the spinners
        for (Class<? extends Activity> form : Arrays.asList(AddProductActivity.class, AddStoreProductActivity.class, RequestItemActivity.class)) {
            // Each product form warns about the product first, since its spinner has no list.
            assertEquals("Warning !!! Select Valid Product", FormTest.warning(Robolectric.buildActivity(form).setup().get(), R.id.submit));
        }
        EmpDepActivity deployment = Robolectric.buildActivity(EmpDepActivity.class).setup().get();
        // The date picker needs no network, so the deployment form reaches its shift check.
        FormTest.pickDate(deployment, R.id.edDate);
        assertEquals("Warning !!! Select Shift !!!", FormTest.warning(deployment, R.id.btnSubmit));
        // The drawer still opens the issue form. With the date and number filled in, the first
        // check that fails is received-by.
        MaterialIssueActivity issue = FormTest.drawer(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.nav_matIssue);
        FormTest.pickDate(issue, R.id.issueDate);
        FormTest.type(issue, R.id.issueNo, "MI-9");
        assertEquals("Warning !!! Select Received By !!!", FormTest.warning(issue, R.id.btnSubmit));
    }
}
