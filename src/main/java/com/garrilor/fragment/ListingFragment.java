/*
 * Each time the tab's view is created, a background task posts form_details/get_form with the
 * saved user id. It turns each element of the reply's data array into a FormDataItem and shows one
 * text row per deal. deals and the adapter rows are filled in the same loop, so a row's position
 * is also that deal's index in deals. The click handler relies on that index to pass the item as a
 * Parcelable to AddFormFragment. A Loading dialog shows from before the request until the reply is
 * handled.
 */
package com.garrilor.fragment;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.garrilor.R;
import com.garrilor.dataset.dd.FormDataItem;
import com.garrilor.utils.Constants;
import com.garrilor.utils.Pref;
import com.garrilor.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The deals tab: lists the deals the user sent; a tap shows one in AddFormFragment, read-only.
 */
public class ListingFragment extends Fragment {
    private ListView listdeals;
    /**
     * Kept in step with the adapter rows by GetFormTask, which clears and refills it on each good
     * reply.
     */
    private ArrayList<FormDataItem> deals = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listing, container, false);
        listdeals = view.findViewById(R.id.list_deals);
        listdeals.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                // position indexes deals directly. This holds because the rows were built from
                // deals in the same order.
                args.putParcelable("loan_dataset", deals.get(position));
                AddFormFragment details = new AddFormFragment();
                details.setArguments(args);
                // Adding the replacement to the back stack makes back return to this tab, not
                // leave it.
                getFragmentManager().beginTransaction().replace(R.id.containerView, details)
                        .addToBackStack(null).commit();
            }
        });
        // The task is neither kept nor cancelled. If the fragment has been detached, its reply is
        // dropped in onPostExecute.
        new GetFormTask().execute();
        return view;
    }

    /**
     * onPreExecute creates the dialog. doInBackground stores the body in res, or leaves res null
     * on any exception. onPostExecute handles res.
     */
    private class GetFormTask extends AsyncTask<Void, Void, Void> {
        String res;
        private Dialog mDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // createDialog shows the dialog itself, so no show call follows here.
            mDialog = Utils.createDialog(getActivity());
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Each load builds a new client with five-minute connect, write and read timeouts.
            builder.connectTimeout(5, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES);
            OkHttpClient client = builder.build();
            FormBody requestBody = new FormBody.Builder()
                    .add("action", "form_details")
                    .add("passing_value", "get_form")
                    .add("user_id", Pref.getValue(getActivity(), Constants.PREF_USERID, ""))
                    .build();
            Request request = new Request.Builder()
                    .url(Constants.SERVER_URL)
                    .post(requestBody)
                    .build();
            try {
                // A failed call, a failed read or a null body ends in the catch with res still
                // null.
                res = client.newCall(request).execute().body().string();
                Log.e("FORM--LIST--", "" + res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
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
            // A null res (failed request) and an empty body get the same toast.
            if (res == null || res.equals("")) {
                Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(res);
                // Any status other than "200", including a missing one, shows the reply's message.
                // That toast is empty when the message is absent.
                if (!jsonObject.optString("status_code").equals("200")) {
                    Toast.makeText(getActivity(), "" + jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // getJSONArray throws if data is missing or not an array. The catch then shows the
                // network toast, and deals keeps its earlier contents because clear has not run
                // yet.
                JSONArray data = jsonObject.getJSONArray("data");
                // The list is fetched again each time the tab's view is made (also on back from a
                // deal), so row positions must index this reply's deals only.
                deals.clear();
                ArrayList<String> rows = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject deal = data.getJSONObject(i);
                    FormDataItem item = new FormDataItem();
                    // Every field goes through optString, so a missing key becomes "" rather than
                    // an error.
                    item.setIsSend(deal.optString("is_send"));
                    item.setLikeToMakeBussiness(deal.optString("like_to_make_bussiness"));
                    item.setIsSubmitted(deal.optString("is_submitted"));
                    item.setPutHours(deal.optString("put_hours"));
                    item.setLastName(deal.optString("last_name"));
                    item.setInvitationToHelp(deal.optString("invitation_to_help"));
                    item.setCreatedAt(deal.optString("created_at"));
                    item.setBestSituation(deal.optString("best_situation"));
                    item.setInvestToBussinessUp(deal.optString("invest_to_bussiness_up"));
                    item.setFeedback(deal.optString("feedback"));
                    item.setUpdatedAt(deal.optString("updated_at"));
                    item.setUserId(deal.optString("user_id"));
                    item.setPhoneNumber(deal.optString("phone_number"));
                    item.setId(deal.optString("id"));
                    item.setFirstName(deal.optString("first_name"));
                    item.setAnnualRevenue(deal.optString("annual_revenue"));
                    item.setEmail(deal.optString("email"));
                    item.setGoals(deal.optString("goals"));
                    item.setIsApprove(deal.optString("is_approve"));
                    item.setStatus(deal.optString("status"));
                    deals.add(item);
                    // For example, a deal with first name Ann, last name Lee and status open gives
                    // "Ann Lee - open (" followed by its created_at and ")".
                    rows.add(item.getFirstName() + " " + item.getLastName() + " - " + item.getStatus()
                            + " (" + item.getCreatedAt() + ")");
                }
                // A fresh adapter replaces the old one on each reply. This ArrayAdapter
                // constructor needs item_deal's root view to be a TextView.
                listdeals.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_deal, rows));
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
