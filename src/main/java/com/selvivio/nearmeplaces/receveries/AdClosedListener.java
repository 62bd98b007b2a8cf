/*
 * Receives a broadcast and only writes a verbose log line; it reads nothing from the intent.
 */
package com.selvivio.nearmeplaces.receveries;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdClosedListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v("got into","Receiver AdClosedListener");
    }
}
