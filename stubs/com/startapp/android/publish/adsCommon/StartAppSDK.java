// Stand-in for StartApp's StartAppSDK: initialises the StartApp ad network for an app id. No ad
// network is reached here, so it only logs the id.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartApp", "init " + appId + (returnAds ? " with return ads" : ""));
    }
}
