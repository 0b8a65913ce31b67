/*
 * Fills the profile tab from saved preferences and opens AddFormActivity from the loan details
 * text. The form is started for a result through the host activity rather than the fragment, so
 * the result reaches the host activity's onActivityResult with requestCodeProfile.
 */
package com.garrilor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilor.R;
import com.garrilor.activity.AddFormActivity;
import com.garrilor.activity.HomeScreenActivity;
import com.garrilor.utils.Constants;
import com.garrilor.utils.Pref;

/**
 * The profile tab: the saved name and email, and the loan details form.
 */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        TextView txtname = view.findViewById(R.id.txt_profile_name);
        TextView txtemail = view.findViewById(R.id.txt_profile_email);
        // Read once when the view is made. A name or email that was never saved shows as empty
        // text, and a later change appears only after the view is recreated.
        txtname.setText(Pref.getValue(getActivity(), Constants.PREF_NAME, ""));
        txtemail.setText(Pref.getValue(getActivity(), Constants.PREF_EMAIL, ""));
        view.findViewById(R.id.txt_loan_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddFormActivity.class);
                // The home screen reopens this tab when the form returns RESULT_OK.
                getActivity().startActivityForResult(intent, HomeScreenActivity.requestCodeProfile);
            }
        });
        return view;
    }
}
