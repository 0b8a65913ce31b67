/*
 * After 2000 ms, a Runnable posted to a Handler on the main looper picks the next screen. A saved
 * user id that is missing or empty (default "") counts as signed out. Otherwise the home screen
 * opens. The splash finishes after starting either one, so back never returns to it.
 */
package com.garrilor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.garrilor.R;
import com.garrilor.utils.Constants;
import com.garrilor.utils.Pref;

/**
 * Shows briefly, then opens the home screen for a saved user, else the sign-in screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent next;
                // LoginActivity saves this id after a "200" sign-in reply, so any non-empty value
                // here counts as signed in.
                if (Pref.getValue(SplashActivity.this, Constants.PREF_USERID, "").equals("")) {
                    next = new Intent(SplashActivity.this, LoginActivity.class);
                } else {
                    next = new Intent(SplashActivity.this, HomeScreenActivity.class);
                }
                startActivity(next);
                finish();
            }
        }, 2000);
    }
}
