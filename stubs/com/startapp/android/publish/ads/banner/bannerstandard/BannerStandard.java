// Stand-in for StartApp's BannerStandard: a banner ad view. No ad network is reached, so no ad ever
// fills and the banner stays an empty view.
package com.startapp.android.publish.ads.banner.bannerstandard;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class BannerStandard extends View {

    public BannerStandard(Context context) {
        super(context);
    }

    public void showBanner() {
        Log.i("StartApp", "banner: no fill");
    }
}
