/*
 * Handles incoming push messages. Each message may carry the Play Store version, a "mandatory"
 * flag and a "show" flag in its data map; the first two are saved to SharedPreferenceStorage
 * before anything else runs. When "show" is "T", appUpdate compares the installed version name
 * with the saved store version, and a notification goes out only if the installed one is older.
 * Because saving comes first, a message that carries both a version and show=T is checked against
 * its own version. Tapping the notification opens MainActivity with the extra "update" set to "T".
 */
package com.selvivio.nearmeplaces.firebaseClass;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selvivio.nearmeplaces.MainActivity;
import com.selvivio.nearmeplaces.R;
import com.selvivio.nearmeplaces.utils.AppUtils;
import com.selvivio.nearmeplaces.utils.SharedPreferenceStorage;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM_Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.v(TAG, "From: " + remoteMessage.getFrom());
        // A data-only message has no notification part, and so no body.
        String body = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;
        Log.v(TAG, "Notification Message Body: " + body);

        // Data keys are matched exactly, so "Latest_version" and "mandatory" must arrive with this
        // spelling and case; a missing key gives null.
        String latest_version=remoteMessage.getData().get("Latest_version");
        String mandatory_status=remoteMessage.getData().get("mandatory");


        // A value that is absent, blank, or the literal text "null" in any case is ignored, so the
        // last saved version stays in place.
        if(latest_version!=null && !latest_version.equalsIgnoreCase("null") && latest_version.trim().length()>0){
            SharedPreferenceStorage.setLatestVersionInPlayStore(this,latest_version);
        }

        // Same filter as above, so an empty or "null" flag never overwrites a saved mandatory
        // status.
        if(mandatory_status!=null && !mandatory_status.equalsIgnoreCase("null") && mandatory_status.trim().length()>0){
            SharedPreferenceStorage.setUpdateMandatry(this,mandatory_status);
        }



        String show_status=remoteMessage.getData().get("show");
        boolean is_immediate_show=false;
        // Matching ignores case, so "t" also counts; a missing key or any other text means no
        // notification is shown.
        if(show_status!=null && show_status.equalsIgnoreCase("T")){
            is_immediate_show=true;
        }else{
            is_immediate_show=false;
        }

        if(is_immediate_show){
            // appUpdate reads the store version from storage, which may be the value saved a few
            // lines above in this same call.
            if(appUpdate()){sendNotification(body);}
        }

    }

    /**
     * Reads versionName from the package manager for this app's own package. It returns null when
     * there is no package manager or the package lookup throws NameNotFoundException, because the
     * exception is swallowed.
     */
    public static String CheckAppVersion(Context context) {
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo pInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return versionName;

    }


    /**
     * True when the installed version is lower than the saved store version, compared part by
     * part; for example "1.2.3" against "1.3" gives true, and "1.10" against "1.9" false.
     */
    private boolean appUpdate() {

        String current_version=CheckAppVersion(getApplicationContext());

        // The value last stored by onMessageReceived, the only writer in the shown code.
        String latest_version_in_store=SharedPreferenceStorage.getLatestVersionInPlayStore(getApplicationContext());

        if(AppUtils.isOlderVersion(current_version,latest_version_in_store))
            return true;
        else
            return false;

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {

        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity receives "update" = "T" and can act on it when the user opens the app from
        // the notification.
        intent.putExtra("update","T");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_ONE_SHOT give one pending intent that can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On Android 8.0 and later the notification appears only in an existing channel: made below.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "fcm_default_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must match the builder's "fcm_default_channel". Creating a channel whose
        // id already exists makes no second channel, so this runs on every notification.
        notificationManager.createNotificationChannel(new NotificationChannel("fcm_default_channel", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));

        // The notification id is fixed at 0, so each new notification replaces the one already
        // shown.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
