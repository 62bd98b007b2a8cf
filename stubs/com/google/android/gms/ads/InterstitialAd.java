// Stand-in for Google's AdMob InterstitialAd: a full-screen ad. No ad network is reached, so no ad
// ever fills: every loadAd answers through onAdFailedToLoad on the main thread, and show, with
// nothing loaded, shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

    private static final String TAG = "Ads";
    /** The error code for "the request succeeded, but no ad was returned". */
    private static final int ERROR_CODE_NO_FILL = 3;

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "Interstitial for " + adUnitId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void show() {
        Log.w(TAG, "Interstitial for " + adUnitId + " not shown: no ad is loaded");
    }
}
