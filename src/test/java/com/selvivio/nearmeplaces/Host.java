package com.selvivio.nearmeplaces;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.placesserver.PlacesServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric, as a phone gives it: permissions the user grants,
 * a location fix, a geocoder answer, the Places replacement server, and waiting for the app's
 * background work.
 */
public final class Host {

    public static final double LAT = 51.5007, LNG = -0.1246;

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the location permissions, gives a GPS fix at (lat, lng) and a geocoder answer. */
    public static void phone(double lat, double lng, String locality) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        Address address = new Address(Locale.getDefault());
        address.setLocality(locality);
        address.setCountryName("United Kingdom");
        address.setAddressLine(0, "1 Parliament Street, " + locality);
        address.setLatitude(lat);
        address.setLongitude(lng);
        PhoneGeocoder.answer = Collections.singletonList(address);
    }

    /** The phone's geocoder service: answers every lookup with the address the host gives. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        static List<Address> answer = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    /** Starts the Places replacement on 127.0.0.1 with a data file and points the app at it. */
    public static PlacesServer places(File data, int quota) throws Exception {
        PlacesServer server = PlacesServer.start(data, 0, quota);
        ApplicationConstants.PLACES_BASE_URL = server.getBaseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the app did not get there");
    }

    /** The next activity that the given one started, once it has started one. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds, starts and shows the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Measures and lays out a view tree at exactly width x height pixels, as a window of that size would. */
    public static void layout(View root, int width, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** Launches the app from its launcher intent and returns the MainActivity that the splash opens. */
    public static MainActivity launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashScreen splash = open(launcher);
        return open(nextStarted(splash));
    }
}
