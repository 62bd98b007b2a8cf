// Stand-in for Google's AdMob AdRequest: a request for an ad, made by AdRequest.Builder. It carries
// nothing, since no ad network is reached here.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
