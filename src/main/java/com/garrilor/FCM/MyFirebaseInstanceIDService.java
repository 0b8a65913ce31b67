/*
 * Saves each refreshed FCM registration token in preferences under Constants.PREF_TOKEN, where the
 * loan form reads it as device_token. It also broadcasts the token within this app to any receiver
 * registered for the "tokenReceiver" action.
 */
package com.garrilor.FCM;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.garrilor.utils.Constants;
import com.garrilor.utils.Pref;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseInsIDService";

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Refreshed Token: " + token);
        // Concatenating with "" turns a null token into the text "null".
        Pref.setValue(getApplicationContext(), Constants.PREF_TOKEN, "" + token);
        LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("tokenReceiver");
        intent.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
