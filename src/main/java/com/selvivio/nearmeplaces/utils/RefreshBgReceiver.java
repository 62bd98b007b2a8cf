package com.selvivio.nearmeplaces.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the "refresh" broadcast that SnappyRecyclerView sends when a scroll has settled. It
 * only logs; the screens extend it to act on it.
 */
public class RefreshBgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v("got into", "Receiver RefreshBgReceiver");
    }
}
