// Stand-in for StartApp's StartAppAd: a full-screen ad. No ad network is reached, so no ad ever
// fills: every loadAd answers through onFailedToReceiveAd on the main thread, and showAd and the
// exit ad of onBackPressed, with nothing loaded, show nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    private static final String TAG = "StartApp";

    /** Activities make this in a field initialiser, before their context is ready: it is not used. */
    public StartAppAd(Context context) {
    }

    /** The splash ad: never shown here either. */
    public static void disableSplash() {
        Log.i(TAG, "splash ad disabled");
    }

    public void loadAd(final AdEventListener listener) {
        Log.i(TAG, "interstitial: no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    /** Returns whether an ad was shown: never, since none is loaded. */
    public boolean showAd() {
        Log.w(TAG, "interstitial not shown: no ad is loaded");
        return false;
    }

    public void onBackPressed() {
        Log.i(TAG, "exit ad not shown: no ad is loaded");
    }
}
