/*
 * Application subclass created once per process, before any activity. Its onCreate gets the
 * Firebase Analytics instance, turns collection on, and stores the application context in static
 * fields so other classes can reach both without an activity. It also builds a GPSTracker and a
 * Dialogs object. The class offers helpers for checking connectivity, hiding the keyboard,
 * building a device label, killing the process and drawing a round image into an ImageView. Both
 * statics stay null until onCreate has run.
 */
package com.selvivio.nearmeplaces.BaseClasses;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.support.multidex.MultiDexApplication;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.selvivio.nearmeplaces.Dialogs;
import com.selvivio.nearmeplaces.GPSTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseApplicationClass extends MultiDexApplication {

    /**
     * Set from getApplicationContext in onCreate, so it outlives any activity and does not keep
     * one alive.
     */
    private static Context context;
    public static FirebaseAnalytics firebaseAnalytics;
    /**
     * conmanger, wifi and gprs are overwritten on every getNetworkInfo call, so they hold the
     * results of the last check.
     */
    public ConnectivityManager conmanger;
    public NetworkInfo wifi, gprs;
    private GPSTracker gps;
    private boolean network;
    Dialogs dialog;

    boolean enableCaching = true;


    /**
     * Returns null if called before onCreate has stored the context.
     */
    public static Context getAppContext() {
        return BaseApplicationClass.context;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The static firebaseAnalytics stays null until this line, so nothing may log events
        // before onCreate.
        firebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplicationClass.this);

        context = getApplicationContext();

        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        gps = new GPSTracker(getApplicationContext());

        dialog = new Dialogs();


    }




    /**
     * Returns true only when Wi-Fi is available or mobile is connected, and the active network is
     * also both available and connected. For example, Wi-Fi present with no active network gives
     * false. A null NetworkInfo for either type throws when dereferenced, and the catch turns
     * that, like any other failure, into false.
     */
    public Boolean getNetworkInfo(Context context) {
        boolean result = false;
        try {
            conmanger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifi = conmanger.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            gprs = conmanger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifi.isAvailable() || gprs.isConnected()) {
                NetworkInfo activeNetwork = conmanger.getActiveNetworkInfo();
                if ((activeNetwork != null) && (activeNetwork.isAvailable()) && (activeNetwork.isConnected())) {
                    result = true;
                }
            }
        } catch (Exception e) {
            Log.v("TAG", "EXCEPTION IN NETWORK INFO : " + e);
        }

        return result;
    }

    /**
     * Hides the keyboard now through the window token, then sets the window's soft-input mode to
     * always hidden so it stays down when the window next gains focus. A null InputMethodManager
     * skips only the first step.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * With manufacturer maker and model maker x1, the model already starts with the manufacturer,
     * so the result is Maker x1. With model x1, the two are joined into Maker x1. The check is
     * case-sensitive, so model Maker x1 gives Maker Maker x1.
     */
    public static String getDeviceName() {

        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }


    /**
     * Upper-cases only the first character and leaves the rest unchanged. Null or empty input
     * returns the empty string.
     */
    private static String capitalize(String s) {
        try {
            if (s == null || s.length() == 0) {
                return "";
            }
            char first = s.charAt(0);
            if (Character.isUpperCase(first)) {
                return s;
            } else {
                return String.valueOf(Character.toUpperCase(first)) + s.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Prints the trace, then kills its own process. System.exit runs only if the kill has not
     * already ended the process.
     */
    public void handleUncaughtException(Thread thread, Throwable e) {
        e.printStackTrace();
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    /**
     * Draws into a square whose side is the view's shorter side, so the view must already be laid
     * out. A zero width or height makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public void roundImage(Bitmap logo, ImageView view) {

        Resources res = getResources();
        Bitmap src = logo;
        Paint paint = new Paint();
        int width = view.getWidth();
        int height = view.getHeight();

        // For a 200 by 100 view, rad is 100 and the centering offsets come out as -50 and 0, so
        // the longer axis is cropped equally on both sides. The bitmap is not scaled, so it is
        // centered only when its size matches the view's.
        int rad = Math.min(width, height) + 0;

        Bitmap output = Bitmap.createBitmap(rad,
                rad, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        canvas.drawColor(Color.WHITE);

        int circlePadding = 0;
        // Center the source bitmap on the square canvas
        canvas.drawBitmap(src, (rad - width) / 2, (rad - height) / 2, null);
        // Decide the color of the circle
        paint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 makes Paint draw a one-pixel hairline, so this white circle is a
        // thin outline at the edge.
        paint.setStrokeWidth(circlePadding);
        paint.setColor(Color.WHITE);
        // Finally, draw the circle on the canvas
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 2, paint);

        paint.setColor(Color.BLUE);

        // The 10-pixel blue ring is centred on the edge, so half of it falls outside the bitmap
        // and about 5 pixels show.
        paint.setStrokeWidth(10);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 2, paint);

        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(res, output);

        // setCircular clips the drawable to a circle, which hides the white corners painted by
        // drawColor.
        roundedDrawable.setCircular(true);
        roundedDrawable.setAntiAlias(true);
        view.setImageDrawable(roundedDrawable);

    }



}
