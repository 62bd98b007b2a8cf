// Stand-in for StartApp's Ad: the ad that an AdEventListener is told about. Only its identity is
// used here.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
