/*
 * Signs a user in. A click on the sign-in text checks the fields, saves the Firebase token and
 * starts a background post of a login form. On a reply with status_code "200" it stores the user's
 * name, id and email, a salted hash of the typed password and the android_link, then opens the
 * home screen and finishes. Any other reply shows the server's message, and an empty or
 * unparseable reply shows a network error. SignInTask reads str_email and str_password, which the
 * click handler sets just before it starts the task.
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

public class LoginActivity extends AppCompatActivity {
    private TextView txtsignin, txtsignuplink;
    private EditText edtsigninpwd, edtsigninemail;
    /**
     * Copied from the fields on each valid sign-in click and read by SignInTask.doInBackground, so
     * the task sends whatever was typed at the moment of the click.
     */
    String str_email, str_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and 20 only, the status bar is made translucent through a window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Utils.setWindowFlag(LoginActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        // From KitKat on, the layout extends under the status bar, and its insets stay stable
        // while the bars change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // From Lollipop on, the translucent flag is cleared again and the bar is painted
        // transparent instead, so the layout still shows through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utils.setWindowFlag(LoginActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_login);

        txtsignin = findViewById(R.id.txt_signin);
        txtsignuplink = findViewById(R.id.txt_signup);
        edtsigninpwd = findViewById(R.id.edt_signin_pwd);
        edtsigninemail = findViewById(R.id.edt_signin_email);

        edtsigninpwd.setTransformationMethod(new PasswordTransformationMethod());

        txtsignuplink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotosignup = new Intent(LoginActivity.this, SignupActivity.class);
                startActivity(gotosignup);
                // Finishes this activity and the ones below it with the same affinity, so pressing
                // back on the sign-up screen does not return here.
                finishAffinity();
            }
        });
        txtsignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a failed check, validation marks the first bad field and no request is made.
                if (SigninValidation()) {
                    str_email = edtsigninemail.getText().toString();
                    str_password = edtsigninpwd.getText().toString();
                    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                    Log.e("token", "Refreshed Token: " + refreshedToken);
                    // If getToken returns null, the "" + prefix stores the four letters null
                    // rather than a null value.
                    Pref.setValue(getApplicationContext(), Constants.PREF_TOKEN, "" + refreshedToken);
                    // The task ignores its parameter and builds its form from the fields set
                    // above.
                    new SignInTask().execute("");
                }
            }
        });
    }

    /**
     * Checks in a fixed order: empty email, then email rejected by Utils.eMailValidation, then
     * empty password. Only the first failure gets an error and focus, and the method returns
     * false. The password is checked only for being non-empty. For example, "ann@" with password
     * "x" stops at the second check.
     */
    private boolean SigninValidation() {
        if (edtsigninemail.getText().toString().length() == 0) {
            edtsigninemail.setError("Please enter email address");
            edtsigninemail.requestFocus();
            return false;
        } else if (!Utils.eMailValidation(edtsigninemail.getText().toString())) {
            edtsigninemail.setError("Please enter valid email address");
            edtsigninemail.requestFocus();
            return false;
        } else if (edtsigninpwd.getText().toString().length() == 0) {
            edtsigninpwd.setError("Please enter password");
            edtsigninpwd.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * onPreExecute shows the dialog on the UI thread. doInBackground posts the form and keeps the
     * body in res. onPostExecute dismisses the dialog and acts on res.
     */
    private class SignInTask extends AsyncTask<String, Void, Void> {
        ProgressDialog pd;
        String res;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressdialog(LoginActivity.this, "Loading");
            pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // A new client is built for each sign-in, with five-minute connect, write and read
            // timeouts, so a stalled server can keep the dialog up that long per phase.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.connectTimeout(5, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES);
            OkHttpClient client = httpClient.build();
            // The device token is read back from the preference that the click handler saved just
            // before execute.
            RequestBody body = new FormBody.Builder()
                    .add("action", "login")
                    .add("email", str_email)
                    .add("password", str_password)
                    .add("device_token", "" + Pref.getValue(LoginActivity.this, Constants.PREF_TOKEN, ""))
                    .add("device", "android")
                    .build();
            Request request = new Request.Builder()
                    .url(Constants.SERVER_URL)
                    .post(body)
                    .build();

            // Any exception, including one from a null body, leaves res null, and onPostExecute
            // reports that as a network error.
            try {
                Response response = client.newCall(request).execute();
                res = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("response", "" + res);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.dismiss();
            // A null res (failed request) and an empty body both lead to the same toast.
            if (res != null && !res.equals("")) {

                try {
                    JSONObject jRoot = new JSONObject(res);
                    // Only a status_code of "200" counts as success. Any other value, or a missing
                    // one (optString gives ""), shows the reply's message.
                    if (jRoot.optString("status_code").equals("200")) {

                        JSONObject uObj = jRoot.optJSONObject("user_data");

                        // optString stores "" for a missing key. An empty id makes SplashActivity
                        // treat the user as signed out.
                        Pref.setValue(LoginActivity.this, Constants.PREF_NAME, uObj.optString("name"));
                        Pref.setValue(LoginActivity.this, Constants.PREF_USERID, uObj.optString("id"));
                        Pref.setValue(LoginActivity.this, Constants.PREF_EMAIL, uObj.optString("email"));

                        // The hash comes from the field's current text rather than str_password.
                        // Its random salt gives a different stored value on each sign-in.
                        Pref.setValue(LoginActivity.this, Constants.PREF_PASS, Utils.hashPassword(edtsigninpwd.getText().toString()));

                        String url = jRoot.optString("android_link");
                        Pref.setValue(LoginActivity.this, Constants.APP_URL, "" + url);
                        Intent gotohome = new Intent(LoginActivity.this, HomeScreenActivity.class);
                        startActivity(gotohome);
                        // Finishing removes the login screen, so back from the home screen does
                        // not return here.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), jRoot.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON lands here and gets the same toast as an empty
                    // reply.
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Network Error Or Error", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(LoginActivity.this, "Network Error Or Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
