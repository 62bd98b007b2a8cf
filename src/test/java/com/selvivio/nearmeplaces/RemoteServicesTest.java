/*
 * Robolectric tests that drive the update-message service, the remote ad settings read at start
 * and the ad screens, then check saved preferences, posted notifications, static ad constants,
 * views and logged analytics events. Several tests overwrite the static ad constants, so
 * keepAdConstants copies the five values before each test and restoreAdConstants writes them back
 * and clears the database-file property afterwards; without this, values would leak into later
 * tests. deliver hands a data map to a freshly set-up service, and database writes a JSON file
 * whose path the start-up code reads through a system property.
 */
package com.selvivio.nearmeplaces;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.firebase.messaging.RemoteMessage;
import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.firebaseClass.MyFirebaseMessagingService;
import com.selvivio.nearmeplaces.utils.AppUtils;
import com.selvivio.nearmeplaces.utils.SharedPreferenceStorage;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17 (update message), 18 (remote ad settings) and 19 (ads) through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RemoteServicesTest {

    /**
     * JUnit gives each test its own folder and deletes it afterwards, so each test's database.json
     * is separate.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds AD_TYPE, AD_Banner, AD_Intestirial, AD_Appid and AD_start_app_Appid in that order;
     * restoreAdConstants reads them back by these indexes, so both places must keep the same
     * order.
     */
    private String[] constants;

    @Before
    public void keepAdConstants() {
        constants = new String[]{ApplicationConstants.AD_TYPE, ApplicationConstants.AD_Banner,
                ApplicationConstants.AD_Intestirial, ApplicationConstants.AD_Appid, ApplicationConstants.AD_start_app_Appid};
    }

    @After
    public void restoreAdConstants() {
        // Cleared here as well, so a test that fails midway still leaves no database path for the
        // next test.
        System.clearProperty("firebase.database.file");
        ApplicationConstants.AD_TYPE = constants[0];
        ApplicationConstants.AD_Banner = constants[1];
        ApplicationConstants.AD_Intestirial = constants[2];
        ApplicationConstants.AD_Appid = constants[3];
        ApplicationConstants.AD_start_app_Appid = constants[4];
    }

    /**
     * The shadow's list holds every notification posted during the current test, so its size
     * counts all deliveries so far.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Delivers an update message to the service, as the messaging library would. */
    private static void deliver(String latest, String mandatory, String show) {
        Map<String, String> data = new HashMap<>();
        data.put("Latest_version", latest);
        data.put("mandatory", mandatory);
        data.put("show", show);
        // setupService creates the service and runs its onCreate, giving each message a new
        // instance.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The third argument becomes the notification text: "1.1" gives "Version 1.1 is out",
        // which updateMessageSavesVersionAndNotifies expects.
        service.onMessageReceived(new RemoteMessage("/topics/update", data, "Version " + latest + " is out"));
    }

    @Test
    public void updateMessageSavesVersionAndNotifies() {
        // the installed versionName is "1.0"
        deliver("1.1", "T", "T");
        Context app = Host.app();
        assertEquals("1.1", SharedPreferenceStorage.getLatestVersionInPlayStore(app));
        assertEquals("T", SharedPreferenceStorage.getUpdateMandatry(app));

        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Version 1.1 is out", shadowOf(notification).getContentText().toString());
        // shown only when its channel exists (Android 8.0 and later)
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(manager.getNotificationChannel(notification.getChannelId()) != null);
        // The saved intent is what a tap would start: MainActivity with the mandatory flag "T"
        // under the "update" extra.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("T", opens.getStringExtra("update"));
    }

    @Test
    public void notificationOnlyForNewerVersionWithShowT() {
        // With the installed version "1.0": "0.9" is older, "1.0" is equal, and "1.1" is newer but
        // has show "F", so none of the three posts a notification.
        deliver("0.9", "T", "T");
        deliver("1.0", "T", "T");
        deliver("1.1", "T", "F");
        assertEquals(0, notifications().size());
        // "2" is newer than "1.0": a missing part counts as 0
        deliver("2", "F", "t");
        // Lower-case "t" still counts as show.
        assertEquals(1, notifications().size());
        // The mandatory flag from the latest message replaces the "T" saved by the earlier
        // deliveries.
        assertEquals("F", SharedPreferenceStorage.getUpdateMandatry(Host.app()));
    }

    @Test
    public void versionsComparePartByPartAndDataOnlyMessagesAreRead() {
        // "1.10" makes a text comparison and a part-by-part one disagree: as strings "1.9" sorts
        // after "1.10", but part by part 9 is less than 10, so no notification is expected.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).versionName = "1.10";
        deliver("1.9", "T", "T");
        assertEquals(0, notifications().size());
        // This message has no "mandatory" key and no body, so only the data map is there to read;
        // 11 beats 10, so one notification posts.
        Map<String, String> data = new HashMap<>();
        data.put("Latest_version", "1.11");
        data.put("show", "T");
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("/topics/update", data, null));
        assertEquals("1.11", SharedPreferenceStorage.getLatestVersionInPlayStore(Host.app()));
        assertEquals(1, notifications().size());
    }

    private void database(String adsTree) throws Exception {
        File file = tmp.newFile("database.json");
        // The given tree goes under "Ads"; the key spellings "Intestrial" and "Banner1" are the
        // ones the app reads.
        Files.write(file.toPath(), ("{\"Ads\":" + adsTree + "}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    @Test
    public void remoteAdSettingsSavedAndAppliedOnNextStart() throws Exception {
        database("{\"Admob\":{\"Intestrial\":\"int-2\",\"Banner1\":\"ban-2\",\"AppId\":\"app-2\"},"
                + "\"StartApp\":{\"AppId\":\"sa-2\"},\"MediationType\":\"startapp\"}");
        Host.phone(Host.LAT, Host.LNG, "Westminster");
        MainActivity main = Host.launch();
        // The remote read finishes after launch, so this polls until the ad type is saved before
        // checking the other four values.
        Host.until(() -> "startapp".equals(SharedPreferenceStorage.getAdsType(main)));
        assertEquals("int-2", SharedPreferenceStorage.getIntestrialAd(main));
        assertEquals("ban-2", SharedPreferenceStorage.getBannerAd(main));
        assertEquals("app-2", SharedPreferenceStorage.getAppId(main));
        assertEquals("sa-2", SharedPreferenceStorage.getStartAppId(main));

        // next start, the database out of reach: the saved settings are what the ads use
        System.clearProperty("firebase.database.file");
        // All four are set to "unset", so the checks below pass only if the next start copies the
        // saved preferences into them; AD_Appid is not reset.
        ApplicationConstants.AD_TYPE = ApplicationConstants.AD_Banner = ApplicationConstants.AD_Intestirial
                = ApplicationConstants.AD_start_app_Appid = "unset";
        MainActivity next = Host.open(new Intent(Host.app(), MainActivity.class));
        assertEquals("startapp", ApplicationConstants.AD_TYPE);
        assertEquals("sa-2", ApplicationConstants.AD_start_app_Appid);
        assertEquals("ban-2", ApplicationConstants.AD_Banner);
        assertEquals("int-2", ApplicationConstants.AD_Intestirial);
        RelativeLayout banner = next.findViewById(R.id.adsLayout);
        // With the type "startapp", the first child of the ad layout must be a StartApp banner.
        assertTrue(banner.getChildAt(0) instanceof BannerStandard);
    }

    @Test
    public void blankOrNullRemoteValueKeepsTheSavedOne() throws Exception {
        Context app = Host.app();
        SharedPreferenceStorage.setIntestrialAd(app, "int-1");
        SharedPreferenceStorage.setBannerAd(app, "ban-1");
        SharedPreferenceStorage.setStartAppId(app, "sa-1");
        SharedPreferenceStorage.setAdsType(app, "admob");
        // "null", "  ", "" and "NULL" must all count as no value, whatever their case or spaces,
        // so AppId "app-2" is the only remote value that replaces a saved one.
        database("{\"Admob\":{\"Intestrial\":\"null\",\"Banner1\":\"  \",\"AppId\":\"app-2\"},"
                + "\"StartApp\":{\"AppId\":\"\"},\"MediationType\":\"NULL\"}");
        Host.phone(Host.LAT, Host.LNG, "Westminster");
        MainActivity main = Host.launch();
        // The test waits on the one value that changes, so the unchanged ones are checked after
        // the remote read has been applied.
        Host.until(() -> "app-2".equals(SharedPreferenceStorage.getAppId(main)));
        assertEquals("int-1", SharedPreferenceStorage.getIntestrialAd(main));
        assertEquals("ban-1", SharedPreferenceStorage.getBannerAd(main));
        assertEquals("sa-1", SharedPreferenceStorage.getStartAppId(main));
        assertEquals("admob", SharedPreferenceStorage.getAdsType(main));
    }

    @Test
    public void failedAdReleasesTheWaitingScreen() {
        // For each network, the event names the reviews screen must log. For startapp, the banner
        // entries are the "showed" and "reviews" events rather than failures.
        Map<String, List<String>> events = new HashMap<>();
        events.put("admob", Arrays.asList("intestrial_total_fail", "intestrial_reviews_fail",
                "banner_total_fail", "banner_reviews_fail"));
        events.put("startapp", Arrays.asList("startapp_intestrial_total_fail", "startapp_intestrial_reviews_fail",
                "startapp_banner_total_showed", "startapp_banner_reviews"));
        // HashMap order is unspecified, so each pass sets its own AD_TYPE and clears the log
        // itself.
        for (String type : events.keySet()) {
            ApplicationConstants.AD_TYPE = type;
            ShadowLog.clear();
            ArrayList<Review_utils> reviews = new ArrayList<>();
            Review_utils review = new Review_utils();
            review.user_name = "Anna";
            review.review_desp = "Fine";
            review._rating = "4";
            review.review_tiime = String.valueOf(System.currentTimeMillis());
            reviews.add(review);
            Intent intent = new Intent(Host.app(), ReviewsClass.class).putExtra("list", reviews);
            // the screen hides its list behind a progress dialog until "adfinished"
            ActivityController<ReviewsClass> screen = Robolectric.buildActivity(ReviewsClass.class, intent).setup();
            // Idling runs the work posted to the main thread, such as ad callbacks, before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            View list = screen.get().findViewById(R.id.listView_places);
            assertEquals(type, View.VISIBLE, list.getVisibility());
            // the banner that fills nothing leaves the list its room on a phone's screen
            Host.layout(screen.get().getWindow().getDecorView(), 720, 1280);
            assertTrue(type, list.getHeight() > 0);
            // Both waiting dialogs must be dismissed once the ad outcome is known.
            assertFalse(type, ProgressDialogScreen.progressDialog.isShowing());
            assertFalse(type, AppUtils.pd2.isShowing());
            List<String> logged = new ArrayList<>();
            // The events are read back from log lines under the "FirebaseAnalytics" tag;
            // containsAll lets other events appear as well.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
                logged.add(item.msg);
            }
            assertTrue(type + " " + logged, logged.containsAll(events.get(type)));
            // Destroying the screen keeps it from affecting the next pass.
            screen.destroy();
        }
    }

    @Test
    public void waitingWheelTurnsWhileTheDialogShows() {
        // A plain Activity is enough to host the dialog.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialogScreen.showProgressDialog(screen, "Loading");
        shadowOf(Looper.getMainLooper()).idle();
        View wheel = ProgressDialogScreen.progressDialog.findViewById(R.id.progress_imageView);
        // The wheel has an animation while the dialog shows and loses it when the dialog is
        // dismissed.
        assertNotNull(wheel.getAnimation());
        ProgressDialogScreen.dismissDialog();
        assertNull(wheel.getAnimation());
    }

    @Test
    public void eventNamesPerScreenOutcomeAndNetwork() {
        // A banner key is built from a "startapp_" prefix for that network, "banner_", a part for
        // each screen and "_fail" on failure; MAIN_SCRREN gives "home_main", and a screen with no
        // part, such as DIRECTIONS_SCREEN, gives "ads_unknown".
        assertEquals("banner_home_main", AppUtils.contextBasedFirebaseBannerKeys("MAIN_SCRREN", true, "admob"));
        assertEquals("startapp_banner_pics_fail", AppUtils.contextBasedFirebaseBannerKeys("PICS_SCREEN", false, "startapp"));
        assertEquals("startapp_banner_favrates_fail", AppUtils.contextBasedFirebaseBannerKeys("FAVRATES_SCREEN", false, "startapp"));
        assertEquals("ads_unknown", AppUtils.contextBasedFirebaseBannerKeys("DIRECTIONS_SCREEN", true, "admob"));

        assertEquals("intestrial_directions_fail", AppUtils.contextBasedFirebaseIntestrialKeys("DIRECTIONS_SCREEN", false, "admob"));
        assertEquals("startapp_list_of_places", AppUtils.contextBasedFirebaseIntestrialKeys("LIST_OF_PLACES", true, "startapp"));
        assertEquals("ads_unknown", AppUtils.contextBasedFirebaseIntestrialKeys("MAPS_SCREEN", true, "admob"));
        // The interstitial keys have their own screen table: FAVRATES_SCREEN has a banner key but
        // no interstitial one.
        assertEquals("ads_unknown", AppUtils.contextBasedFirebaseIntestrialKeys("FAVRATES_SCREEN", false, "startapp"));
    }
}
