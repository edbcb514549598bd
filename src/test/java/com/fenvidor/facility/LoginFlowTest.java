/*
 * Covers the login screen's checks, the station choice and logout. Results are read from the
 * default shared preferences and from the next activity each screen starts. A successful login
 * stores the server's answer as JSON under "response", which the station screen then uses. The
 * failure test writes that value directly to make the station request fail. HomeTest also uses
 * pref() and started().
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvidor.facility.activity.LoginActivity;
import com.fenvidor.facility.activity.StationActivity;
import com.fenvidor.facility.model.LoginModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2 (log in), 4 (choose station) and 6 (log out). */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends BackendTest {

    static String pref(String key) {
        // This returns null when the key is absent, which lets tests assert that a value was
        // removed or never written.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    static String started(Activity from) {
        // Robolectric removes the returned intent from its queue, so a second call sees the next
        // start.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logInWarnsShowsServerReasonAndOpensStation() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.txt_password);
        View button = login.findViewById(R.id.btn_login);
        // Empty fields are checked before any request, username first. Each click therefore shows
        // the next missing field at once, with no wait.
        button.performClick();
        assertTrue(TestSupport.dialogText(), TestSupport.dialogText().contains("username required"));
        ((EditText) login.findViewById(R.id.txt_username)).setText("ravi");
        button.performClick();
        assertTrue(TestSupport.dialogText(), TestSupport.dialogText().contains("password required"));
        password.setText("wrong");
        button.performClick();
        // A wrong password does reach the backend. Its reason shows in the dialog and nothing is
        // stored, as the next line checks.
        TestSupport.waitUntil(() -> TestSupport.dialogText().contains("Invalid username or password"));
        assertNull(pref("response"));
        password.setText("Ravi@123");
        button.performClick();
        // peek leaves the intent in the queue for started() to read and remove.
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(StationActivity.class.getName(), started(login));
        // The stored JSON holds the logged-in user's employee id.
        assertEquals("101", new Gson().fromJson(pref("response"), LoginModel.class).getEmpId());
    }

    @Test
    public void stationChoiceIsSavedAndOpensHome() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        StationActivity station = Robolectric.buildActivity(StationActivity.class).setup().get();
        Spinner spinner = station.findViewById(R.id.sp_station);
        TestSupport.waitUntil(() -> spinner.getAdapter() != null);
        assertEquals(3, spinner.getAdapter().getCount());
        // With the first entry still selected, next shows a warning and starts nothing.
        station.findViewById(R.id.btn_next).performClick();
        assertTrue(TestSupport.dialogText(), TestSupport.dialogText().contains("select zone"));
        assertNull(shadowOf(station).peekNextStartedActivity());
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        station.findViewById(R.id.btn_next).performClick();
        // Choosing position 2 stores that station's id and name before MainActivity starts.
        assertEquals("2", pref("STATION_ID"));
        assertEquals("North Station", pref("STATION_NAME"));
        assertEquals(MainActivity.class.getName(), started(station));
    }

    @Test
    public void stationListFailureShowsItsReason() {
        // commit() writes synchronously, so the screen built next reads the stored login.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("response", "{\"Status\":\"1\",\"developerId\":\"9\"}").commit();
        Robolectric.buildActivity(StationActivity.class).setup();
        // The backend refuses the unknown developer id, and the screen shows its message after its
        // own prefix.
        TestSupport.waitUntil(() -> TestSupport.dialogText().equals("Oops !!! Unknown devId 9"));
    }

    @Test
    public void logOutRemovesLoginAndOpensLogIn() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logout deletes the stored login immediately.
        assertNull(pref("response"));
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }
}
