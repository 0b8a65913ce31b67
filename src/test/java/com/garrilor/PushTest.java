/*
 * Checks that the messaging service turns a push into one notification whose text comes from the
 * notification body or, if there is none, from the data map's "body", and whose tap opens the
 * splash screen until a user id is stored, then the home screen. Also checks that token refresh
 * saves the token in prefs and broadcasts it locally, and that LoanDataset and FormDataItem keep
 * every String instance field through a Parcel.
 */
package com.garrilor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.garrilor.FCM.MyFirebaseInstanceIDService;
import com.garrilor.FCM.MyFirebaseMessagingService;
import com.garrilor.dataset.LoanDataset;
import com.garrilor.dataset.dd.FormDataItem;
import com.garrilor.utils.Constants;
import com.garrilor.utils.Pref;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push messages, token refresh and the records that carry a deal. */
public class PushTest extends AppTest {

    /**
     * Sends one message to a newly set-up service and returns the single active notification;
     * expecting exactly one after several messages means each new one replaces the last.
     */
    private static Notification notify(RemoteMessage message) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static String target(Notification notification) {
        // The saved intent of the content PendingIntent names the activity a tap opens.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName();
    }

    @Test
    public void pushMessageNotifiesAndOpensSplashOrHomeWhenSignedIn() {
        Notification notification = notify(new RemoteMessage("sender", "Deal approved", Collections.<String, String>emptyMap()));
        assertEquals("Deal approved", shadowOf(notification).getContentText());
        // With no user id stored, a tap opens the splash screen.
        assertEquals(".activity.SplashActivity", target(notification));

        Pref.setValue(RuntimeEnvironment.getApplication(), Constants.PREF_USERID, "7");
        // A null body means no notification part, so the text comes from the data map's "body"
        // entry.
        notification = notify(new RemoteMessage("sender", null, Collections.singletonMap("body", "From data")));
        assertEquals("From data", shadowOf(notification).getContentText());
        assertEquals(".activity.HomeScreenActivity", target(notification));

        // A data map without "body" still leaves the notification body as the text.
        notification = notify(new RemoteMessage("sender", "Deal approved", Collections.singletonMap("deal", "3")));
        assertEquals("Deal approved", shadowOf(notification).getContentText());
    }

    @Test
    public void tokenRefreshSavesTokenAndBroadcastsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver hand the intent back to the test.
        final Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("tokenReceiver"));
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        // Runs anything still queued on the main looper, so a broadcast posted there reaches the
        // receiver.
        idle(0);
        // getInstance returns one shared instance with one token, so this is the token the service
        // read.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, Pref.getValue(context, Constants.PREF_TOKEN, ""));
        assertEquals(token, received[0].getStringExtra("token"));
    }

    @Test
    public void recordsKeepEveryFieldThroughAParcel() throws Exception {
        for (Parcelable record : new Parcelable[]{new LoanDataset(), new FormDataItem()}) {
            // Only fields declared on the record's own class are covered.
            Field[] fields = record.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    // Each String field is set to its own name, so a dropped or swapped field
                    // shows up: a field named id must come back as "id".
                    field.set(record, field.getName());
                }
            }
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(record, 0);
            // Rewinds the parcel so reading starts at what was just written.
            parcel.setDataPosition(0);
            Parcelable copy = parcel.readParcelable(record.getClass().getClassLoader());
            for (Field field : fields) {
                if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                    assertEquals(field.getName(), field.get(copy));
                }
            }
        }
    }
}
