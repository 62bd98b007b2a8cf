// Stand-in for Google's AdMob AdListener: the callbacks of an AdView or InterstitialAd. Each does
// nothing unless overridden. Here only onAdFailedToLoad is ever called, because no ad fills.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
