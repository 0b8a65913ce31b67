/*
 * Shows the outcome screen after a request is processed. It reads the "status" and "message"
 * extras from the starting intent and shows either the approved panel or the reject panel, then
 * displays the message text. The home link opens HomeScreenActivity with index "0" and closes this
 * task's stacked activities. The window flags let the layout draw beneath a transparent status
 * bar.
 */
package com.garrilor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilor.R;
import com.garrilor.utils.Utils;

public class ResultScreenActivity extends AppCompatActivity {
    private TextView txthomelink, txtstatusmessage;
    private LinearLayout linearreject, linearapproved;
    Intent intent;
    String status = "", message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat only, the status bar is made translucent. On Lollipop and later, that flag is
        // cleared and the bar is coloured transparent instead, because setStatusBarColor exists
        // only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Utils.setWindowFlag(ResultScreenActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utils.setWindowFlag(ResultScreenActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_result_screen);

        txthomelink = findViewById(R.id.txt_home_link);
        txtstatusmessage = findViewById(R.id.txt_status_message);
        linearreject = findViewById(R.id.linear_reject);
        linearapproved = findViewById(R.id.linear_approved);

        intent = getIntent();
        status = intent.getStringExtra("status");
        message = intent.getStringExtra("message");
        // These defaults show the approved panel, and the branch below always overrides them.
        linearapproved.setVisibility(View.VISIBLE);
        linearreject.setVisibility(View.GONE);
        // This is a substring match: "approved" shows the approved panel, while "rejected" or a
        // differently cased "Approve" shows the reject panel.
        if (status.contains("approve")){
            linearapproved.setVisibility(View.VISIBLE);
            linearreject.setVisibility(View.GONE);

        }else{

            linearapproved.setVisibility(View.GONE);
            linearreject.setVisibility(View.VISIBLE);

        }
        txtstatusmessage.setText(message);
        txthomelink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotohome = new Intent(ResultScreenActivity.this, HomeScreenActivity.class);
                gotohome.putExtra("index", "0");
                startActivity(gotohome);
                // finishAffinity also closes the activities below this one in the task, so Back
                // from home does not return to this result.
                finishAffinity();
            }
        });

    }
}
