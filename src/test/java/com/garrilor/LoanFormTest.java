/*
 * Checks the loan details form: the fields it posts with add_form, approval only when the loan
 * request does not exceed net income, and its handling of non-200 replies, network failure, empty
 * input and the back button. submit types the two amounts, submits, serves the given reply, runs
 * the tasks and returns the screen started, or null when none was.
 */
package com.garrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.garrilor.activity.AddFormActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The loan details form. */
public class LoanFormTest extends AppTest {

    /**
     * The reply is enqueued after the click; this works because the send task only runs inside
     * runTasks.
     */
    private Intent submit(Activity form, String loanRequest, String netIncome, String reply) {
        type(form, R.id.edt_loan_request, loanRequest);
        type(form, R.id.edt_net_income, netIncome);
        form.findViewById(R.id.txt_submit_loan).performClick();
        reply(reply);
        runTasks();
        return nextStarted(form);
    }

    @Test
    public void sendsFieldsAndApprovesOnlyUpToNetIncome() throws Exception {
        Activity form = Robolectric.buildActivity(AddFormActivity.class).setup().get();
        // The captcha block starts hidden.
        assertEquals(View.GONE, form.findViewById(R.id.linear_captcha).getVisibility());
        type(form, R.id.edt_broker, "Acme Brokers");
        type(form, R.id.edt_borrowing_entity_address, "1 Main St");
        type(form, R.id.edt_liens, "2000");
        type(form, R.id.edt_century_name, "Sam");
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(1);
        // The yes button is posted as "yes", together with the representative name typed above.
        form.findViewById(R.id.radioButton_yes).performClick();
        String ok = "{\"status_code\":\"200\",\"message\":\"Your loan request is received\"}";

        // A loan request equal to net income, 60000 against 60000, is approved.
        Intent result = submit(form, "60000", "60000", ok);
        Map<String, String> sent = posted();
        assertEquals("add_form", sent.get("passing_value"));
        assertEquals("Acme Brokers", sent.get("broker_applicable"));
        assertEquals("1 Main St", sent.get("address"));
        assertEquals("60000", sent.get("loan_request"));
        assertEquals("60000", sent.get("net_income"));
        assertEquals("2000", sent.get("existing_debt"));
        assertEquals("Non-Owner", sent.get("leasing_status"));
        assertEquals("yes", sent.get("representative_centuary_status"));
        assertEquals("Sam", sent.get("centuary_representative_name"));
        assertEquals("approve", result.getStringExtra("status"));
        assertEquals("Your ACE request is received", result.getStringExtra("message"));

        // 70000 against 60000 exceeds net income and is rejected even with a 200 reply.
        assertEquals("reject", submit(form, "70000", "60000", ok).getStringExtra("status"));
        // Commas are ignored and decimals allowed: 50000.5 against 60000 is approved.
        assertEquals("approve", submit(form, "50,000.5", "60,000", ok).getStringExtra("status"));
    }

    @Test
    public void reportsServerMessageOrNetworkErrorAndReturnsOkOnBack() {
        Activity form = Robolectric.buildActivity(AddFormActivity.class).setup().get();
        // A non-200 status starts nothing and shows the server's message as a toast.
        assertNull(submit(form, "1", "2", "{\"status_code\":\"201\",\"message\":\"User not found\"}"));
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
        assertNull(submit(form, "1", "2", ""));
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        // An empty loan request is refused before sending, so the queued reply is never taken.
        assertNull(submit(form, "", "2", "{\"status_code\":\"200\",\"message\":\"Received\"}"));
        assertEquals("Please enter loan request and net income", ShadowToast.getTextOfLatestToast());

        // Back finishes the form and returns RESULT_OK to its caller.
        form.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }
}
