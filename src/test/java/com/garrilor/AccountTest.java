/*
 * Robolectric tests for the splash, sign-in and sign-up screens, using helpers inherited from
 * AppTest. Each test types into fields and clicks. It then queues a server reply with reply and
 * calls runTasks. Finally it checks the posted form, the saved preferences, the latest toast and
 * the next started activity. Validation tests also check that the server received no request.
 */
package com.garrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.garrilor.activity.HomeScreenActivity;
import com.garrilor.activity.LoginActivity;
import com.garrilor.activity.SignupActivity;
import com.garrilor.activity.SplashActivity;
import com.garrilor.utils.Constants;
import com.garrilor.utils.Pref;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start, sign in, sign up. */
public class AccountTest extends AppTest {
    /**
     * A success reply shared by the sign-in and sign-up tests. assertSavedUser checks its id 7,
     * name Ann, email and link.
     */
    static final String USER_REPLY = "{\"status_code\":\"200\",\"user_data\":{\"id\":\"7\",\"name\":\"Ann\","
            + "\"email\":\"ann@example.com\"},\"android_link\":\"http://link\"}";

    /**
     * Gives the short class name relative to the app package, for example
     * ".activity.LoginActivity".
     */
    private static String startedFrom(Activity activity) {
        return nextStarted(activity).getComponent().getShortClassName();
    }

    @Test
    public void splashOpensHomeOnlyForSavedUser() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first run has no saved user id, so the splash must open LoginActivity. The second
        // run saves id 7 first.
        idle(2);
        assertEquals(".activity.LoginActivity", startedFrom(splash));

