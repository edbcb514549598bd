/*
 * Drives the two password-change paths through the real screens under Robolectric and proves each
 * one by logging in with the new password. Each screen change is followed in two steps: the test
 * peeks at the next started intent until one appears, then TestSupport.next builds that activity
 * and consumes the intent, so the peek has to come first. Checks the app makes on its own show
 * their dialog at once. Answers from the backend arrive on the main looper, so those need
 * TestSupport.waitUntil.
 */
package com.fenvidor.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;

import com.fenvidor.facility.activity.ForgotPwdActivity;
import com.fenvidor.facility.activity.LoginActivity;
import com.fenvidor.facility.activity.OtpActivity;
import com.fenvidor.facility.activity.StationActivity;
import com.fenvidor.facility.activity.UserChangePassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgot password (log-in screen) and change password (drawer), each ending in a log-in with the new password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends FormTest {

    /**
     * Peeks rather than takes, so the intent stays queued for the TestSupport.next call that
     * follows. If the screen never starts another activity, this fails once the waitUntil deadline
     * passes.
     */
    private static void waitForNext(Activity activity) {
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** Logs in on the log-in screen and lands on the station screen. */
    private static void logIn(LoginActivity login, String username, String password) throws Exception {
        type(login, R.id.txt_username, username);
        type(login, R.id.txt_password, password);
        click(login, R.id.btn_login);
        // The log-in answer comes back asynchronously, so the station screen is only requested
        // after an activity start has been seen.
        waitForNext(login);
        assertEquals(StationActivity.class, TestSupport.next(login).getClass());
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forgotPwd);
        ForgotPwdActivity forgot = TestSupport.next(login);
        type(forgot, R.id.mobilenumber, "9123456780");
        click(forgot, R.id.btnLayout);
        waitForNext(forgot);
        // The OTP travels as an extra of the intent that opens the OTP screen. It is read here,
        // before TestSupport.next consumes that intent.
        String otp = shadowOf(forgot).peekNextStartedActivity().getStringExtra("otp");
        OtpActivity otpScreen = TestSupport.next(forgot);

        // An empty code is refused without a round trip, so the dialog is checked at once with no
        // wait.
        click(otpScreen, R.id.btnVerify);
        assertEquals("Oops !!! OTP required !!!", TestSupport.dialogText());
        type(otpScreen, R.id.edOtp, "0");
        click(otpScreen, R.id.btnVerify);
        // A wrong code needs the backend's answer, and the new-password fields must still be
        // hidden afterwards.
        TestSupport.waitUntil(() -> TestSupport.dialogText().equals("Oops !!! Invalid OTP"));
        assertFalse(TestSupport.texts(otpScreen.getWindow().getDecorView()).contains("New password"));

        type(otpScreen, R.id.edOtp, otp);
        click(otpScreen, R.id.btnVerify);
        TestSupport.waitUntil(() -> TestSupport.texts(otpScreen.getWindow().getDecorView()).contains("New password"));
        type(otpScreen, R.id.edNewPass, "Suresh@456");
        type(otpScreen, R.id.edConPass, "Suresh@456");
        click(otpScreen, R.id.btnSubmit);
        waitForNext(otpScreen);
        // Submitting closes the OTP screen and opens the log-in screen, which logIn then uses with
        // the new password.
        assertTrue(otpScreen.isFinishing());
        logIn(TestSupport.next(otpScreen), "suresh", "Suresh@456");
    }

    @Test
    public void drawerChangePasswordNeedsTheOldOne() throws Exception {
        TestSupport.loginAs("ravi", "Ravi@123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the activity's drawer item handler directly with the menu item, instead of opening
        // the drawer and tapping the item.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.change_pass));
        UserChangePassActivity change = TestSupport.next(main);

        click(change, R.id.btnSubmit);
        assertEquals("Oops !!! Old password required !!!", TestSupport.dialogText());
        type(change, R.id.edOldPass, "wrong");
        type(change, R.id.edNewPass, "Ravi@456");
        type(change, R.id.edConPass, "Ravi@456");
        click(change, R.id.btnSubmit);
        TestSupport.waitUntil(() -> TestSupport.dialogText().equals("Oops !!! Old password is wrong"));
        // A wrong old password leaves the change screen open so the user can retry.
        assertFalse(change.isFinishing());

        type(change, R.id.edOldPass, "Ravi@123");
        click(change, R.id.btnSubmit);
        TestSupport.waitUntil(() -> TestSupport.dialogText().equals("Success !!! Password changed"));
        TestSupport.confirmDialog();
        assertTrue(change.isFinishing());
        // A fresh log-in screen shows that the new password is now the one accepted.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "ravi", "Ravi@456");
    }
}
