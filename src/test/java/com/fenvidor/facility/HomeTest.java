/*
 * Checks the home screen after login for two seeded employees. It covers which material drawer
 * entries are visible, the name in the drawer header, the shift list cached in preferences, and
 * that each dashboard tile starts its own screen. home() does the shared login, build and drawer
 * checks, and the tests borrow row lookup from ListScreensTest and the preference and
 * started-activity helpers from LoginFlowTest.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import com.fenvidor.facility.activity.AttendanceActivity;
import com.fenvidor.facility.activity.MissedReportActivity;
import com.fenvidor.facility.activity.OpenTicketActivity;
import com.fenvidor.facility.activity.RaiseTicketActivity;
import com.fenvidor.facility.activity.StoreIndentActivity;
import com.fenvidor.facility.activity.TaskActivity;
import com.fenvidor.facility.model.ShiftModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: home screen, drawer and tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends BackendTest {

    /**
     * material is the expected visibility of both material entries, and name is the header text
     * expected for the logged-in user.
     */
    private static MainActivity home(String user, String password, String name, boolean material) throws Exception {
        TestSupport.loginAs(user, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        Menu menu = nav.getMenu();
        assertEquals(material, menu.findItem(R.id.nav_matReq).isVisible());
        assertEquals(material, menu.findItem(R.id.nav_matIssue).isVisible());
        assertEquals(name, ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_header_textView)).getText().toString());
        return main;
    }

    @Test
    public void homeOfFixedEmployeeCachesShiftsAndOpensTiles() throws Exception {
        MainActivity main = home("ravi", "Ravi@123", "Ravi Kumar", true);
        // The shift list is fetched after the screen starts and is stored as JSON under
        // SHIFT_LIST. The test waits for that preference before parsing it.
        TestSupport.waitUntil(() -> LoginFlowTest.pref("SHIFT_LIST") != null);
        ShiftModel shifts = new Gson().fromJson(LoginFlowTest.pref("SHIFT_LIST"), ShiftModel.class);
        assertEquals("Night", shifts.getShiftList().get(2).getShift_type());
        RecyclerView tiles = main.findViewById(R.id.rv_dashboard);
        Class<?>[] screens = {AttendanceActivity.class, TaskActivity.class, StoreIndentActivity.class,
                MissedReportActivity.class, RaiseTicketActivity.class, OpenTicketActivity.class};
        // The tile count must equal the number of screens, so each index below maps to exactly one
        // tile.
        assertEquals(screens.length, tiles.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each iteration checks only
            // the start caused by its own click.
            ListScreensTest.row(tiles, i).performClick();
            assertEquals(screens[i].getName(), LoginFlowTest.started(main));
        }
    }

    @Test
    public void materialEntriesHiddenFromOtherEmployees() throws Exception {
        // The assertions are inside home(). For this employee they expect both material entries to
        // be hidden.
        home("suresh", "Suresh@123", "Suresh Babu", false);
    }
}