        // Saved through the application context into the same preference file the splash reads
        // through its own context.
        Pref.setValue(RuntimeEnvironment.getApplication(), Constants.PREF_USERID, "7");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2);
        assertEquals(".activity.HomeScreenActivity", startedFrom(splash));
    }

    private static void assertSavedUser(String password) {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("7", Pref.getValue(context, Constants.PREF_USERID, ""));
        assertEquals("Ann", Pref.getValue(context, Constants.PREF_NAME, ""));
        assertEquals("ann@example.com", Pref.getValue(context, Constants.PREF_EMAIL, ""));
        String saved = Pref.getValue(context, Constants.PREF_PASS, "");
        // Any non-empty stored value that does not contain the plain password passes. This fits
        // the salted hash without depending on its random value.
        assertFalse(saved.isEmpty() || saved.contains(password));
        assertEquals("http://link", Pref.getValue(context, Constants.APP_URL, ""));
    }

    @Test
    public void signInPostsLoginSavesUserAndOpensHome() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_signin_email, "ann@example.com");
        type(login, R.id.edt_signin_pwd, "secret12");
        login.findViewById(R.id.txt_signin).performClick();
        reply(USER_REPLY);
        runTasks();

        Map<String, String> sent = posted();
        assertEquals("login", sent.get("action"));
        assertEquals("ann@example.com", sent.get("email"));
        // The password is posted as typed. Only the stored copy is hashed.
        assertEquals("secret12", sent.get("password"));
        assertEquals("android", sent.get("device"));
        assertSavedUser("secret12");
        assertEquals(".activity.HomeScreenActivity", startedFrom(login));
    }

    @Test
    public void signInShowsServerMessageOrNetworkError() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_signin_email, "ann@example.com");
        type(login, R.id.edt_signin_pwd, "wrong");
        login.findViewById(R.id.txt_signin).performClick();
        reply("{\"status_code\":\"201\",\"message\":\"Invalid email or password\"}");
        runTasks();
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        // A non-"200" reply must not open any screen.
        assertNull(nextStarted(login));

        // The second click reuses the filled fields. The empty body takes the null-or-empty
        // branch.
        login.findViewById(R.id.txt_signin).performClick();
        reply("");
        runTasks();
        assertEquals("Network Error Or Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInChecksFieldsBeforePostingAndLinksToSignUp() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds email, password and expected error. The rows follow SigninValidation's
        // check order, and only the empty-password row puts its error on the password field.
        String[][] steps = {
                {"", "x", "Please enter email address"},
                {"ann@", "x", "Please enter valid email address"},
                {"ann@example.com", "", "Please enter password"},
        };
        for (String[] step : steps) {
            type(login, R.id.edt_signin_email, step[0]);
            type(login, R.id.edt_signin_pwd, step[1]);
            login.findViewById(R.id.txt_signin).performClick();
            int field = step[1].isEmpty() ? R.id.edt_signin_pwd : R.id.edt_signin_email;
            assertEquals(step[2], ((android.widget.EditText) login.findViewById(field)).getError().toString());
        }
        runTasks();
        // A failed validation must send nothing to the server.
        assertEquals(0, server.getRequestCount());

        login.findViewById(R.id.txt_signup).performClick();
        assertEquals(".activity.SignupActivity", startedFrom(login));
    }

    /**
     * Types all four sign-up fields, then clicks the sign-up text.
     */
    private static void fillSignUp(Activity signup, String name, String email, String password, String confirm) {
        type(signup, R.id.edt_signup_name, name);
        type(signup, R.id.edt_signup_email, email);
        type(signup, R.id.edt_signup_pwd, password);
        type(signup, R.id.edt_signup_cnpwd, confirm);
        signup.findViewById(R.id.txt_signup).performClick();
    }

    @Test
    public void signUpPostsSavesUserAndOpensHome() throws Exception {
        Activity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        fillSignUp(signup, "Ann", "ann@example.com", "secret12", "secret12");
        reply(USER_REPLY);
        runTasks();

        Map<String, String> sent = posted();
        assertEquals("sign_up", sent.get("action"));
        assertEquals("Ann", sent.get("name"));
        assertEquals("secret12", sent.get("password"));
        assertSavedUser("secret12");
        assertEquals(".activity.HomeScreenActivity", startedFrom(signup));

        // The sign-up screen's sign-in text opens LoginActivity.
        signup.findViewById(R.id.txt_signin).performClick();
        assertEquals(".activity.LoginActivity", startedFrom(signup));
    }

    @Test
    public void signUpChecksFieldsInOrder() {
        Activity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // Each row fills all four fields and names the field and error expected. Each row makes
        // one more check pass, so the next check in order fails. For example, "short" is under 8
        // characters, and "has space" is long enough but contains a space.
        Object[][] steps = {
                {new String[]{"", "", "", ""}, R.id.edt_signup_name, "Please enter name"},
                {new String[]{"Ann", "", "", ""}, R.id.edt_signup_email, "Please enter email address"},
                {new String[]{"Ann", "ann", "", ""}, R.id.edt_signup_email, "Please enter valid email address"},
                {new String[]{"Ann", "a@b.co", "", ""}, R.id.edt_signup_pwd, "Please enter password"},
                {new String[]{"Ann", "a@b.co", "short", ""}, R.id.edt_signup_pwd, "Password must be at-least 8 characters long"},
                {new String[]{"Ann", "a@b.co", "has space", ""}, R.id.edt_signup_pwd, "Space is not allowed"},
                {new String[]{"Ann", "a@b.co", "secret12", ""}, R.id.edt_signup_cnpwd, "Please enter confirm password"},
        };
        for (Object[] step : steps) {
            String[] f = (String[]) step[0];
            fillSignUp(signup, f[0], f[1], f[2], f[3]);
            assertEquals(step[2], ((android.widget.EditText) signup.findViewById((Integer) step[1])).getError().toString());
        }
        fillSignUp(signup, "Ann", "a@b.co", "secret12", "secret13");
        // A mismatched confirmation is reported as a toast rather than a field error.
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
        runTasks();
        assertEquals(0, server.getRequestCount());
    }
}
