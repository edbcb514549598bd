/*
 * Drives one deployment round trip through the UI against the backend that BackendTest starts. The
 * deployment form takes a date and a shift, and its submit opens the assignment screen. On that
 * screen spinner choices change the two roster rows, and the footer sends them. A second
 * assignment screen, built from the same intent, reads the saved roster back, and one saved
 * additional employee is then removed. Each spinner change or layout wait must idle the main
 * looper before the row text is read, and rows() also waits until the adapter holds exactly two
 * items.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.fenvidor.facility.activity.AssignEmployeeActivity;
import com.fenvidor.facility.activity.EmpDepActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Employee deployment: EmpDepActivity -> AssignEmployeeActivity, reassign, add, submit, read back, remove. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DeploymentTest extends BackendTest {

    /**
     * This gives a row's view only after layout, because findViewHolderForAdapterPosition returns
     * null until then; rows() idles a frame first for that reason.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Setting a selection only posts the item-selected callback to the main looper. Idling runs
     * it, so the adapter's reaction is in the row before the caller reads its texts.
     */
    private static void select(View row, int spinnerId, int p) {
        ((Spinner) row.findViewById(spinnerId)).setSelection(p);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView rows(AssignEmployeeActivity activity) {
        final RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // This waits for a loaded adapter with exactly two items, matching the seeded roster. Any
        // other count keeps the wait going.
        TestSupport.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // a frame lays the rows out
        // Both rows must be child views, or row() would find no holder for one of them.
        assertEquals(2, rv.getChildCount());
        return rv;
    }

    @Test
    public void reassignAddSubmitReadBackAndRemove() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        EmpDepActivity dep = Robolectric.buildActivity(EmpDepActivity.class).setup().get();
        final Spinner shift = dep.findViewById(R.id.shiftSpinner);
        final Spinner zone = dep.findViewById(R.id.zoneSpinner);
        // The shift and zone lists arrive from the backend. More than one entry means a real
        // choice exists beyond the first entry.
        TestSupport.waitUntil(() -> shift.getCount() > 1 && zone.getCount() > 1);
        // Clicking the date field opens a picker dialog, and its positive button accepts the date
        // already shown.
        dep.findViewById(R.id.edDate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shift.setSelection(1);                        // Morning; zone stays "--Select Zone--": every zone
        shadowOf(Looper.getMainLooper()).idle();
        // Submit starts the assignment screen, which TestSupport.next returns.
        dep.findViewById(R.id.btnSubmit).performClick();
        AssignEmployeeActivity assign = TestSupport.next(dep);

        // Seed, station 1, Morning: row 11 Anita Das (on, additional Mohan Lal), row 12 Suresh Babu (off).
        RecyclerView rv = rows(assign);
        String first = TestSupport.texts(row(rv, 0));
        assertTrue(first, first.startsWith("Anita Das | Present | Ticket hall | Concourse |"));
        assertTrue(first, first.contains("Mohan Lal"));
        // No assignee has been chosen yet, so the first row carries no "Assigned" label.
        assertFalse(first.contains("Assigned"));
        String second = TestSupport.texts(row(rv, 1));
        assertTrue(second, second.startsWith("Suresh Babu | Absent | Platform edge | Platform 1 |"));

        // The flag replaces the row's third text, which was its location.
        select(row(rv, 1), R.id.assignSpinner, 2);    // Anita Das, present on row 0: row 1 is flagged
        assertTrue(TestSupport.texts(row(rv, 1)).startsWith("Suresh Babu | Absent | MULTIPLE TASK |"));
        select(row(rv, 0), R.id.assignSpinner, 1);    // Ravi Kumar (employee_master order)
        assertTrue(TestSupport.texts(row(rv, 0)).contains("Assigned : Ravi Kumar"));
        // The add spinner does not replace row 1's assignee: choosing position 5 puts that
        // employee into row 1's list of additional employees.
        select(row(rv, 1), R.id.addSpinner, 5);       // Priya Nair
        assertTrue(TestSupport.texts(row(rv, 1)).contains("Priya Nair"));
        // The footer sends the roster. The success dialog appears only after the backend answers,
        // hence the wait.
        assign.findViewById(R.id.footer).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogText().contains("Employees deployed"));
        // Confirming the success dialog finishes the assignment screen.
        TestSupport.confirmDialog();
        assertTrue(assign.isFinishing());

        // A fresh screen built from the same intent loads the roster again. Each row now leads
        // with the employee assigned to it and keeps its additional employees.
        AssignEmployeeActivity again = Robolectric.buildActivity(AssignEmployeeActivity.class, assign.getIntent()).setup().get();
        rv = rows(again);
        first = TestSupport.texts(row(rv, 0));
        assertTrue(first, first.startsWith("Ravi Kumar |") && first.contains("Mohan Lal"));
        second = TestSupport.texts(row(rv, 1));
        assertTrue(second, second.startsWith("Anita Das |") && second.contains("Priya Nair"));

        // The saved Mohan Lal goes through delete_roster_employees; the reload drops him.
        LinearLayout addl = row(rv, 0).findViewById(R.id.addlLayout);
        // Row 0 still has its one additional employee from the seed.
        assertEquals(1, addl.getChildCount());
        // The reload after a removal installs a new adapter, so the old one is kept to tell when
        // the reload has happened.
        final RecyclerView.Adapter<?> before = rv.getAdapter();
        // Lambdas capture only effectively final locals, and rv is reassigned below.
        final RecyclerView list = rv;
        addl.getChildAt(0).findViewById(R.id.close).performClick();
        TestSupport.waitUntil(() -> list.getAdapter() != before);
        // rows() waits again until the new adapter has two laid-out rows.
        rv = rows(again);
        assertFalse(TestSupport.texts(row(rv, 0)).contains("Mohan Lal"));
        // Removing the additional employee from row 0 leaves row 1's added employee saved.
        assertTrue(TestSupport.texts(row(rv, 1)).contains("Priya Nair"));
    }
}
