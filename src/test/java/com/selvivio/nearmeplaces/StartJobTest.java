/*
 * Checks the launch path end to end: the launcher's activity must start MainActivity by class and
 * then finish, and the MainActivity opened from that same intent must fill its places list with at
 * least one row.
 */
package com.selvivio.nearmeplaces;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job 1: the launcher starts SplashScreen, which opens MainActivity and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void splashOpensMainActivity() throws Exception {
        Host.phone(Host.LAT, Host.LNG, "Westminster");
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        SplashScreen splash = Host.open(launcher);
        Intent next = Host.nextStarted(splash);
        // getComponent gives null for an intent that names no class, so an implicit next intent
        // fails here with a NullPointerException, not at the assertion.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Host.until(splash::isFinishing);
        MainActivity main = Host.open(next);
        Host.until(() -> main.findViewById(R.id.listView_places) != null);
        ListView categories = main.findViewById(R.id.listView_places);
        Host.until(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
    }
}
