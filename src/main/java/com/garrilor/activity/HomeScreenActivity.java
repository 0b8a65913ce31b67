/*
 * Hosts a home screen with a bottom bar whose taps swap one of four fragments into a single
 * container and highlight the matching icon. Most bar taps go through onClick, which pairs
 * setIndex for the icon states with setFragment for the content and shows or hides the shared
 * ripple background. MenuFragment calls back through set, which changes only the highlight or
 * starts sharing and never replaces the fragment. The static back, txt_name and rippleBackground
 * fields can be read by other classes, and rippleBackground holds a view only once onCreate has
 * run. Exiting takes two back presses within two seconds.
 */
package com.garrilor.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilor.R;
import com.garrilor.fragment.AddFormFragment;
import com.garrilor.fragment.ListingFragment;
import com.garrilor.fragment.MenuFragment;
import com.garrilor.fragment.ProfileFragment;
import com.garrilor.utils.Utils;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;
import com.rodolfonavalon.shaperipplelibrary.model.Circle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HomeScreenActivity extends AppCompatActivity implements View.OnClickListener, MenuFragment.selectMenu {

    /**
     * Receives the fragments; its id is the target of every replace in setFragment.
     */
    private FrameLayout container;
    private LinearLayout linear_share, linear_deal, linear_profile, linear_apply, linear_menu;
    private ImageView img_deal, img_menu, img_apply, img_profile, img_share;
    private TextView txt_deal, txt_menu, txt_apply, txt_profile, txt_share;

    /**
     * Static, so it outlives this activity instance; nothing in this class assigns it.
     */
    public static ImageView back;
    /**
     * Compared in onActivityResult; a result for this code with RESULT_OK reopens the profile tab.
     */
    public static final int requestCodeProfile = 400;
    public static TextView txt_name;

    /**
     * Set by the first back press and cleared two seconds later by a posted Runnable.
     */
    private boolean doubleBackToExitPressedOnce = false;
    public static ShapeRipple rippleBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 19–20, where a transparent status bar color cannot be set, the status bar is
        // made translucent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Utils.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 on, the layout extends under the status bar, so the content draws behind
            // it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the translucent flag is cleared again so that the transparent color set
            // next takes effect.
            Utils.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_home_screen);

        container = findViewById(R.id.containerView);

        img_deal = findViewById(R.id.img_deal);
        img_menu = findViewById(R.id.img_menu);
        img_apply = findViewById(R.id.img_apply);
        img_profile = findViewById(R.id.img_profile);
        img_share = findViewById(R.id.img_share);

        txt_deal = findViewById(R.id.txt_deal);
        txt_menu = findViewById(R.id.txt_menu);
        txt_apply = findViewById(R.id.txt_apply);
        txt_profile = findViewById(R.id.txt_profile);
        txt_share = findViewById(R.id.txt_share);

        linear_deal = findViewById(R.id.linear_my_hm_deals);
        linear_menu = findViewById(R.id.linear_menu);
        linear_profile = findViewById(R.id.linear_my_profile);
        linear_share = findViewById(R.id.linear_my_hm_share);


        rippleBackground=findViewById(R.id.content);
        rippleBackground.setRippleShape(new Circle());
        // Each ripple lasts 5000 ms, going from the from-color to the to-color given below.
        rippleBackground.setRippleDuration(5000);
        rippleBackground.setRippleColor(Color.parseColor("#563497DA"));
        rippleBackground.setRippleFromColor(Color.parseColor("#3497DA"));
        rippleBackground.setRippleToColor(Color.parseColor("#2C3497DA"));

        linear_deal.setOnClickListener(this);
        linear_menu.setOnClickListener(this);
        // The apply tab listens on its icon rather than on a LinearLayout.
        img_apply.setOnClickListener(this);
        linear_profile.setOnClickListener(this);
        linear_share.setOnClickListener(this);


        // Logs the signing key hash of the given package
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.cashadvance", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // One SHA digest per signature, Base64-encoded with DEFAULT flags, which end the
                // output with a newline.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }


        Log.e("values", "home");
        // Only a "from" extra equal to "faq" opens tab 2 (the add form) with the ripple hidden;
        // any other launch opens tab 0, the listing.
        if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equals("faq")) {
            setIndex(2);
            setFragment(2);
            rippleBackground.setVisibility(View.INVISIBLE);
        } else {
            rippleBackground.setVisibility(View.VISIBLE);
            setIndex(0);
            setFragment(0);
        }


    }

    @Override
    public void onClick(View v) {
        // Tabs 0, 1 and 3 show the ripple and tab 2 hides it; share leaves both the icons and the
        // fragment as they are.
        switch (v.getId()) {

            case R.id.linear_my_hm_deals:
                setIndex(0);
                setFragment(0);
                rippleBackground.setVisibility(View.VISIBLE);

                break;

            case R.id.linear_menu:
                setIndex(1);
                setFragment(1);
                rippleBackground.setVisibility(View.VISIBLE);
                break;

            case R.id.img_apply:
                setIndex(2);
                setFragment(2);
                rippleBackground.setVisibility(View.INVISIBLE);

                break;

            case R.id.linear_my_profile:
                setIndex(3);
                setFragment(3);
                rippleBackground.setVisibility(View.VISIBLE);
                break;

            case R.id.linear_my_hm_share:
                shareText();

                break;

        }
    }

    /**
     * Each call builds a new fragment through getFragment, so returning to a tab starts it fresh.
     * The transaction is not added to the back stack, so back presses reach onBackPressed instead
     * of undoing tab switches.
     */
    protected void setFragment(int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.containerView, getFragment(index));
        fragmentTransaction.commit();
    }

    /**
     * Maps 0 to ListingFragment, 1 to MenuFragment, 2 to AddFormFragment and 3 to ProfileFragment;
     * any other index gives an empty Fragment.
     */
    private Fragment getFragment(int index) {
        if (index == 0) {
            return new ListingFragment();
        } else if (index == 1) {
            return new MenuFragment();
        } else if (index == 2) {
            return new AddFormFragment();
        } else if (index == 3) {
            return new ProfileFragment();
        }
        return new Fragment();
    }

    /**
     * Every branch sets all five icons, so exactly one shows its selected drawable. Index 4
     * selects share and is reached only from set(1); an index outside 0–4 leaves the icons
     * unchanged.
     */
    private void setIndex(int index) {
        if (index == 0) {

            img_deal.setImageResource(R.drawable.deal_sel);
            img_menu.setImageResource(R.drawable.menu);
            img_apply.setImageResource(R.drawable.plus);
            img_profile.setImageResource(R.drawable.profile);
            img_share.setImageResource(R.drawable.share);

        } else if (index == 1) {

            img_deal.setImageResource(R.drawable.deal);
            img_menu.setImageResource(R.drawable.menu_sel);
            img_apply.setImageResource(R.drawable.plus);
            img_profile.setImageResource(R.drawable.profile);
            img_share.setImageResource(R.drawable.share);

        } else if (index == 2) {

            img_deal.setImageResource(R.drawable.deal);
            img_menu.setImageResource(R.drawable.menu);
            img_apply.setImageResource(R.drawable.plus_sel);
            img_profile.setImageResource(R.drawable.profile);
            img_share.setImageResource(R.drawable.share);


        } else if (index == 3) {

            img_deal.setImageResource(R.drawable.deal);
            img_menu.setImageResource(R.drawable.menu);
            img_apply.setImageResource(R.drawable.plus);
            img_profile.setImageResource(R.drawable.profile_sel);
            img_share.setImageResource(R.drawable.share);

        } else if (index == 4) {

            img_deal.setImageResource(R.drawable.deal);
            img_menu.setImageResource(R.drawable.menu);
            img_apply.setImageResource(R.drawable.plus);
            img_profile.setImageResource(R.drawable.profile);
            img_share.setImageResource(R.drawable.share_sel);

        }
    }

    @Override
    public void set(int index) {

        if (index == 0) {
            setIndex(0);
        } else if (index == 1) {
            setIndex(4);
        } else if (index == 2) {
            setIndex(2);

        } else if (index == 3) {
            shareText();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a profile result with RESULT_OK swaps in a new ProfileFragment. The ripple
        // visibility stays as it was.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("activityresult", "home");
        if (requestCode == requestCodeProfile
                && resultCode == RESULT_OK) {
            setIndex(3);
            setFragment(3);
            Log.e("activityresult2", "home2");
        }
    }

    private void shareText() {
        // ACTION_SEND with a text/plain type lets the system offer any app that accepts shared
        // text.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.garrilor");
        share.setType("text/plain");
        startActivity(share);
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set passes to the default handling, which
        // finishes the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is bound to the main thread's looper, so the flag is cleared there after
        // 2000 ms. A press after that window counts as a first press again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

}
