/*
 * Robolectric tests that drive attendance through the screens. They log in, build MainActivity,
 * tap dashboard tile 0 and handle the shift popup. The first test submits one present employee,
 * confirms twice, returns to MainActivity, then reopens the screen and checks that only that
 * employee comes back checked. The second test closes the popup without a shift, submits anyway
 * and expects the server's reason in a dialog.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fenvidor.facility.activity.AttendanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: attendance from the home tile. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends BackendTest {

    /** Opens attendance from home tile 0 once MainActivity has cached the shifts; returns its shift popup. */
    static AttendanceActivity open(MainActivity main) throws Exception {
        // The tile is tapped only after the SHIFT_LIST preference exists.
        TestSupport.waitUntil(() -> LoginFlowTest.pref("SHIFT_LIST") != null);
        ListScreensTest.row(main.findViewById(R.id.rv_dashboard), 0).performClick();
        return TestSupport.next(main);
    }

    /** Chooses the shift in the popup and waits for the employees. */
    static RecyclerView chooseShift(AttendanceActivity attendance, Dialog popup, int position) {
        ((Spinner) popup.findViewById(R.id.sp_shift)).setSelection(position);
        // Runs the paused main looper so the spinner's selection is handled before submit is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        popup.findViewById(R.id.btn_submit).performClick();
        return ListScreensTest.filled(attendance);
    }

    private static String count(AttendanceActivity attendance) {
        return ((TextView) attendance.findViewById(R.id.lbl_attendance_count)).getText().toString();
    }

    @Test
    public void attendanceIsSentAndReadBack() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AttendanceActivity attendance = open(main);
        Dialog popup = ShadowDialog.getLatestDialog();
        // Submitting before a shift is chosen must bring up a dialog mentioning "select shift".
        popup.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestSupport.dialogText(), TestSupport.dialogText().contains("select shift"));
        // Position 1 is the shift named Morning, as the next assertion confirms.
        RecyclerView list = chooseShift(attendance, popup, 1);
        assertEquals("Morning", ((TextView) attendance.findViewById(R.id.shift)).getText().toString());
        // The count reads present/total: 0 of 4 employees at first.
        assertEquals("0/4", count(attendance));
        Switch anita = ListScreensTest.row(list, 1).findViewById(R.id.togglebutton);
        // The first " | "-separated field of row 1's text is the employee's name.
        assertEquals("Anita Das", TestSupport.texts(ListScreensTest.row(list, 1)).split(" \\| ")[0]);
        anita.performClick();
        // A single toggle raises the count by one.
        assertEquals("1/4", count(attendance));

        attendance.findViewById(R.id.btn_att_submit).performClick();
        assertTrue(TestSupport.dialogText(), TestSupport.dialogText().startsWith("Are you sure?"));
        // The first confirm accepts "Are you sure?". The wait then needs the "Attendance saved"
        // dialog, whose confirm returns to MainActivity.
        TestSupport.confirmDialog();
        TestSupport.waitUntil(() -> TestSupport.dialogText().contains("Attendance saved"));
        TestSupport.confirmDialog();
        assertEquals(MainActivity.class.getName(), LoginFlowTest.started(attendance));

        // The same MainActivity is reused, so the second visit must read back what the first one
        // saved.
        AttendanceActivity again = open(main);
        list = chooseShift(again, ShadowDialog.getLatestDialog(), 1);
        assertEquals("1/4", count(again));
        // All four rows are checked: only index 1 may be switched on.
        for (int i = 0; i < 4; i++) {
            assertEquals("row " + i, i == 1, ((Switch) ListScreensTest.row(list, i).findViewById(R.id.togglebutton)).isChecked());
        }
    }

    @Test
    public void submitAfterClosingThePopupShowsTheServerReason() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        AttendanceActivity attendance = open(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The close icon dismisses the popup with no shift chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        attendance.findViewById(R.id.btn_att_submit).performClick();
        TestSupport.confirmDialog();
        // The dialog text must equal the server's reason with its "Oops !!! " prefix exactly, so a
        // change to that prefix fails this wait.
        TestSupport.waitUntil(() -> TestSupport.dialogText().equals("Oops !!! current_date is required"));
    }
}
