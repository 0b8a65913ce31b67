/*
 * Drives a five-question form with six text fields. It is used both to submit a new entry and,
 * when arguments carry a parcelable under "loan_dataset", to show a saved entry read-only.
 * onCreateView binds the views, fills and locks them in the read-only case, and adds watchers that
 * reset field backgrounds and format the phone number as it is typed. A tap on the submit view
 * runs Validation, copies the answers into the string fields, and only then starts AddLoanForm,
 * whose background step reads those fields to build a form POST to Constants.SERVER_URL. On a
 * "200" status the result opens ResultScreenActivity and clears the form.
 */
package com.garrilor.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.garrilor.R;
import com.garrilor.activity.ResultScreenActivity;
import com.garrilor.dataset.dd.FormDataItem;
import com.garrilor.uc.UserEditText;
import com.garrilor.uc.UserTextView;
import com.garrilor.utils.Constants;
import com.garrilor.utils.Pref;
import com.garrilor.utils.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the submit view and on the first group's buttons, but onClick acts only on
 * the submit view.
 */
public class AddFormFragment extends Fragment implements View.OnClickListener {


    private RadioGroup rg1;
    private RadioGroup rg2;
    private RadioGroup rg3;
    private RadioGroup rg4;
    private RadioGroup rg5;

    private RadioButton rg1rc4;
    private RadioButton rg1rc3;
    private RadioButton rg1rc2;
    private RadioButton rg1rc1;

    private RadioButton rg2rc4;
    private RadioButton rg2rc3;
    private RadioButton rg2rc2;
    private RadioButton rg2rc1;

    private RadioButton rg3rc5;
    private RadioButton rg3rc4;
    private RadioButton rg3rc3;
    private RadioButton rg3rc2;
    private RadioButton rg3rc1;

    private RadioButton rg4rc5;
    private RadioButton rg4rc4;
    private RadioButton rg4rc3;
    private RadioButton rg4rc2;
    private RadioButton rg4rc1;

    private RadioButton rg5rc2;
    private RadioButton rg5rc1;
    private UserTextView txtsubmitloan;

    private ImageView back;

    /**
     * Zero-based index of the checked child in rg1 to rg5, written by the check listeners; the
     * value actually sent is computed separately in onClick and is one-based.
     */
    int opt1, opt2, opt3, opt4, opt5;

    private UserEditText edtwilling;
    private UserEditText edtbusiness;
    private UserEditText edtfirstname;
    private UserEditText edtlastname;
    private UserEditText edtemailadd;
    private UserEditText edtphonenumber;
    private ImageView back1, ivEditProfile;
    /**
     * Snapshot of the answers, filled in onClick just before AddLoanForm starts and read from its
     * background thread; they start empty so the request never concatenates a null.
     */
    String option1 = "", option2 = "", option3 = "", option4 = "", edt_business = "", option5 = "", edt_phone_num = "", edt_email_id = "", edt_lastname = "", edt_firstname = "", edt_willing = "";
    /**
     * Root of the inflated layout; onClick looks up the checked buttons through it.
     */
    View viewform;
    private UserTextView name;
    LinearLayout form_Linear;
    /**
     * Saved entry shown in read-only mode; stays null when the fragment is opened without
     * arguments.
     */
    FormDataItem dataset;

    ScrollView scrollview;
    /**
     * Starts true so the phone formatter treats its first text change as typing, even if that
     * change is a deletion; the formatter then sets it to false for good.
     */
    boolean is_edited = true;

