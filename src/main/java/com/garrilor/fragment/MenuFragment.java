/*
 * Wires four menu texts to this fragment as one click listener, which switches on the clicked
 * view's id. About and terms open the same AboutusActivity, told apart by a "from" extra of
 * "about" or "terms". The video text opens PlayVideoActivity. Sharing is handed to the host
 * activity through selectMenu.
 */
package com.garrilor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrilor.R;
import com.garrilor.activity.AboutusActivity;
import com.garrilor.activity.PlayVideoActivity;

/**
 * The menu tab: about, terms of use, the video and sharing the app.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Implemented by the host activity; index 3 shares the app.
     */
    public interface selectMenu {
        void set(int index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        view.findViewById(R.id.txt_about).setOnClickListener(this);
        view.findViewById(R.id.txt_terms).setOnClickListener(this);
        view.findViewById(R.id.txt_video).setOnClickListener(this);
        view.findViewById(R.id.txt_share_app).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_about:
                startActivity(new Intent(getActivity(), AboutusActivity.class).putExtra("from", "about"));
                break;
            case R.id.txt_terms:
                startActivity(new Intent(getActivity(), AboutusActivity.class).putExtra("from", "terms"));
                break;
            case R.id.txt_video:
                startActivity(new Intent(getActivity(), PlayVideoActivity.class));
                break;
            // The host activity must implement selectMenu, or this cast throws ClassCastException.
            // 3 is the only index sent from here.
            case R.id.txt_share_app:
                ((selectMenu) getActivity()).set(3);
                break;
        }
    }
}
