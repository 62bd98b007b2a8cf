// Stand-in for Google's FirebaseMessagingService: the Service that receives Firebase Cloud
// Messaging messages. No Google server is reached: delivery is the host's part, which builds a
// RemoteMessage and calls onMessageReceived on the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message delivered to the app; does nothing unless overridden. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Messages are not delivered by binding. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
