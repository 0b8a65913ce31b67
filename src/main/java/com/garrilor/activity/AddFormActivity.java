/*
 * Collects a loan application on one scrolling form, posts it to the server and opens a result
 * screen. Tapping submit copies the field texts into the String fields on the UI thread.
 * AddLoanForm then shows a progress dialog, posts those values as a form-encoded body from a
 * worker thread and, back on the UI thread, parses the JSON reply. A status_code of "200" opens
 * ResultScreenActivity with "approve" when the requested amount does not exceed the net income and
 * "reject" otherwise. Other replies and failures end in a toast, and leaving by the back icon or
 * back key returns RESULT_OK.
 */
package com.garrilor.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilor.R;
import com.garrilor.dataset.CountryList;
import com.garrilor.dataset.dd.FormDataItem;
import com.garrilor.uc.UserEditText;
import com.garrilor.uc.UserTextView;
import com.garrilor.utils.Constants;
import com.garrilor.utils.Pref;
import com.garrilor.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFormActivity extends AppCompatActivity {
    private ImageView back;
    private RelativeLayout countrylayout;
    private FormDataItem dataset;
    private DatePickerDialog datePickerDialog;
    private UserEditText edtCaptchaCode;
    private UserEditText edt_Otherinvestment;
    private UserEditText edt_cashinHand;
    private UserEditText edt_closing;
    private UserEditText edt_findus;
    private UserEditText edt_originalprice;
    private UserEditText edt_short_summary;
    private UserEditText edtborrowingentity;
    private UserEditText edtborrowingentityaddress;
    private UserEditText edtbroker;
    private UserEditText edtbrokeremail;
    private UserEditText edtcenturyname;
    private UserEditText edtcollateralvalue;
    private TextView edtdatepurchased;
    private UserEditText edtliens;
    private UserEditText edtloanpurpose;
    private UserEditText edtloanrequest;
    private UserEditText edtmobilenumber;
    private UserEditText edtnetincome;
    private UserEditText edtphonenumber;
    private UserEditText edtprincipalemailadd;
    private UserEditText edtprincipalfullname;
    private UserEditText edtprincipalname;
    private UserEditText edtpropertytype;
    private UserEditText edtproprtyaddress;
    private UserEditText edtzipcode;
    private ImageView imgArow3;
    private LinearLayout linearCaptcha;
    private LinearLayout linearcentury;
    private Spinner occupancy_spinner;
    private RelativeLayout occupancylayout;
    private RadioButton radioButtonno;
    private RadioButton radioButtonyes;
    private RadioGroup radioGroup;
    private ImageView refreshButton;
    private ScrollView scrollview;
    private Spinner spCountry;
    private Spinner spinner;
    private Spinner spstate;
    private RelativeLayout statelayout;
    private BroadcastReceiver tokenReceiver;
    private UserTextView txtCaptchaCode;
    private UserTextView txtsubmitloan;
    /**
     * Options of the occupancy spinner; the chosen text is posted as leasing_status.
     */
    private String[] category = {"Owner", "Non-Owner"};
    private String broker = "";
    private String brokerEmail = "";
    private String phoneNumber = "";
    private String borrowing = "";
    private String principalName = "";
    private String address = "";
    private String state = "";
    private String zipcode = "";
    private String businessPhone = "";
    private String fax = "";
    private String propertyAddress = "";
    private String collateralValue = "";
    private String loanReq = "";
    private String existingDebt = "";
    private String loanPurpose = "";
    private String exitStrategy = "";
    private String propertyType = "";
    private String landSize = "";
    private String netIncome = "";
    private String leasingStatus = "";
    /**
     * Posted as representative_centuary_status, holding "yes" or "no" from the radio buttons.
     */
    private String previouslyWorked = "";
    private String centuryName = "";
    private String owe = "yes";
    private ArrayList<CountryList> countryLists = new ArrayList<>();
    private ArrayList<String> CountryArray = new ArrayList<>();
    private ArrayList<String> StateArray = new ArrayList<>();
    private ArrayList<String> StateArrayId = new ArrayList<>();
    private String country = "";
    private String country_id = "";
    private String state_id = "";
    private String captchaCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Utils.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag set for API 19–20 is removed, because the transparent color set
            // next is ignored while that flag is on.
            Utils.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Must come before the findViewById calls below, which return null until the layout is
        // set.
        setContentView(R.layout.activity_add_form);
        this.back = findViewById(R.id.back);
        this.statelayout = findViewById(R.id.state_layout);
        this.spstate = findViewById(R.id.sp_state);
        this.countrylayout = findViewById(R.id.country_layout);
        this.spCountry = findViewById(R.id.sp_Country);
        this.scrollview = findViewById(R.id.scrollview);
        this.txtsubmitloan = findViewById(R.id.txt_submit_loan);
        this.linearcentury = findViewById(R.id.linear_century);
        this.edtcenturyname = findViewById(R.id.edt_century_name);
        this.radioGroup = findViewById(R.id.radioGroup);
        this.radioButtonno = findViewById(R.id.radioButton_no);
        this.radioButtonyes = findViewById(R.id.radioButton_yes);
        this.edtdatepurchased = findViewById(R.id.edt_date_purchased);
        this.occupancylayout = findViewById(R.id.occupancy_layout);
        this.imgArow3 = findViewById(R.id.imgArow3);
        this.spinner = findViewById(R.id.spinner);
        this.edtliens = findViewById(R.id.edt_liens);
        this.edtloanpurpose = findViewById(R.id.edt_loan_purpose);
        this.edtloanrequest = findViewById(R.id.edt_loan_request);
        this.edtcollateralvalue = findViewById(R.id.edt_collateral_value);
        this.edtproprtyaddress = findViewById(R.id.edt_proprty_address);
        this.edtnetincome = findViewById(R.id.edt_net_income);
        this.edtpropertytype = findViewById(R.id.edt_property_type);
        this.edtzipcode = findViewById(R.id.edt_zipcode);
        this.edtborrowingentityaddress = findViewById(R.id.edt_borrowing_entity_address);
        this.edtprincipalfullname = findViewById(R.id.edt_principal_full_name);
        this.edtborrowingentity = findViewById(R.id.edt_borrowing_entity);
        this.edtmobilenumber = findViewById(R.id.edt_mobile_number);
        this.edtphonenumber = findViewById(R.id.edt_phone_number);
        this.edtprincipalemailadd = findViewById(R.id.edt_principal_email_add);
        this.edtprincipalname = findViewById(R.id.edt_principal_name);
        this.edtbrokeremail = findViewById(R.id.edt_broker_email);
        this.edtbroker = findViewById(R.id.edt_broker);
        this.edt_originalprice = findViewById(R.id.edt_originalprice);
        this.edt_cashinHand = findViewById(R.id.edt_cashinHand);
        this.edtCaptchaCode = findViewById(R.id.edt_captch_code);
        this.edt_short_summary = findViewById(R.id.edt_short_summary);
        this.edt_Otherinvestment = findViewById(R.id.edt_Otherinvestment);
        this.edt_closing = findViewById(R.id.edt_closing);
        this.edt_findus = findViewById(R.id.edt_findus);
        this.linearCaptcha = findViewById(R.id.linear_captcha);
        // R.id.spinner is also bound to spinner, so both fields hold the same view.
        this.occupancy_spinner = findViewById(R.id.spinner);
        this.refreshButton = findViewById(R.id.img_regenerate);
        this.txtCaptchaCode = findViewById(R.id.txt_captcha_code);
        // The window shrinks for the keyboard so fields in the scroll view stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same result onBackPressed returns.
                AddFormActivity.this.setResult(RESULT_OK);
                AddFormActivity.this.finish();
            }
        });
        // Position 0, "Owner", is selected by default, so getSelectedItem is not null at submit.
        this.occupancy_spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, this.category));
        this.txtsubmitloan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field values are copied here on the UI thread; AddLoanForm sends them.
                broker = edtbroker.getText().toString();
                brokerEmail = edtbrokeremail.getText().toString();
                phoneNumber = edtphonenumber.getText().toString();
                borrowing = edtborrowingentity.getText().toString();
                address = edtborrowingentityaddress.getText().toString();
                principalName = edtprincipalname.getText().toString();
                zipcode = edtzipcode.getText().toString();
                propertyAddress = edtproprtyaddress.getText().toString();
                collateralValue = edtcollateralvalue.getText().toString();
                loanReq = edtloanrequest.getText().toString();
                existingDebt = edtliens.getText().toString();
                loanPurpose = edtloanpurpose.getText().toString();
                propertyType = edtpropertytype.getText().toString();
                netIncome = edtnetincome.getText().toString();
                // The text of the selected option, "Owner" or "Non-Owner".
                leasingStatus = occupancy_spinner.getSelectedItem().toString();
                // Anything but a checked yes button, including neither button checked, counts as
                // "no".
                previouslyWorked = radioButtonyes.isChecked() ? "yes" : "no";
                centuryName = edtcenturyname.getText().toString();
                // Each tap starts a new task and sends a new request. That task's worker thread
                // reads the fields assigned just above.
                new AddLoanForm().execute();
            }
        });
        // The captcha row takes no space.
        this.linearCaptcha.setVisibility(View.GONE);
        // getParcelableExtra returns null when the intent has no "loan_dataset" extra.
        this.dataset = getIntent().getParcelableExtra("loan_dataset");
    }

    /**
     * Runs in AsyncTask order: onPreExecute and onPostExecute on the UI thread, doInBackground on
     * a worker. res carries the reply body between them and stays null when the request fails.
     */
    private class AddLoanForm extends AsyncTask<Void, Void, Void> {
        private Dialog mDialog;
        String res;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so onPostExecute can dismiss it on every outcome.
            this.mDialog = Utils.createDialog(AddFormActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connect, write and read may each take up to five minutes, so a stalled server keeps
            // the dialog up that long per phase.
            builder.connectTimeout(5L, TimeUnit.MINUTES).writeTimeout(5L, TimeUnit.MINUTES).readTimeout(5L, TimeUnit.MINUTES);
            OkHttpClient client = builder.build();
            // user_id and device_token come from preferences with "" as the default; the token is
            // the one the instance ID service stores under PREF_TOKEN. The other values are the
            // copies made on submit, sent as they are, empty or not.
            FormBody formBody = new FormBody.Builder().add("action", "form_details").add("passing_value", "add_form").add("user_id", Pref.getValue(AddFormActivity.this.getApplicationContext(), Constants.PREF_USERID, "")).add("broker_applicable", AddFormActivity.this.broker).add("brokers_email", AddFormActivity.this.brokerEmail).add("phone_number", AddFormActivity.this.phoneNumber).add("borrowing_entity", AddFormActivity.this.borrowing).add("principal_name", AddFormActivity.this.principalName).add("address", AddFormActivity.this.address).add("state", AddFormActivity.this.state).add("zip", AddFormActivity.this.zipcode).add("business_phone", AddFormActivity.this.businessPhone).add("fax", AddFormActivity.this.fax).add("property_address", AddFormActivity.this.propertyAddress).add("collateral_value", AddFormActivity.this.collateralValue).add("loan_request", AddFormActivity.this.loanReq).add("existing_debt", AddFormActivity.this.existingDebt).add("purpose_of_loan", AddFormActivity.this.loanPurpose).add("exit_strategy", AddFormActivity.this.exitStrategy).add("property_type", AddFormActivity.this.propertyType).add("land_size", AddFormActivity.this.landSize).add("net_income", AddFormActivity.this.netIncome).add("leasing_status", AddFormActivity.this.leasingStatus).add("representative_centuary_status", AddFormActivity.this.previouslyWorked).add("centuary_representative_name", AddFormActivity.this.centuryName).add("device_token", Pref.getValue(AddFormActivity.this, Constants.PREF_TOKEN, "")).add("device", "android").build();
            // A POST to Constants.SERVER_URL; OkHttp sends a FormBody as
            // application/x-www-form-urlencoded.
            Request request = new Request.Builder().url(Constants.SERVER_URL).post(formBody).build();
            try {
                // execute blocks this worker thread, and string() reads the whole body into
                // memory. Any exception, including a missing body, is caught below and leaves res
                // null.
                this.res = client.newCall(request).execute().body().string();
                Log.e("FORM--RESPONSE--", "" + this.res);
                // This is a Void task, so the reply travels in res rather than in the return
                // value.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed first so every branch below, including the early return, hides the
            // progress dialog.
            this.mDialog.dismiss();
            // Both a null and an empty body are shown as "Network Error".
            if (this.res == null || this.res.equals("")) {
                Toast.makeText(AddFormActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jObject = new JSONObject(this.res);
                // optString gives "" for a missing key, so a reply without status_code falls
                // through to the toast branch.
                String code = jObject.optString("status_code");
                String message = jObject.optString("message");
                Log.e("code", code);
                // The code is compared as text; optString turns a numeric 200 in the JSON into
                // "200", so that matches too.
                if (code.equals("200")) {
                    // Both fields hold numbers such as "50000", "50,000" or "2.5"; an empty or
                    // other field is reported below.
                    double loanrequested = Double.parseDouble(AddFormActivity.this.edtloanrequest.getText().toString().replace(",", ""));
                    double netprofit = Double.parseDouble(AddFormActivity.this.edtnetincome.getText().toString().replace(",", ""));
                    // Both branches start the result screen with the status and the rewritten
                    // message; only the status value differs.
                    Intent intent = new Intent(AddFormActivity.this, ResultScreenActivity.class);
                    // The amounts are read again from the fields now, not from the copies that
                    // were posted. With a request of "50,000" and an income of "60000", 50000 ≤
                    // 60000 gives approve; a request of 70000 gives reject; equal amounts approve.
                    if (loanrequested <= netprofit) {
                        intent.putExtra("status", "approve");
                        // Every case-sensitive "loan" becomes "ACE": "Your loan form was saved"
                        // turns into "Your ACE form was saved", while "Loan" is left unchanged.
                        if (message.contains("loan")) {
                            message = message.replace("loan", "ACE");
                            Log.e("Message :: ", message);
                        }
                        intent.putExtra("message", message);
                        AddFormActivity.this.startActivity(intent);
                    } else {
                        intent.putExtra("status", "reject");
                        if (message.contains("loan")) {
                            message = message.replace("loan", "ACE");
                            Log.e("Message :: ", message);
                        }
                        intent.putExtra("message", message);
                        AddFormActivity.this.startActivity(intent);
                    }
                } else {
                    // Shows the server's message, or an empty toast when the reply has none.
                    Toast.makeText(AddFormActivity.this, "" + jObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(AddFormActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
            } catch (NumberFormatException e) {
                Toast.makeText(AddFormActivity.this, "Please enter loan request and net income", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets the enabled state of the form's inputs, spinners and radio buttons together, all except
     * the captcha field: true enables them and false locks them.
     */
    private void setDisable(boolean is_enable) {
        this.edtcenturyname.setEnabled(is_enable);
        this.edtdatepurchased.setEnabled(is_enable);
        this.edtliens.setEnabled(is_enable);
        this.edtloanpurpose.setEnabled(is_enable);
        this.edtloanrequest.setEnabled(is_enable);
        this.edtcollateralvalue.setEnabled(is_enable);
        this.edtproprtyaddress.setEnabled(is_enable);
        this.edtnetincome.setEnabled(is_enable);
        this.edtpropertytype.setEnabled(is_enable);
        this.edtzipcode.setEnabled(is_enable);
        this.spCountry.setEnabled(is_enable);
        this.spstate.setEnabled(is_enable);
        this.occupancy_spinner.setEnabled(is_enable);
        this.edtborrowingentityaddress.setEnabled(is_enable);
        this.edtprincipalfullname.setEnabled(is_enable);
        this.edtborrowingentity.setEnabled(is_enable);
        this.edtmobilenumber.setEnabled(is_enable);
        this.edtphonenumber.setEnabled(is_enable);
        this.edtprincipalemailadd.setEnabled(is_enable);
        this.edtprincipalname.setEnabled(is_enable);
        this.edtbrokeremail.setEnabled(is_enable);
        this.edtbroker.setEnabled(is_enable);
        this.edt_originalprice.setEnabled(is_enable);
        this.edt_cashinHand.setEnabled(is_enable);
        this.edt_closing.setEnabled(is_enable);
        this.edt_findus.setEnabled(is_enable);
        this.edt_short_summary.setEnabled(is_enable);
        this.edt_Otherinvestment.setEnabled(is_enable);
        this.radioButtonno.setEnabled(is_enable);
        this.radioButtonyes.setEnabled(is_enable);
    }

    /**
     * Returns the position of the last item equal to myString, or 0 when none matches, so a miss
     * looks the same as a match at position 0. With "Owner" and "Non-Owner", "Non-Owner" gives 1
     * and "Other" gives 0.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            // equals compares the adapter item with the string, so only String items equal to it
            // match.
            if (spinner.getItemAtPosition(i).equals(myString)) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public void onBackPressed() {
        // Leaving by back reports the same result as the back icon.
        setResult(RESULT_OK);
        finish();
    }
}
