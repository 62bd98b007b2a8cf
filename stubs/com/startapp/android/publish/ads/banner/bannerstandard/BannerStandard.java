// Stand-in for StartApp's BannerStandard: a banner ad view. No ad network is reached, so no ad ever
// fills and the banner stays an empty view of no size.
package com.startapp.android.publish.ads.banner.bannerstandard;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class BannerStandard extends View {

    public BannerStandard(Context context) {
        super(context);
    }

    /** No ad fills, so the banner takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void showBanner() {
        Log.i("StartApp", "banner: no fill");
    }
}
