/*
 * Registers a new account with a name, email and password. Tapping sign up runs SignupValidation.
 * If it passes, the field values are copied into the str_ fields, the Firebase token is saved in
 * Pref, and SignUPTask posts a form to Constants.SERVER_URL off the main thread. A reply with
 * status_code "200" saves the returned user data, a password hash and the app link to Pref, then
 * opens HomeScreenActivity. Other JSON replies show the server's message, and empty or non-JSON
 * replies show a generic error. The sign-in link switches to LoginActivity.
 */
package com.garrilor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilor.R;
import com.garrilor.utils.Constants;
import com.garrilor.utils.CustomProgressdialog;
import com.garrilor.utils.Pref;
import com.garrilor.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {
    private TextView txtsignup, txtsigninlink;
    private EditText edtsignupcnpwd, edtsignuppwd, edtsignupemail, edtsignupname;
    /**
     * Filled on the UI thread before the task starts, so doInBackground reads these strings rather
     * than the views.
     */
    String str_name, str_email, str_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Utils.setWindowFlag(SignupActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utils.setWindowFlag(SignupActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_signup);

        txtsignup = findViewById(R.id.txt_signup);
        txtsigninlink = findViewById(R.id.txt_signin);
        edtsignupcnpwd = findViewById(R.id.edt_signup_cnpwd);
        edtsignuppwd = findViewById(R.id.edt_signup_pwd);
        edtsignupemail = findViewById(R.id.edt_signup_email);
        edtsignupname = findViewById(R.id.edt_signup_name);

        // Masks both password fields so their input shows as dots.
        edtsignuppwd.setTransformationMethod(new PasswordTransformationMethod());
        edtsignupcnpwd.setTransformationMethod(new PasswordTransformationMethod());

        txtsigninlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotosignin = new Intent(SignupActivity.this, LoginActivity.class);
                startActivity(gotosignin);
                // Also closes the activities below in this task, so Back does not return to sign
                // up.
                finishAffinity();
            }
        });
        txtsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SignupValidation()) {
                    str_name = edtsignupname.getText().toString();
                    str_email = edtsignupemail.getText().toString();
                    str_password = edtsignuppwd.getText().toString();
                    // The token is read synchronously. Concatenating it with "" on the next lines
                    // turns a null token into the text "null".
                    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                    Log.e("token", "Refreshed Token: " + refreshedToken);
                    // Saved so that doInBackground can read it back as device_token.
                    Pref.setValue(getApplicationContext(), Constants.PREF_TOKEN, "" + refreshedToken);
                    new SignUPTask().execute("");
                }
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure, so only that field gets an error and
     * focus. The method returns true only when every check passes.
     */
    private boolean SignupValidation() {
        if (edtsignupname.getText().toString().length() == 0) {
            edtsignupname.setError("Please enter name");
            edtsignupname.requestFocus();
            return false;
        } else if (edtsignupemail.getText().toString().length() == 0) {
            edtsignupemail.setError("Please enter email address");
            edtsignupemail.requestFocus();
            return false;
        } else if (!Utils.eMailValidation(edtsignupemail.getText().toString())) {
            edtsignupemail.setError("Please enter valid email address");
            edtsignupemail.requestFocus();
            return false;
        } else if (edtsignuppwd.getText().toString().length() == 0) {
            edtsignuppwd.setError("Please enter password");
            edtsignuppwd.requestFocus();
            return false;
        } else if (edtsignuppwd.getText().toString().trim().length() <= 7) {
            edtsignuppwd.setError("Password must be at-least 8 characters long");
            edtsignuppwd.requestFocus();
            return false;
        } else if (edtsignuppwd.getText().toString().contains(" ")) {
            edtsignuppwd.setError("Space is not allowed");
            edtsignuppwd.requestFocus();
            return false;
        } else if (edtsignupcnpwd.getText().toString().length() == 0) {
            edtsignupcnpwd.setError("Please enter confirm password");
            edtsignupcnpwd.requestFocus();
            return false;
        } else if (!edtsignuppwd.getText().toString().equals(edtsignupcnpwd.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Password does not match", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * onPreExecute shows a dialog on the UI thread, doInBackground sends the request, and
     * onPostExecute parses it on the UI thread. res is the only value passed from the background
     * step to the last one.
     */
    private class SignUPTask extends AsyncTask<String, Void, Void> {
        ProgressDialog pd;
        String res;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the dialog window's background leaves only the custom dialog content
            // visible.
            pd = new CustomProgressdialog(SignupActivity.this, "Loading");
            pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // A new client is built for each signup, with five-minute connect, write and read
            // timeouts.
            httpClient.connectTimeout(5, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES);
            OkHttpClient client = httpClient.build();
            // Sends empty facebook_id, mobile and profile_pic fields, the fixed value "2" for
            // is_social_login, and the token saved in the click handler.
            RequestBody body = new FormBody.Builder()
                    .add("action", "sign_up")
                    .add("facebook_id", "")
                    .add("email", str_email)
                    .add("name", str_name)
                    .add("is_social_login", "2")
                    .add("password", str_password)
                    .add("mobile", "")
                    .add("profile_pic", "")
                    .add("device_token", "" + Pref.getValue(SignupActivity.this, Constants.PREF_TOKEN, ""))
                    .add("device", "android")
                    .build();
            Request request = new Request.Builder()
                    .url(Constants.SERVER_URL)
                    .post(body)
                    .build();

            // Any exception, including a network failure, is printed and leaves res null.
            // onPostExecute reports that case as a network error.
            try {
                Response response = client.newCall(request).execute();
                res = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("response", "" + res);
            return null;
        } // protected Void doInBackground(String... params)

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before any branch, so the dialog closes on both success and failure.
            pd.dismiss();
            if (res != null && !res.equals("")) {

                try {
                    JSONObject jRoot = new JSONObject(res);
                    // The code is compared as text. optString returns "" when the key is missing,
                    // so such a reply falls to the else branch and shows its "message", which may
                    // be empty.
                    if (jRoot.optString("status_code").equals("200")) {

                        JSONObject uObj = jRoot.optJSONObject("user_data");

                        Pref.setValue(SignupActivity.this, Constants.PREF_NAME, uObj.optString("name"));
                        Pref.setValue(SignupActivity.this, Constants.PREF_USERID, uObj.optString("id"));
                        Pref.setValue(SignupActivity.this, Constants.PREF_EMAIL, uObj.optString("email"));

                        // Stores the Utils.hashPassword result of the password field rather than
                        // the typed text.
                        Pref.setValue(SignupActivity.this, Constants.PREF_PASS, Utils.hashPassword(edtsignuppwd.getText().toString()));

                        // optString yields "" when android_link is absent, so an empty string is
                        // stored.
                        String url = jRoot.optString("android_link");
                        Pref.setValue(SignupActivity.this, Constants.APP_URL, "" + url);
                        Intent gotohome = new Intent(SignupActivity.this, HomeScreenActivity.class);
                        startActivity(gotohome);
                        // Only this screen is finished here, unlike the sign-in link, which uses
                        // finishAffinity.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), jRoot.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SignupActivity.this, "Network Error Or Error", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(SignupActivity.this, "Network Error Or Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