    public AddFormFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The annotation limits where the lint checker lets this be called; nothing in the method body
     * checks the API level.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewform = inflater.inflate(R.layout.fragment_add_form, container, false);
        txtsubmitloan = viewform.findViewById(R.id.txt_submit_loan);
        edtphonenumber = viewform.findViewById(R.id.edt_phone_number);
        edtemailadd = viewform.findViewById(R.id.edt_email_add);
        edtlastname = viewform.findViewById(R.id.edt_last_name);
        edtfirstname = viewform.findViewById(R.id.edt_first_name);
        edtwilling = viewform.findViewById(R.id.edt_willing);
        rg5 = viewform.findViewById(R.id.rg5);
        rg5rc2 = viewform.findViewById(R.id.rg5_rc2);
        rg5rc1 = viewform.findViewById(R.id.rg5_rc1);
        edtbusiness = viewform.findViewById(R.id.edt_business);
        rg4 = viewform.findViewById(R.id.rg4);
        rg4rc5 = viewform.findViewById(R.id.rg4_rc5);
        rg4rc4 = viewform.findViewById(R.id.rg4_rc4);
        rg4rc3 = viewform.findViewById(R.id.rg4_rc3);
        rg4rc2 = viewform.findViewById(R.id.rg4_rc2);
        rg4rc1 = viewform.findViewById(R.id.rg4_rc1);
        rg3 = viewform.findViewById(R.id.rg3);
        rg3rc5 = viewform.findViewById(R.id.rg3_rc5);
        rg3rc4 = viewform.findViewById(R.id.rg3_rc4);
        rg3rc3 = viewform.findViewById(R.id.rg3_rc3);
        rg3rc2 = viewform.findViewById(R.id.rg3_rc2);
        rg3rc1 = viewform.findViewById(R.id.rg3_rc1);
        rg2 = viewform.findViewById(R.id.rg2);
        rg2rc4 = viewform.findViewById(R.id.rg2_rc4);
        rg2rc3 = viewform.findViewById(R.id.rg2_rc3);
        rg2rc2 = viewform.findViewById(R.id.rg2_rc2);
        rg2rc1 = viewform.findViewById(R.id.rg2_rc1);
        rg1 = viewform.findViewById(R.id.rg1);
        rg1rc4 = viewform.findViewById(R.id.rg1_rc4);
        rg1rc3 = viewform.findViewById(R.id.rg1_rc3);
        rg1rc2 = viewform.findViewById(R.id.rg1_rc2);

        rg1rc1 = viewform.findViewById(R.id.rg1_rc1);
        back1 = viewform.findViewById(R.id.back1);
        ivEditProfile = viewform.findViewById(R.id.ivEditProfile);
        name = viewform.findViewById(R.id.name);
        back = viewform.findViewById(R.id.back);
        // Hidden for a new form and shown again only in read-only mode, where it pops this
        // fragment off the back stack.
        back.setVisibility(View.GONE);
        form_Linear = viewform.findViewById(R.id.form_Linear);


        txtsubmitloan.setOnClickListener(this);


        // These clicks reach onClick but match no case there, so only the check listeners below
        // react to rg1.
        rg1rc1.setOnClickListener(this);
        rg1rc4.setOnClickListener(this);
        rg1rc3.setOnClickListener(this);
        rg1rc2.setOnClickListener(this);
        scrollview = viewform.findViewById(R.id.scrollview);

