/*
 * Static helpers shared across screens: version comparison, tablet detection, cached screen size,
 * a percentage helper, and ad loading for AdMob or StartApp with Firebase Analytics events.
 * startLoadingAds saves the screen name in screen_name_global and picks the network from
 * ApplicationConstants.AD_TYPE. Both loaders skip interstitials on the main, maps and favourites
 * screens, but they put a banner in banner_view on every screen. Interstitial outcomes end in
 * afteradClosed, which broadcasts "adfinished" for the stored screen. Each logged outcome records
 * two events: a total event, then a screen-specific key built by contextBasedFirebaseBannerKeys or
 * contextBasedFirebaseIntestrialKeys.
 */
package com.selvivio.nearmeplaces.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.BaseClasses.BaseApplicationClass;
import com.selvivio.nearmeplaces.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class AppUtils {

    /**
     * 0 means not measured yet. getScreenHeight fills it once, and getScreenWidth does the same
     * for screenWidth.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Progress dialog shared by every ad load. Each load replaces the reference, and ad callbacks
     * dismiss whatever dialog it holds when they run.
     */
    public static ProgressDialog pd2;
    /**
     * Screen of the latest startLoadingAds call. afteradClosed reads it when an interstitial
     * callback runs, not when the load started.
     */
    public static String screen_name_global=ApplicationConstants.MAIN_SCRREN;
    /**
     * Network tags for the key builders. Any tag other than admob_type, compared without case,
     * selects the StartApp keys.
     */
    public static String admob_type="admob";
    public static String start_app_type="startapp";

    /**
     * True when the installed version name is older than the store's. The names are compared part
     * by part between the dots, each part as the number that its leading digits make (0 when it has
     * none, or is missing): "1.10" is newer than "1.9", "1.11 beta" newer than "1.10".
     */
    public static boolean isOlderVersion(String installed, String store) {
        // The dot is escaped because split takes a regular expression; an unescaped "." would
        // match every character.
        String[] a = installed.split("\\."), b = store.split("\\.");
        // Runs to the longer name's length, and missing parts count as 0, so "1.2" and "1.2.0"
        // compare equal and give false.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? versionPart(a[i]) : 0, y = i < b.length ? versionPart(b[i]) : 0;
            // The first part that differs decides the result: "2.0" against "1.9.9" stops at 2 > 1
            // and returns false.
            if (x != y) return x < y;
        }
        // Every part is equal, so the installed version is not older.
        return false;
    }

    private static long versionPart(String part) {
        // Keeps only the leading digits after trimming: "11 beta" gives "11", "rc1" gives "" and
        // so 0. A digit run too long for a long makes parseLong throw NumberFormatException.
        String digits = part.trim().replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * True only when the size class is LARGE or above and the density is one of the buckets listed
     * in isTabletDevice. Smaller screens return false without touching the window manager.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge=false;
        boolean large=false;
        // The mask extracts the size bits, and >= LARGE lets both LARGE and XLARGE through.
        xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        if(xlarge){
            large = isTabletDevice(context);
        }
        return large;
    }

    private static boolean isTabletDevice(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        boolean large = xlarge;
        if(large) {
            // Only the listed density buckets count; any other value, such as DENSITY_LOW, makes
            // the result false even on a large screen.
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_MEDIUM:
                case DisplayMetrics.DENSITY_TV:
                case DisplayMetrics.DENSITY_HIGH:
                case DisplayMetrics.DENSITY_280:
                case DisplayMetrics.DENSITY_XHIGH:
                case DisplayMetrics.DENSITY_400:
                case DisplayMetrics.DENSITY_XXHIGH:
                case DisplayMetrics.DENSITY_560:
                case DisplayMetrics.DENSITY_XXXHIGH: {large = true; break;}
                default:
                    large = false;
            }
        }
        return large;
    }



    /**
     * getRealSize measures the whole display, including system bars. The orientation at the first
     * call fixes the cached value for the rest of the process.
     */
    public static int getScreenHeight(Context context){
        // Computed once and cached.
        if(screenHeight == 0) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point screenDimension = new Point();
            display.getRealSize(screenDimension);
            screenHeight = screenDimension.y;
        }
        return screenHeight;
    }

    /**
     * Works like getScreenHeight but takes the x dimension; the first measured width is kept even
     * after rotation.
     */
    public static int getScreenWidth(Context context){
        if(screenWidth == 0){
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point screenDimension = new Point();
            display.getRealSize(screenDimension);

            screenWidth = screenDimension.x;
        }
        return screenWidth;
    }

    /**
     * Returns percentage of total, with the division done in float: 25 and 400 give 400 * 0.25 =
     * 100.0, and 12.5 and 8 give 1.0.
     */
    public static double calculation(float percentage,int total){
        Log.v("tatal", " "+total);
        Log.v("percent", " "+percentage);
        return total * (percentage/100);
    }


    /**
     * The screen name is stored before either loader runs, so afteradClosed reports this screen.
     * Only "startapp", in any case, selects StartApp; every other AD_TYPE value goes to AdMob,
     * which ignores startAppAd.
     */
    public static void startLoadingAds(String screen_name, final Activity context, final RelativeLayout banner_view, final StartAppAd startAppAd){
        screen_name_global=screen_name;
        if(ApplicationConstants.AD_TYPE.equalsIgnoreCase("startapp")) {
            startAppAdsLoading(screen_name, context, banner_view, startAppAd);
        }else{
            adMobAdsLoading(screen_name,context,banner_view);
        }
    }

    public static void startAppAdsLoading(String screenname, final Activity context, final RelativeLayout banner_view, final StartAppAd startAppAd){
        // The dialog is created on every call but shown only when an interstitial is requested
        // below.
        pd2=new ProgressDialog(context);
        pd2.setMessage(context.getResources().getString(R.string.please_wait_lable));
        // Main, maps and favourites get no interstitial; they go straight to the banner.
        if(!(screenname.equalsIgnoreCase(ApplicationConstants.MAIN_SCRREN) ||
                screenname.equalsIgnoreCase(ApplicationConstants.MAPS_SCREEN) ||
                screenname.equalsIgnoreCase(ApplicationConstants.FAVRATES_SCREEN))){
            pd2.show();
            try {
                // On success the dialog closes, the ad is shown and the impression is logged.
                // afteradClosed then runs right after showAd is called, not from a close event. On
                // failure the broadcast is sent before the fail events are logged.
                startAppAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        if(pd2!=null){
                            pd2.dismiss();
                        }
                        startAppAd.showAd();
                        logingFirebaseEvent(context,ApplicationConstants.fire_base_event_intestrial_tatal_showed_startapp,contextBasedFirebaseIntestrialKeys(screenname,true,start_app_type));
                        afteradClosed();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        if(pd2!=null){
                        pd2.dismiss();
                    }
                        afteradClosed();
                        logingFirebaseEvent(context,ApplicationConstants.fire_base_event_intestrial_total_fail_startapp,contextBasedFirebaseIntestrialKeys(screenname,false,start_app_type));

                    }
                });
            }catch(Exception e){
                // If loadAd itself throws, the dialog is closed but no "adfinished" broadcast is
                // sent.
                if(pd2!=null){
                    pd2.dismiss();
                }
                e.printStackTrace();
            }
        }


        // The banner is added whether or not an interstitial was requested. Clearing banner_view
        // first replaces any banner from an earlier call.
        try {
            @SuppressWarnings("deprecation")
            BannerStandard banner = new BannerStandard(context);
            banner_view.removeAllViews();
            banner_view.addView(banner);
            banner.showBanner();

            // The banner impression is logged as soon as showBanner returns; no load callback is
            // awaited.
            logingFirebaseEvent(context,ApplicationConstants.fire_base_event_banner_total_showed_startapp,contextBasedFirebaseBannerKeys(screenname,true,start_app_type));

        }catch (Exception e){
            e.printStackTrace();
        }


    }



    /**
     * For screens other than main, maps and favourites, this loads an interstitial while a
     * progress dialog is shown. It then always loads a banner that is inserted only on success.
     */
    public static void adMobAdsLoading(final String screenname, final Activity context, final RelativeLayout banner_view){
        if(!(screenname.equalsIgnoreCase(ApplicationConstants.MAIN_SCRREN) ||
                screenname.equalsIgnoreCase(ApplicationConstants.MAPS_SCREEN) ||
                screenname.equalsIgnoreCase(ApplicationConstants.FAVRATES_SCREEN))){
            try {
                final InterstitialAd miInterstitialAd = new InterstitialAd(context);
                miInterstitialAd.setAdUnitId(ApplicationConstants.AD_Intestirial);
                final AdRequest adRequest = new AdRequest.Builder()
                        .build();
                pd2 = new ProgressDialog(context);
                pd2.setMessage(context.getResources().getString(R.string.please_wait_lable));
                pd2.show();
                // Callbacks end the flow: loaded shows the ad, opened closes the dialog and logs
                // the impression, and closed broadcasts "adfinished". A failed load closes the
                // dialog, broadcasts and logs the failure. The listener is set before loadAd so no
                // callback is missed.
                miInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        afteradClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (pd2 != null) {
                            pd2.dismiss();
                        }
                        afteradClosed();
                        logingFirebaseEvent(context,ApplicationConstants.fire_base_event_intestrial_total_fail,contextBasedFirebaseIntestrialKeys(screenname,false,admob_type));
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdLoaded() {
                        if (pd2 != null) {
                            pd2.dismiss();
                        }
                        try {
                            // show can throw. Catching it keeps the callback alive, though then no
                            // "adfinished" broadcast follows.
                            miInterstitialAd.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        if (pd2 != null) {
                            pd2.dismiss();
                        }
                        logingFirebaseEvent(context,ApplicationConstants.fire_base_event_intestrial_tatal_showed,contextBasedFirebaseIntestrialKeys(screenname,true,admob_type));

                    }
                });
                miInterstitialAd.loadAd(adRequest);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The banner is built on every screen but added to banner_view only in onAdLoaded, so a
        // failed load leaves the container's current content in place.
        final AdView adView1 = new AdView(context);
        adView1.setAdUnitId(ApplicationConstants.AD_Banner);
        adView1.setAdSize(AdSize.BANNER);
        adView1.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                logingFirebaseEvent(context,ApplicationConstants.fire_base_event_banner_total_fail,contextBasedFirebaseBannerKeys(screenname,false,admob_type));
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Clearing first leaves exactly one banner in the container.
                banner_view.removeAllViews();
                banner_view.addView(adView1);
                logingFirebaseEvent(context,ApplicationConstants.fire_base_event_banner_total_showed,contextBasedFirebaseBannerKeys(screenname,true,admob_type));
            }
        });
        adView1.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sends action "adfinished" with extra "screenname" through the application context, for every
     * stored screen except main and maps. Any exception is printed and kept from reaching the ad
     * callback.
     */
    private static void afteradClosed(){
        try {
            if(!(screen_name_global.equalsIgnoreCase(ApplicationConstants.MAIN_SCRREN)  || screen_name_global.equalsIgnoreCase(ApplicationConstants.MAPS_SCREEN))){
                Intent i=new Intent();
                i.setAction("adfinished");
                // Concatenating with "" puts the stored name in as a String extra.
                i.putExtra("screenname",""+screen_name_global);

                BaseApplicationClass.getAppContext().sendBroadcast(i);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Maps screen, outcome and ad network to a banner event name. Unrecognised screens give
     * "ads_unknown".
     */
    public static String contextBasedFirebaseBannerKeys(String screenname,boolean impression_or_fail,String admob_or_startapp){

        String key_banner_home_main=ApplicationConstants.fire_base_event_ads_unknown;

        // Screen names match without case, then the network tag, then the outcome picks the key.
        // For example, MAPS_SCREEN, false and "admob" give fire_base_event_banner_maps_fail.
        // DIRECTIONS_SCREEN has no branch here and falls through to the unknown key.
        if(screenname.equalsIgnoreCase(ApplicationConstants.MAIN_SCRREN)){
            if(admob_or_startapp.equalsIgnoreCase(admob_type)){
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_banner_home_main;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_home_main_fail;
                }

            }else{
                 if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_banner_home_main_start_App;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_home_main_fail_start_App;
                }
            }


        }else if(screenname.equalsIgnoreCase(ApplicationConstants.LIST_OF_PLACES_FOOD)){
            if(admob_or_startapp.equalsIgnoreCase(admob_type)){
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_banner_list_of_places_food;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_list_of_places_food_fail;
                }
            }else{
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_banner_list_of_places_food_start_App;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_list_of_places_food_fail_start_App;
                }
            }
        }else if(screenname.equalsIgnoreCase(ApplicationConstants.LIST_OF_PLACES)){
            if(admob_or_startapp.equalsIgnoreCase(admob_type)){
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_banner_list_of_places;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_list_of_places_fail;
                }
            }else{
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_banner_list_of_places_start_App;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_list_of_places_fail_start_App;
                }
            }
        }else if(screenname.equalsIgnoreCase(ApplicationConstants.MAPS_SCREEN)){
            if(admob_or_startapp.equalsIgnoreCase(admob_type)){
                if(impression_or_fail){  key_banner_home_main=ApplicationConstants.fire_base_event_banner_maps;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_maps_fail;
                }
            }else{
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_banner_maps_start_App;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_maps_fail_start_App;
                }
            }
        }else if(screenname.equalsIgnoreCase(ApplicationConstants.REVIEWS_SCREEN)){
            if(admob_or_startapp.equalsIgnoreCase(admob_type)){
                if(impression_or_fail){  key_banner_home_main=ApplicationConstants.fire_base_event_banner_reviews;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_reviews_fail;
                }
            }else{
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_banner_reviews_start_App;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_reviews_fail_start_App;

                }
            }
        }else if(screenname.equalsIgnoreCase(ApplicationConstants.PICS_SCREEN)){
            if(admob_or_startapp.equalsIgnoreCase(admob_type)){
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_banner_pics;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_pics_fail;
                }
            }else{
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_banner_pics_start_App;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_pics_fail_start_App;
                }
            }
        }else if(screenname.equalsIgnoreCase(ApplicationConstants.FAVRATES_SCREEN)){
            if(admob_or_startapp.equalsIgnoreCase(admob_type)){
                if(impression_or_fail){  key_banner_home_main=ApplicationConstants.fire_base_event_banner_favrates;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_favrates_fail;
                }
            }else{
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_banner_favrates_start_App;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_banner_favrates_fail_start_App;
                }
            }
        }


        return key_banner_home_main;

    }


    /**
     * Same scheme as contextBasedFirebaseBannerKeys, but for interstitials. It covers main, food
     * list, places list, reviews, pics and directions; maps and favourites get the unknown key.
     * For example, REVIEWS_SCREEN, true and "startapp" give
     * fire_base_event_intestrial_reviews_startapp.
     */
    public static String contextBasedFirebaseIntestrialKeys(String screenname,boolean impression_or_fail,String admob_or_startapp){

        String key_banner_home_main=ApplicationConstants.fire_base_event_ads_unknown;

        if(screenname.equalsIgnoreCase(ApplicationConstants.MAIN_SCRREN)){
            if(admob_or_startapp.equalsIgnoreCase(admob_type)){
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_home_main;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_home_main_fail;
                }

            }else{
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_home_main_startapp;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_home_main_fail_startapp;
                }
            }


        }else if(screenname.equalsIgnoreCase(ApplicationConstants.LIST_OF_PLACES_FOOD)){
            if(admob_or_startapp.equalsIgnoreCase(admob_type)){
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_list_of_places_food;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_list_of_places_food_fail;
                }
            }else{
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_list_of_places_food_startapp;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_list_of_places_food_fail_startapp;
                }
            }
        }else if(screenname.equalsIgnoreCase(ApplicationConstants.LIST_OF_PLACES)){
            if(admob_or_startapp.equalsIgnoreCase(admob_type)){
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_list_of_places;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_list_of_places_fail;
                }
            }else{
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_list_of_places_startapp;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_list_of_places_fail_startapp;
                }
            }
        }else if(screenname.equalsIgnoreCase(ApplicationConstants.REVIEWS_SCREEN)){
            if(admob_or_startapp.equalsIgnoreCase(admob_type)){
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_reviews;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_reviews_fail;
                }
            }else{
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_reviews_startapp;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_reviews_fail_startapp;

                }
            }
        }else if(screenname.equalsIgnoreCase(ApplicationConstants.PICS_SCREEN)){
            if(admob_or_startapp.equalsIgnoreCase(admob_type)){
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_pics;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_pics_fail;
                }
            }else{
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_pics_startapp;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_pics_fail_startapp;
                }
            }
        }else if(screenname.equalsIgnoreCase(ApplicationConstants.DIRECTIONS_SCREEN)){
            if(admob_or_startapp.equalsIgnoreCase(admob_type)){
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_directions;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_directions_fail;
                }
            }else{
                if(impression_or_fail){key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_directions_startapp;
                }else{key_banner_home_main=ApplicationConstants.fire_base_event_intestrial_directions_fail_startapp;
                }
            }
        }


        return key_banner_home_main;

    }

    /**
     * Creates the shared FirebaseAnalytics instance on first use from the application context.
     * Every call site passes the total event first and the screen-specific key second.
     */
    public static void logingFirebaseEvent(Context context,String other_event_name,String event_name) {
        if(BaseApplicationClass.firebaseAnalytics==null) {
            BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        }
        Bundle bundle = new Bundle();
        // Both events share one empty bundle, so they carry no parameters beyond their names.
        BaseApplicationClass.firebaseAnalytics.logEvent(other_event_name, bundle);
        BaseApplicationClass.firebaseAnalytics.logEvent(event_name, bundle);
    }



}
