/*
 * Drives the home screen through its tabs, the two-press back exit, the deals list and its
 * read-only details, the deal form with its validation and result, the result screen, the menu
 * rows, the about and terms pages, and the profile's loan-form round trip. Screens are built with
 * Robolectric; where the app talks to the server, a test queues a reply, runs the tasks and checks
 * the fields the app posted. The shown helper flushes the main looper before reading the fragment
 * container, because tab clicks commit their fragments asynchronously.
 */
package com.garrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.garrilor.activity.AboutusActivity;
import com.garrilor.activity.HomeScreenActivity;
import com.garrilor.activity.ResultScreenActivity;
import com.garrilor.fragment.AddFormFragment;
import com.garrilor.fragment.ListingFragment;
import com.garrilor.fragment.MenuFragment;
import com.garrilor.fragment.ProfileFragment;
import com.garrilor.utils.Constants;
import com.garrilor.utils.Pref;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home screen, its tabs and the screens they open. */
public class HomeTest extends AppTest {

    /**
     * Builds the home screen through create, start and resume; a non-null from becomes the "from"
     * extra, and "faq" opens it straight on the deal form, as the last check of the tab test
     * shows.
     */
    private static AppCompatActivity home(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class);
        if (from != null) {
            intent.putExtra("from", from);
        }
        return Robolectric.buildActivity(HomeScreenActivity.class, intent).setup().get();
    }

    /**
     * Runs pending main-thread work first so a fragment committed by a click is already in
     * containerView.
     */
    private static Fragment shown(AppCompatActivity home) {
        idle(0);
        return home.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    private static int icon(Activity activity, int id) {
        // Gives the drawable resource id the ImageView's image was created from, which tells a
        // selected icon from an unselected one.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsShowTheirScreenAndSelectedIcon() {
        AppCompatActivity home = home(null);
        // With no "from" extra the deals list is the first tab, with its icon selected.
        assertTrue(shown(home) instanceof ListingFragment);
        assertEquals(R.drawable.deal_sel, icon(home, R.id.img_deal));

        home.findViewById(R.id.linear_menu).performClick();
        assertTrue(shown(home) instanceof MenuFragment);
        assertEquals(R.drawable.menu_sel, icon(home, R.id.img_menu));
        // Selecting another tab turns the previous tab's icon back to its plain drawable.
        assertEquals(R.drawable.deal, icon(home, R.id.img_deal));

        home.findViewById(R.id.img_apply).performClick();
        assertTrue(shown(home) instanceof AddFormFragment);
        // The ripple view is reached through HomeScreenActivity's static field and is hidden while
        // the form is shown.
        assertEquals(View.INVISIBLE, HomeScreenActivity.rippleBackground.getVisibility());

        home.findViewById(R.id.linear_my_profile).performClick();
        assertTrue(shown(home) instanceof ProfileFragment);
        assertEquals(R.drawable.profile_sel, icon(home, R.id.img_profile));

        home.findViewById(R.id.linear_my_hm_share).performClick();
        // Share leaves the fragment alone and starts an ACTION_SEND intent whose text contains the
        // package name.
        Intent share = nextStarted(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.garrilor"));

        assertTrue(shown(home("faq")) instanceof AddFormFragment);
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        AppCompatActivity home = home(null);
        home.onBackPressed();
        // The first press only warns and keeps the screen open.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Moving the clock 2 seconds lets the window lapse, so the next press counts as a first
        // press again.
        idle(2);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // This press comes within the window of the previous one, so the screen finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Queues a get_form reply holding one deal with the given first name; its numeric answers come
     * back as checked radio buttons, e.g. best_situation "2" shows as rg1_rc2.
     */
    private void replyDeal(String firstName) {
        reply("{\"status_code\":\"200\",\"data\":[{\"id\":\"3\",\"first_name\":\"" + firstName + "\",\"last_name\":\"Ray\","
                + "\"email\":\"bob@example.com\",\"phone_number\":\"(123) 456-7890\",\"best_situation\":\"2\","
                + "\"put_hours\":\"1\",\"annual_revenue\":\"5\",\"goals\":\"3\",\"invitation_to_help\":\"2\","
                + "\"like_to_make_bussiness\":\"5000\",\"status\":\"pending\",\"created_at\":\"2026-12-01\"}]}");
    }

    @Test
    public void dealsListShowsSentDealsAndOpensOneReadOnly() throws Exception {
        // Stored before the home screen is built so the list request sent when the screen opens
        // carries it as user_id.
        Pref.setValue(RuntimeEnvironment.getApplication(), Constants.PREF_USERID, "7");
        AppCompatActivity home = home(null);
        // The list task was queued by the build but has not run yet, so its reply can still be
        // enqueued now.
        replyDeal("Bob");
        runTasks();
        Map<String, String> sent = posted();
        assertEquals("form_details", sent.get("action"));
        assertEquals("get_form", sent.get("passing_value"));
        assertEquals("7", sent.get("user_id"));

        ListView list = shown(home).getView().findViewById(R.id.list_deals);
        assertEquals(1, list.getAdapter().getCount());
        // Each row's text starts with first name, last name and status, as "Bob Ray - pending".
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Bob Ray - pending"));
        // Tapping a row replaces the list with that deal's details in the same container.
        shadowOf(list).performItemClick(0);

        View details = shown(home).getView();
        assertEquals("Deal Details", ((TextView) details.findViewById(R.id.name)).getText().toString());
        assertEquals("Bob", ((TextView) details.findViewById(R.id.edt_first_name)).getText().toString());
        assertEquals(R.id.rg1_rc2, ((RadioGroup) details.findViewById(R.id.rg1)).getCheckedRadioButtonId());
        assertEquals(R.id.rg3_rc5, ((RadioGroup) details.findViewById(R.id.rg3)).getCheckedRadioButtonId());
        // The details are read-only: fields are disabled and the submit button is gone.
        assertFalse(details.findViewById(R.id.edt_first_name).isEnabled());
        assertEquals(View.GONE, details.findViewById(R.id.txt_submit_loan).getVisibility());

        // Going back shows the list again, which sends a fresh request; the second reply uses
        // another name to show the details come from the newly loaded data.
        details.findViewById(R.id.back).performClick();
        assertTrue(shown(home) instanceof ListingFragment);
        replyDeal("Cy");
        runTasks();
        list = shown(home).getView().findViewById(R.id.list_deals);
        shadowOf(list).performItemClick(0);
        assertEquals("Cy", ((TextView) shown(home).getView().findViewById(R.id.edt_first_name)).getText().toString());
    }

    /**
     * Fills every part of the deal form, one radio button per group, and submits; willing, email
     * and phone vary so each validation branch can be reached.
     */
    private static void fillDeal(View form, String willing, String email, String phone) {
        for (int id : new int[]{R.id.rg1_rc2, R.id.rg2_rc1, R.id.rg3_rc3, R.id.rg4_rc5, R.id.rg5_rc1}) {
            form.findViewById(id).performClick();
        }
        ((TextView) form.findViewById(R.id.edt_willing)).setText(willing);
        ((TextView) form.findViewById(R.id.edt_business)).setText("Marketing");
        ((TextView) form.findViewById(R.id.edt_first_name)).setText("Bob");
        ((TextView) form.findViewById(R.id.edt_last_name)).setText("Ray");
        ((TextView) form.findViewById(R.id.edt_email_add)).setText(email);
        // Typed into a cleared field: text that replaces longer text counts as deleting.
        ((TextView) form.findViewById(R.id.edt_phone_number)).setText("");
        ((TextView) form.findViewById(R.id.edt_phone_number)).setText(phone);
        // Validation runs on the click; a valid form only queues the send task, which then needs
        // runTasks.
        form.findViewById(R.id.txt_submit_loan).performClick();
    }

    @Test
    public void applySendsDealShowsResultAndClearsForm() throws Exception {
        // The "faq" extra opens the home screen directly on the deal form.
        AppCompatActivity home = home("faq");
        View form = shown(home).getView();
        fillDeal(form, "5000", "bob@example.com", "1234567890");
        reply("{\"status_code\":\"200\",\"message\":\"Your loan request is received\"}");
        runTasks();

        Map<String, String> sent = posted();
        assertEquals("add_form", sent.get("passing_value"));
        // Each radio group is posted as the number of its checked button: rg1_rc2 gives
        // best_situation "2" and rg4_rc5 gives goals "5".
        assertEquals("2", sent.get("best_situation"));
        assertEquals("5", sent.get("goals"));
        assertEquals("5000", sent.get("like_to_make_bussiness"));
        // The ten typed digits are sent in the formatted form the phone field shows.
        assertEquals("(123) 456-7890", sent.get("phone_number"));
        Intent result = nextStarted(home);
        assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
        // A 200 reply opens the result screen as approved, with the app's own message rather than
        // the server's text.
        assertEquals("approve", result.getStringExtra("status"));
        assertEquals("Your ACE request is received", result.getStringExtra("message"));
        // After a successful send, text fields are emptied and radio groups have nothing checked.
        assertEquals("", ((TextView) form.findViewById(R.id.edt_first_name)).getText().toString());
        assertEquals(-1, ((RadioGroup) form.findViewById(R.id.rg1)).getCheckedRadioButtonId());

        // The reply comes after the user left the tab: nothing opens and nothing fails.
        fillDeal(form, "5000", "bob@example.com", "1234567890");
        reply("{\"status_code\":\"200\",\"message\":\"Received\"}");
        // Only the background half runs here; its main-thread callback stays queued until after
        // the tab switch.
        background.runAll();
        home.findViewById(R.id.linear_menu).performClick();
        // Puts the menu fragment in place before the callback runs, so the callback finds the form
        // gone.
        home.getSupportFragmentManager().executePendingTransactions();
        idle(0);
        // No result screen is started for the late reply.
        assertNull(nextStarted(home));
    }

    @Test
    public void applyRejectsIncompleteFormsAndReportsFailures() {
        View form = shown(home("faq")).getView();
        // An empty form is refused with the required-field toast.
        form.findViewById(R.id.txt_submit_loan).performClick();
        assertEquals("This field is required", ShadowToast.getTextOfLatestToast());

        fillDeal(form, "0", "bob@example.com", "1234567890");
        assertEquals("Investment amount can not be zero", ShadowToast.getTextOfLatestToast());
        fillDeal(form, "5000", "bob@", "1234567890");
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
        fillDeal(form, "5000", "bob@example.com", "12345");
        // The phone field formats as digits arrive, so "12345" shows as "(123) 45" and fails the
        // phone check.
        assertEquals("(123) 45", ((TextView) form.findViewById(R.id.edt_phone_number)).getText().toString());
        assertEquals("Please enter valid phone number", ShadowToast.getTextOfLatestToast());
        runTasks();
        // None of the refused forms sent a request.
        assertEquals(0, server.getRequestCount());

        // An eleven-digit amount passes validation; the empty reply body is reported as a network
        // error.
        fillDeal(form, "12345678901", "bob@example.com", "1234567890");
        reply("");
        runTasks();
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultShowsApprovedOrRejectedPanelAndLinksHome() {
        // Each status gets a fresh result screen: "approve" shows only the approved panel and
        // "reject" only the reject panel.
        for (String status : new String[]{"approve", "reject"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultScreenActivity.class)
                    .putExtra("status", status).putExtra("message", "Done");
            Activity result = Robolectric.buildActivity(ResultScreenActivity.class, intent).setup().get();
            boolean approved = status.equals("approve");
            assertEquals(approved, result.findViewById(R.id.linear_approved).isShown());
            assertEquals(!approved, result.findViewById(R.id.linear_reject).isShown());
            assertEquals("Done", text(result, R.id.txt_status_message));
            result.findViewById(R.id.txt_home_link).performClick();
            // The home link starts the home screen.
            assertEquals(HomeScreenActivity.class.getName(), nextStarted(result).getComponent().getClassName());
        }
    }

    @Test
    public void menuRowsOpenAboutTermsVideoAndShare() {
        AppCompatActivity home = home(null);
        home.findViewById(R.id.linear_menu).performClick();
        View menu = shown(home).getView();
        menu.findViewById(R.id.txt_about).performClick();
        // About and terms start the same screen, with "from" naming the page to show.
        assertEquals("about", nextStarted(home).getStringExtra("from"));
        menu.findViewById(R.id.txt_terms).performClick();
        assertEquals("terms", nextStarted(home).getStringExtra("from"));
        menu.findViewById(R.id.txt_video).performClick();
        // The video row starts PlayVideoActivity, compared by its short class name.
        assertEquals(".activity.PlayVideoActivity", nextStarted(home).getComponent().getShortClassName());
        menu.findViewById(R.id.txt_share_app).performClick();
        assertEquals(Intent.ACTION_SEND, nextStarted(home).getAction());
    }

    private static Activity about(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutusActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(AboutusActivity.class, intent).setup().get();
    }

    @Test
    public void aboutAndTermsShowTheirPageAndApplyOpensHomeForm() {
        home(null);
        Activity about = about("about");
        assertEquals("About ACE", text(about, R.id.name));
        // The page body is loaded as HTML through loadDataWithBaseURL, with a heading matching the
        // title bar.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.faq_list)).getLastLoadDataWithBaseURL().data.contains("<h2>About ACE</h2>"));
        Activity terms = about("terms");
        assertEquals("Terms of Use", text(terms, R.id.name));
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.faq_list)).getLastLoadDataWithBaseURL().data.contains("<h2>Terms of Use</h2>"));

        terms.findViewById(R.id.back).performClick();
        assertTrue(terms.isFinishing());
        // Apply on the about page starts the home screen on its form tab and closes the about
        // page.
        about.findViewById(R.id.txt_submit_loan).performClick();
        assertEquals("faq", nextStarted(about).getStringExtra("from"));
        assertTrue(about.isFinishing());
    }

    @Test
    public void profileShowsUserAndLoanFormResultReopensProfile() {
        Pref.setValue(RuntimeEnvironment.getApplication(), Constants.PREF_NAME, "Ann");
        Pref.setValue(RuntimeEnvironment.getApplication(), Constants.PREF_EMAIL, "ann@example.com");
        AppCompatActivity home = home(null);
        home.findViewById(R.id.linear_my_profile).performClick();
        View profile = shown(home).getView();
        assertEquals("Ann", ((TextView) profile.findViewById(R.id.txt_profile_name)).getText().toString());
        assertEquals("ann@example.com", ((TextView) profile.findViewById(R.id.txt_profile_email)).getText().toString());

        profile.findViewById(R.id.txt_loan_details).performClick();
        // The loan details row starts the loan form for a result, using requestCodeProfile.
        ShadowActivity.IntentForResult loanForm = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(HomeScreenActivity.requestCodeProfile, loanForm.requestCode);
        // Switching to the menu first shows that the result alone brings the profile tab back.
        home.findViewById(R.id.linear_menu).performClick();
        shown(home);
        // Delivers RESULT_OK for that request to the home screen.
        shadowOf(home).receiveResult(loanForm.intent, Activity.RESULT_OK, null);
        assertTrue(shown(home) instanceof ProfileFragment);
    }
}