        // Changes the soft-input mode of the host activity's whole window, so it stays in effect
        // after this fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_ADJUST_PAN);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().
                        popBackStackImmediate();
            }
        });

        // Arguments switch the fragment into read-only display; without them the form starts empty
        // and editable.
        if (getArguments() != null) {
            dataset = getArguments().getParcelable("loan_dataset");
            // Runs before the fields are filled, so setText still works on the disabled fields; it
            // also hides the submit view.
            setDisable(false);
            Log.e("dataset", "" + dataset);
            back.setVisibility(View.VISIBLE);
            name.setText("Deal Details");

            ((RadioButton) rg1.getChildAt(Integer.parseInt(dataset.getBestSituation()) - 1)).setChecked(true);
            ((RadioButton) rg2.getChildAt(Integer.parseInt(dataset.getPutHours()) - 1)).setChecked(true);
            ((RadioButton) rg3.getChildAt(Integer.parseInt(dataset.getAnnualRevenue()) - 1)).setChecked(true);
            ((RadioButton) rg4.getChildAt(Integer.parseInt(dataset.getGoals()) - 1)).setChecked(true);
            ((RadioButton) rg5.getChildAt(Integer.parseInt(dataset.getInvitationToHelp()) - 1)).setChecked(true);

            // Concatenating with "" turns a null getter result into the text "null"; only the
            // business field below guards against null.
            edtfirstname.setText("" + dataset.getFirstName());
            edtlastname.setText("" + dataset.getLastName());
            edtemailadd.setText("" + dataset.getEmail());
            edtphonenumber.setText("" + dataset.getPhoneNumber());

            if (dataset.getInvestToBussinessUp() != null) {
                edtbusiness.setText("" + dataset.getInvestToBussinessUp());
            } else {
                edtbusiness.setText("");
            }
            edtwilling.setText("" + dataset.getLikeToMakeBussiness());


        }

        // Each of these watchers puts back the normal rounded background as soon as the user edits
        // a field that Validation marked with validate_field.
        edtbusiness.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                edtbusiness.setBackgroundResource(R.drawable.rounde_edit_text);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtphonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                edtphonenumber.setBackgroundResource(R.drawable.rounde_edit_text);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtemailadd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                edtemailadd.setBackgroundResource(R.drawable.rounde_edit_text);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtwilling.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                edtwilling.setBackgroundResource(R.drawable.rounde_edit_text);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtlastname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                edtlastname.setBackgroundResource(R.drawable.rounde_edit_text);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtfirstname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                edtfirstname.setBackgroundResource(R.drawable.rounde_edit_text);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checking any answer clears the error background that Validation sets on an unanswered
        // group.
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This will get the radiobutton that has changed in its check state
                View checkedRadioButton = radioGroup.findViewById(i);
                // For example, checking the third button stores 2 here, while onClick would send
                // "3".
                opt1 = radioGroup.indexOfChild(checkedRadioButton);

                rg1.setBackgroundResource(R.drawable.validated);


            }
        });

        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This will get the radiobutton that has changed in its check state
                View checkedRadioButton = radioGroup.findViewById(i);
                opt2 = radioGroup.indexOfChild(checkedRadioButton);

                rg2.setBackgroundResource(R.drawable.validated);


            }
        });
        rg3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This will get the radiobutton that has changed in its check state
                View checkedRadioButton = radioGroup.findViewById(i);
                opt3 = radioGroup.indexOfChild(checkedRadioButton);

                rg3.setBackgroundResource(R.drawable.validated);


            }
        });
        rg4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This will get the radiobutton that has changed in its check state
                View checkedRadioButton = radioGroup.findViewById(i);
                opt4 = radioGroup.indexOfChild(checkedRadioButton);

                rg4.setBackgroundResource(R.drawable.validated);


            }
        });
        rg5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This will get the radiobutton that has changed in its check state
                View checkedRadioButton = radioGroup.findViewById(i);
                opt5 = radioGroup.indexOfChild(checkedRadioButton);

                rg5.setBackgroundResource(R.drawable.validated);


            }
        });
        // None of the overrides call super, so the base class's own formatting does not run; only
        // the formatting below applies.
        edtphonenumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher()
        {

            // Set in beforeTextChanged when characters are removed (count greater than after), so
            // deleting never triggers reformatting.
            private boolean backspacingFlag = false;
            // Guards against re-entry: setText inside afterTextChanged fires this watcher again,
            // and that nested call only resets the flag instead of formatting again.
            private boolean editedFlag = false;
            // Distance from the cursor to the end of the text before the change, used to put the
            // cursor back at the same distance from the end once the text is rebuilt.
            private int cursorComplement;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // For example, with "(555) 12" and the cursor at the end, this is 0, so the cursor
                // returns to the end after reformatting.
                cursorComplement = s.length()- edtphonenumber.getSelectionStart();
                //Check if we are deleting or typing
                backspacingFlag = count > after;
                if(is_edited){
                    backspacingFlag=false;
                    is_edited=false;
                }
            }



            @Override
            public void afterTextChanged(Editable s)
            {


                String string = s.toString();

                // Digits only
                String phone = string.replaceAll("[^\\d]", "");

                if (!editedFlag)
                {
                    // Six or more digits give the full pattern; for example, "5551234567" becomes
                    // "(555) 123-4567", the 14-character length that Validation requires.
                    if (phone.length() >= 6   && !backspacingFlag) {

                        editedFlag = true;

                        // Digits after the sixth are appended unchecked, so an eleventh digit
                        // makes the text longer than 14 characters.
                        String appendedPart ="(" + phone.substring(0, 3)+ ") " + phone.substring(3, 6)+"-" + phone.substring(6);
                        edtphonenumber.setText(appendedPart);
                        // Subtracting the saved distance from the new length keeps the cursor's
                        // position relative to the end rather than the start.
                        edtphonenumber.setSelection(edtphonenumber.getText().length()-cursorComplement);

                    } else if (phone.length() >= 3 && !backspacingFlag) {

                        editedFlag = true;

                        String appendedPart ="(" + phone.substring(0, 3)+ ") " + phone.substring(3);
                        edtphonenumber.setText(appendedPart);
                        edtphonenumber.setSelection(edtphonenumber.getText().length()-cursorComplement);

                    }



                } else {
                    // Reached by the nested call that setText triggers, leaving the flag clear for
                    // the user's next keystroke.
                    editedFlag = false;
                }

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

        });




        return viewform;
    }

    /**
     * Returns the position of the last item equal to myString, or 0 when none matches, so a
     * missing value cannot be told apart from a match at position 0.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(myString)) {
                index = i;
            }
        }
        return index;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_submit_loan:
                // Validation stops at the first problem, so at most one error is shown per tap.
                if (Validation()) {


                    // Each id is known to be set here, because Validation has already rejected any
                    // group with no checked button.
                    int radio1 = rg1.getCheckedRadioButtonId();
                    int radio2 = rg2.getCheckedRadioButtonId();
                    int radio3 = rg3.getCheckedRadioButtonId();
                    int radio4 = rg4.getCheckedRadioButtonId();
                    int radio5 = rg5.getCheckedRadioButtonId();


                    RadioButton ans1 = viewform.findViewById(radio1);
                    RadioButton ans2 = viewform.findViewById(radio2);
                    RadioButton ans3 = viewform.findViewById(radio3);
                    RadioButton ans4 = viewform.findViewById(radio4);
                    RadioButton ans5 = viewform.findViewById(radio5);


                    // Sends a one-based position; for example, the second button in rg1 becomes
                    // "2", the same scheme that read-only mode parses back.
                    option1 = String.valueOf(rg1.indexOfChild(ans1) + 1);
                    option2 = String.valueOf(rg2.indexOfChild(ans2) + 1);
                    option3 = String.valueOf(rg3.indexOfChild(ans3) + 1);
                    option4 = String.valueOf(rg4.indexOfChild(ans4) + 1);
                    option5 = String.valueOf(rg5.indexOfChild(ans5) + 1);

                    Log.e("data", option1 + "-" + option2 + "-" + option3 + "-" + option4 + "-" + option5);

                    // Text is trimmed here; Validation checks the untrimmed text, so a field
                    // holding only spaces passes the empty check and is sent empty.
                    edt_willing = edtwilling.getText().toString().trim();

                    edt_business = edtbusiness.getText().toString().trim();

                    edt_firstname = edtfirstname.getText().toString().trim();

                    edt_lastname = edtlastname.getText().toString().trim();

                    edt_email_id = edtemailadd.getText().toString().trim();

                    edt_phone_num = edtphonenumber.getText().toString().trim();

                    // Must run after all the fields above are assigned, because the task reads
                    // them on its background thread; each valid tap starts a separate request.
                    new AddLoanForm().execute();


                }
                break;


            default:

                break;
        }
    }

    /**
     * The radio buttons are disabled whatever the argument is; only the text fields follow
     * is_enable, and the submit view is always hidden.
     */
    private void setDisable(boolean is_enable) {


        for (int i = 0; i < rg1.getChildCount(); i++) {
            rg1.getChildAt(i).setEnabled(false);
        }

        for (int i = 0; i < rg2.getChildCount(); i++) {
            rg2.getChildAt(i).setEnabled(false);
        }

        for (int i = 0; i < rg3.getChildCount(); i++) {
            rg3.getChildAt(i).setEnabled(false);
        }
        for (int i = 0; i < rg4.getChildCount(); i++) {
            rg4.getChildAt(i).setEnabled(false);
        }
        for (int i = 0; i < rg5.getChildCount(); i++) {
            rg5.getChildAt(i).setEnabled(false);
        }

        edtwilling.setEnabled(is_enable);
        edtbusiness.setEnabled(is_enable);
        edtfirstname.setEnabled(is_enable);
        edtlastname.setEnabled(is_enable);
        txtsubmitloan.setVisibility(View.GONE);
        edtemailadd.setEnabled(is_enable);
        edtphonenumber.setEnabled(is_enable);


    }

    /**
     * Unchecks every group and puts the same text into all six fields; it is called with "" after
     * a successful submission.
     */
    private void setClear(String str) {

        rg1.clearCheck();
        rg2.clearCheck();
        rg3.clearCheck();
        rg4.clearCheck();
        rg5.clearCheck();


        edtwilling.setText(str);
        edtbusiness.setText(str);
        edtemailadd.setText(str);
        edtphonenumber.setText(str);
        edtfirstname.setText(str);
        edtlastname.setText(str);


    }

    /**
     * Checks in screen order: the five groups, then the investment amount, names, email and phone.
     * The first failure marks the field with validate_field, gives feedback and returns false.
     */
    private boolean Validation() {

        if (rg1.getCheckedRadioButtonId() == -1) {
            //no radio buttons are checked

            rg1.setBackgroundResource(R.drawable.validate_field);
            Toast.makeText(getActivity(), "This field is required", Toast.LENGTH_SHORT).show();

            // The first two groups are reached by scrolling to the top of the form; the later
            // groups are reached by taking focus.
            scrollview.fullScroll(ScrollView.FOCUS_UP);
            return false;

        } else if (rg2.getCheckedRadioButtonId() == -1) {
            //no radio buttons are checked

            rg2.setBackgroundResource(R.drawable.validate_field);
            Toast.makeText(getActivity(), "This field is required", Toast.LENGTH_SHORT).show();


            scrollview.fullScroll(ScrollView.FOCUS_UP);
            return false;

        } else if (rg3.getCheckedRadioButtonId() == -1) {
            //no radio buttons are checked

            rg3.setBackgroundResource(R.drawable.validate_field);
            Toast.makeText(getActivity(), "This field is required", Toast.LENGTH_SHORT).show();

            rg3.requestFocus();
            rg3.requestFocusFromTouch();


            return false;

        } else if (rg4.getCheckedRadioButtonId() == -1) {
            //no radio buttons are checked

            rg4.setBackgroundResource(R.drawable.validate_field);
            Toast.makeText(getActivity(), "This field is required", Toast.LENGTH_SHORT).show();

            rg4.requestFocus();
            rg4.requestFocusFromTouch();

            return false;

        } else if (rg5.getCheckedRadioButtonId() == -1) {
            //no radio buttons are checked

            rg5.setBackgroundResource(R.drawable.validate_field);
            Toast.makeText(getActivity(), "This field is required", Toast.LENGTH_SHORT).show();

            rg5.requestFocus();
            rg5.requestFocusFromTouch();


            return false;

        }
        else if (edtwilling.getText().toString().length() == 0) {
            edtwilling.setBackgroundResource(R.drawable.validate_field);

            Toast.makeText(getActivity(), "Please enter amount you would like to invest in this business", Toast.LENGTH_SHORT).show();
            edtwilling.requestFocus();
            return false;
        } else if (edtwilling.getText().toString().replaceAll("[^0-9]", "").matches("0*")) {
            edtwilling.setBackgroundResource(R.drawable.validate_field);

            Toast.makeText(getActivity(), "Investment amount can not be zero", Toast.LENGTH_SHORT).show();
            edtwilling.requestFocus();
            return false;
        } else if (edtfirstname.getText().toString().length() == 0) {
            edtfirstname.setBackgroundResource(R.drawable.validate_field);

            Toast.makeText(getActivity(), "Please enter first name", Toast.LENGTH_SHORT).show();
            edtfirstname.requestFocus();
            return false;
        } else if (edtlastname.getText().toString().length() == 0) {
            edtlastname.setBackgroundResource(R.drawable.validate_field);

            Toast.makeText(getActivity(), "Please enter last name", Toast.LENGTH_SHORT).show();
            edtlastname.requestFocus();
            return false;
        } else if (edtemailadd.getText().toString().length() == 0) {
            edtemailadd.setBackgroundResource(R.drawable.validate_field);

            Toast.makeText(getActivity(), "Please enter email address", Toast.LENGTH_SHORT).show();
            edtemailadd.requestFocus();
            return false;
        } else if (!Utils.eMailValidation(edtemailadd.getText().toString())) {
            edtemailadd.setBackgroundResource(R.drawable.validate_field);

            Toast.makeText(getActivity(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
            edtemailadd.requestFocus();
            return false;
        } else if (edtphonenumber.getText().toString().length() == 0) {
            edtphonenumber.setBackgroundResource(R.drawable.validate_field);

            Toast.makeText(getActivity(), "Please enter phone number", Toast.LENGTH_SHORT).show();
            edtphonenumber.requestFocus();
            return false;
        } else if (edtphonenumber.getText().toString().replaceAll("[^0-9]", "").matches("[0]+")) {
            edtphonenumber.setBackgroundResource(R.drawable.validate_field);
            edtphonenumber.setError("Please enter valid phone number");
            edtphonenumber.requestFocus();
            return false;

        } else if (edtphonenumber.getText().toString().length() < 14) {
            edtphonenumber.setBackgroundResource(R.drawable.validate_field);
            Toast.makeText(getActivity(), "Please enter valid phone number", Toast.LENGTH_SHORT).show();
            edtphonenumber.requestFocus();
            return false;
        }

        return true;

    }


    /**
     * Flips the enabled flag of the group view itself on each call.
     */
    public void changeOption(RadioGroup rg) {
        // Toggles the group's enabled state.
        if (rg.isEnabled()) {
            rg.setEnabled(false);
        } else {
            rg.setEnabled(true);
        }
    }

    /**
     * Pops the activity's support fragment back stack; it is a plain public method, so whatever
     * handles the device back button has to call it.
     */
    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }



    /**
     * Sends the saved answers on a background thread and handles the reply on the main thread. res
     * stays null when the call throws, and onPostExecute reads that as a network error.
     */
    private class AddLoanForm extends AsyncTask<Void, Void, Void> {
        String res;
        private Dialog mDialog;

        @Override
        protected Void doInBackground(Void... voids) {
            // Five-minute connect, write and read timeouts, so the dialog can stay up for a long
            // time on a stalled connection.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(5, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES);
            OkHttpClient client = builder.build();
            // The action and passing_value pairs select the operation on the server; the rest is
            // the user id and device token from preferences plus the snapshot fields taken in
            // onClick.
            FormBody requestBody = new FormBody.Builder()
                    .add("action", "form_details")
                    .add("passing_value", "add_form")
                    .add("user_id", Pref.getValue(getActivity(), Constants.PREF_USERID, ""))
                    .add("device_token", "" + Pref.getValue(getActivity(), Constants.PREF_TOKEN, ""))
                    .add("device", "android")
                    .add("first_name", "" + edt_firstname)
                    .add("last_name", "" + edt_lastname)
                    .add("email", "" + edt_email_id)
                    .add("phone_number", "" + edt_phone_num)
                    .add("best_situation", "" + option1)
                    .add("put_hours", "" + option2)
                    .add("annual_revenue", "" + option3)
                    .add("like_to_make_bussiness", "" + edt_willing)
                    .add("goals", "" + option4)
                    .add("invitation_to_help", "" + option5)
                    .add("invest_to_bussiness_up", "" + edt_business)

                    .build();
            // The device token is masked in this log line, while the other values, including
            // personal details, are logged as sent.
            Log.e("Request\n", "\naction=>form_details\n" +
                    "passing_value=>add_form\n" +
                    "user_id=>" + Pref.getValue(getActivity(), Constants.PREF_USERID, "") + "\n" +
                    "device_token=>***\n" +
                    "device=>android\n" +
                    "first_name=>" + edt_firstname + "\n" +
                    "last_name=>" + edt_lastname + "\n" +
                    "email=>" + edt_email_id + "\n" +
                    "phone_number=>" + edt_phone_num + "\n" +
                    "best_situation=>" + option1 + "\n" +
                    "put_hours=>" + option2 + "\n" +
                    "annual_revenue=>" + option3 + "\n" +
                    "like_to_make_bussiness=>" + edt_willing + "\n" +
                    "goals=>" + option4 + "\n" +
                    "invitation_to_help=>" + option5 + "\n" +
                    "invest_to_bussiness_up=>" + edt_business + "\n" +
                    "feedback=>feedback");
            Request request = new Request.Builder()
                    .url(Constants.SERVER_URL)
                    .post(requestBody)
                    .build();
            try {
                // Any failure, whether a network error or a problem reading the body, is caught
                // below and leaves res null.
                res = client.newCall(request).execute().body().string();
                Log.e("FORM--RESPONSE--", "" + res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created before the background work starts; onPostExecute dismisses it once the
            // fragment is still attached.
            mDialog = Utils.createDialog(getActivity());
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The fragment has left its activity when the user navigated away or rotated the
            // screen during the request; its dialog went with that activity.
            if (!isAdded()) {
                return;
            }
            mDialog.dismiss();
            // Both a failed call and an empty body give the same "Network Error" toast.
            if (res == null || res.equals("")) {
                Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    JSONObject jsonObject = new JSONObject(res);

                    // optString gives "" for a missing key, so a reply without status_code falls
                    // through to no action.
                    String status_code = jsonObject.optString("status_code");
                    String message = jsonObject.optString("message");

                    Log.e("code",status_code);

                    // Only "200" is handled; any other status, including one with a message,
                    // returns without showing anything to the user.
                    if (status_code.equals("200")){

                        Intent in = new Intent(getActivity(), ResultScreenActivity.class);
                        in.putExtra("status", "approve");
                        if(message.contains("loan"))
                        {
                            // Replaces every lowercase occurrence of "loan" in the server message
                            // before it is passed on and shown; other capitalisations are left as
                            // they are.
                            message=message.replace("loan","ACE");
                            Log.e("Message :: ", message);
                        }
                        in.putExtra("message", message);

                        startActivity(in);


                        // Clears the form after starting the result screen, so the fragment is
                        // empty if the user comes back to it.
                        setClear("");
                        Toast.makeText(getActivity(),""+message,Toast.LENGTH_SHORT).show();


                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is reported the same way as a failed call.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

}
