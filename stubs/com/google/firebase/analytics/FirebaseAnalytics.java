// Stand-in for Google's FirebaseAnalytics: records the app's events. No Google server is reached:
// each event is written to the log under the tag "FirebaseAnalytics", as "name" or
// "name {param=value, ...}", while collection is enabled.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    public static final class Param {
        public static final String SEARCH_TERM = "search_term";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    /** One instance for the whole app, whichever context asks. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        TreeMap<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        Log.i(TAG, values.isEmpty() ? name : name + " " + values);
    }
}
