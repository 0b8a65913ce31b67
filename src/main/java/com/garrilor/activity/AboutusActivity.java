/*
 * Shows a bundled HTML page, either the about text or the terms of use as chosen by the "from"
 * extra, in a WebView with JavaScript and zoom controls. onCreate styles the status bar, binds the
 * header views, and wires back to finish and submit to a fresh home screen. It then reads the
 * asset through StreamToString and loads the text as HTML. The inner WebViewClient keeps tapped
 * links inside the WebView.
 */
package com.garrilor.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilor.R;
import com.garrilor.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class AboutusActivity extends AppCompatActivity {
    ImageView back;
    WebView faq_list;
    TextView name;
    TextView txt_submit_loan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19–20 the status bar is translucent. On 21+ that flag is cleared and the status
        // bar is made transparent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Utils.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The layout draws behind the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Cleared here because setStatusBarColor has no visible effect while the translucent
            // flag is set.
            Utils.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.fragment_faq);
        this.faq_list = findViewById(R.id.faq_list);
        this.back = findViewById(R.id.back);
        this.name = findViewById(R.id.name);
        this.txt_submit_loan = findViewById(R.id.txt_submit_loan);
        this.txt_submit_loan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads a static view of HomeScreenActivity, so that screen must have set it
                // earlier or this line throws a NullPointerException.
                HomeScreenActivity.rippleBackground.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(AboutusActivity.this, HomeScreenActivity.class);
                intent.putExtra("from", "faq");
                AboutusActivity.this.startActivity(intent);
                // Finishes this screen and the ones below it in the task that share its affinity;
                // the home screen just started sits above them and stays.
                AboutusActivity.this.finishAffinity();
            }
        });
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutusActivity.this.finish();
            }
        });
        WebSettings webSettings = this.faq_list.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Setting any WebViewClient keeps navigation in this view. This one defers to the default,
        // which returns false, so the WebView loads the URL itself.
        this.faq_list.setWebViewClient(new WebViewClient());
        AssetManager assets = getAssets();
        String name;
        // The "from" extra must be present, since a null value throws here. Any value other than
        // "about", in any letter case, shows the terms page.
        if (getIntent().getStringExtra("from").equalsIgnoreCase("about")) {
            name = "about.html";
            this.name.setText("About ACE");
        } else {
            name = "terms_of_use.html";
            this.name.setText("Terms of Use");
        }
        try {
            InputStream in_s = assets.open(name, AssetManager.ACCESS_BUFFER);
            String str = StreamToString(in_s);
            in_s.close();
            this.faq_list.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Its name hides android.webkit.WebViewClient inside this activity, so the unqualified
     * WebViewClient used in onCreate is this class.
     */
    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Decodes the stream as UTF-8 and returns the whole text, or "" for a null stream. It does not
     * close the stream; the caller does that afterwards.
     */
    public static String StreamToString(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        while (true) {
            // Each pass reads up to 1024 chars, and -1 marks the end: a 2,500-char page can take
            // passes of 1024, 1024 and 452 before -1.
            int n = reader.read(buffer);
            if (n != -1) {
                writer.write(buffer, 0, n);
            } else {
                return writer.toString();
            }
        }
    }
}
