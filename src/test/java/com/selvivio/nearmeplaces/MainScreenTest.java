/*
 * Launches the app through its splash screen to MainActivity, with the location permissions
 * granted, a GPS fix and a geocoder answer. Each test then reads the screen by building adapter
 * rows and reading their labels, clicks views, and catches the intents, toasts and dialogs the
 * activity produces. The food categories and the 64 place categories are switched with the fab.
 * Tests cover the tablet layout, the first-run name prompt, the dialogs for no network and no
 * location fix, and the handling of permission results. They also cover prefix filtering, past
 * searches kept in SharedPreferenceStorage, and search by Enter and by speech.
 */
package com.selvivio.nearmeplaces;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvivio.nearmeplaces.utils.SharedPreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3 and 4: the main screen, category search, and free-text and voice search. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * In the order the list shows them; the "position" extra of a food tap is an index into this
     * list, for example 3 for BARS-PUBS.
     */
    private static final List<String> FOOD = Arrays.asList("NEARBY", "CAFES", "BAKERY", "BARS-PUBS",
            "CHINESE", "ITALIAN", "NORTH INDIAN", "SOUTH INDIAN", "MEXICAN", "FASTFOOD");

    @Before
    public void phone() {
        // Every test starts with permissions, a fix and a geocoder answer; tests that need less
        // clear part of it afterwards.
        Host.phone(Host.LAT, Host.LNG, "Westminster");
    }

    // ---- job 2: main screen

    @Test
    // Latin American Spanish: a language whose region is no single country, and so has no currency
    @Config(qualifiers = "b+es+419")
    public void mainScreenShowsCategoriesFabTogglesAndLocalityFromGeocoder() throws Exception {
        MainActivity main = launch();
        ListView list = main.findViewById(R.id.listView_places);
        assertEquals(FOOD, labels(list));
        View first = list.getAdapter().getView(0, null, list);
        LinearLayout brands = first.findViewById(R.id.mygallery_offers);
        // The brand strip in the first food row holds 14 views.
        assertEquals(14, brands.getChildCount());
        // The first tap switches to the place categories.
        main.findViewById(R.id.fab).performClick();
        // the first food row, recycled for the first place, drops the strip and lowers its title
        View recycled = list.getAdapter().getView(0, first, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.horizontalscroll_offers).getVisibility());
        // The recycled row's title margin equals that of a freshly built row, which is now a place
        // row, so the recycled view was reset rather than kept in food layout.
        assertEquals(bottomMargin(list.getAdapter().getView(0, null, list)), bottomMargin(recycled));
        List<String> places = labels(list);
        // Only the ends are checked: 64 labels, AIRPORT first and ZOO last.
        assertEquals(64, places.size());
        assertEquals("AIRPORT", places.get(0));
        assertEquals("ZOO", places.get(63));
        main.findViewById(R.id.fab).performClick();
        assertEquals(FOOD, labels(list));
        // On a phone-sized screen the grid stays hidden in both modes.
        assertEquals(View.GONE, main.findViewById(R.id.gridView_places).getVisibility());
        // Locality and country from the geocoder answer, joined by " , ", shown and also saved.
        assertEquals("Westminster , United Kingdom", text(main, R.id.tv_user_locality));
        assertEquals("Westminster , United Kingdom", SharedPreferenceStorage.getUseraddress(main));
    }

    @Test
    @Config(qualifiers = "xlarge-land-mdpi")
    public void tabletShowsGridAndBrandStripInFoodMode() throws Exception {
        MainActivity main = launch();
        AdapterView<?> grid = main.findViewById(R.id.gridView_places);
        RecyclerView strip = main.findViewById(R.id.recyclerView_new);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.listView_places).getVisibility());
        assertEquals(FOOD, labels(grid));
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(14, strip.getAdapter().getItemCount());
        main.findViewById(R.id.fab).performClick();
        // Place mode hides the strip and fills the grid with the 64 place categories.
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(64, grid.getAdapter().getCount());
    }

    @Test
    public void firstVisitAsksForNameUntilARealOneIsSaved() throws Exception {
        MainActivity main = launch();
        // With no name saved, the first launch shows the name prompt.
        Dialog prompt = showing(R.id.edt_bname_taglinepoup);
        assertNotNull(prompt);
        EditText name = prompt.findViewById(R.id.edt_bname_taglinepoup);
        // A name made of spaces is refused: the prompt stays up and nothing is saved.
        name.setText("   ");
        prompt.findViewById(R.id.done_edit_taglinepoup).performClick();
        assertTrue(prompt.isShowing());
        assertEquals("", SharedPreferenceStorage.getUsername(main));
        // Surrounding spaces are trimmed before the name is saved and shown.
        name.setText(" Asha ");
        prompt.findViewById(R.id.done_edit_taglinepoup).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("Asha", text(main, R.id.tv_user_name));
        // A second launch finds the saved name and shows no prompt.
        MainActivity again = launch();
        assertNull(showing(R.id.edt_bname_taglinepoup));
        assertEquals("Asha", text(again, R.id.tv_user_name));
    }

    @Test
    public void noNetworkShowsNetworkSettingsDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are marked disconnected, and then no network is active.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        // Built directly, without going through the splash screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Host.until(() -> showing(R.id.alert_msg) != null);
        Dialog settings = showing(R.id.alert_msg);
        assertEquals("Please check internet connection,Do u want to go to settings?",
                ((TextView) settings.findViewById(R.id.alert_msg)).getText().toString());
        // OK opens the system settings screen.
        settings.findViewById(R.id.alert_ok).performClick();
        Intent settingsScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settingsScreen.getAction());
        // the phone turns while Settings is up, and comes back still offline before the new
        // screen's startup task has ended: the dialog comes again once it has
        PausedExecutorService startup = new PausedExecutorService();
        // Holds the startup AsyncTask of the recreated activity until runAll.
        ShadowPausedAsyncTask.overrideExecutor(startup);
        // Recreating the activity stands for a turn of the phone.
        MainActivity turned = controller.recreate().get();
        // Dialogs shown so far, so that exactly one new one can be counted.
        int shown = ShadowDialog.getShownDialogs().size();
        // The cancelled result from Settings reaches the new activity while its startup task is
        // still pending.
        shadowOf(turned).receiveResult(settingsScreen, Activity.RESULT_CANCELED, null);
        startup.runAll();
        // The adapter is set once the startup task has ended.
        Host.until(() -> ((ListView) turned.findViewById(R.id.listView_places)).getAdapter() != null);
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("Please check internet connection,Do u want to go to settings?",
                ((TextView) again.findViewById(R.id.alert_msg)).getText().toString());
    }

    @Test
    public void noLocationFixShowsLocationSettingsDialog() throws Exception {
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // Without a last known location from either provider the app has no fix.
            shadowOf(lm).setLastKnownLocation(provider, null);
        }
        MainActivity main = launch();
        Dialog settings = showing(R.id.alert_msg);
        assertTrue(((TextView) settings.findViewById(R.id.alert_msg)).getText().toString()
                .startsWith("Problem with your location settings"));
        // With no fix there is no geocoder lookup to fill the locality.
        assertEquals("", text(main, R.id.tv_user_locality));
    }

    @Test
    public void refusedOrCancelledLocationRequestIsNotAskedAgainInALoop() throws Exception {
        MainActivity main = launch();
        String[] coarse = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // The permission stays refused from here on.
        shadowOf(Host.app()).denyPermissions(coarse);
        // An empty result, as for a cancelled request; like the refusal after it, it must not
        // start a new request.
        main.onRequestPermissionsResult(300, new String[0], new int[0]);
        // refused with "don't ask again": the system would answer a new request at once
        main.onRequestPermissionsResult(300, coarse, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(" location access is mandatory ", ShadowToast.getTextOfLatestToast());
        // No new request, so the system's instant refusal cannot start a loop.
        assertNull(shadowOf(main).getLastRequestedPermission());
        // Now the system says the user may be asked again, so a refusal leads to one new request
        // with the same code.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(coarse[0], true);
        main.onRequestPermissionsResult(300, coarse, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(300, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    // ---- job 3: category search

    @Test
    public void typingFiltersCategoriesByPrefixInEachMode() throws Exception {
        MainActivity main = launch();
        EditText box = main.findViewById(R.id.edit_search);
        ListView list = main.findViewById(R.id.listView_places);
        // Lower-case text matches the upper-case labels by prefix.
        box.setText("ba");
        assertEquals(Arrays.asList("BAKERY", "BARS-PUBS"), labels(list));
        // Row 1 of the filtered list; the extra gives its index in the full food list, not in the
        // filtered one.
        list.getAdapter().getView(1, null, list).performClick();
        Intent food = shadowOf(main).getNextStartedActivity();
        assertEquals(ListOfPlacesFood.class.getName(), food.getComponent().getClassName());
        assertEquals("BARS-PUBS", food.getStringExtra("editname"));
        assertEquals(FOOD.indexOf("BARS-PUBS"), food.getIntExtra("position", -1));
        // back from the results, the categories take taps again
        assertFalse(list.isEnabled());
        shadowOf(main).receiveResult(food, Activity.RESULT_CANCELED, null);
        assertTrue(list.isEnabled());
        main.findViewById(R.id.fab).performClick();
        assertEquals(64, labels(list).size());
        box.setText("car");
        assertEquals(Arrays.asList("CAR DEALER", "CAR REPAIR", "CAR WASH"), labels(list));
        // Row 2 of the filter is CAR WASH, sent as the place type car_wash at position 16.
        list.getAdapter().getView(2, null, list).performClick();
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(ListOfPlaces.class.getName(), results.getComponent().getClassName());
        assertEquals("car_wash", results.getStringExtra("Result"));
        assertEquals(16, results.getIntExtra("position", -1));
    }

    @Test
    public void unmatchedTextShowsPastSearchesAndTapFillsTheBox() throws Exception {
        // Stored past searches, in this order.
        SharedPreferenceStorage.setFavretsList(Host.app(),
                new ArrayList<>(Arrays.asList("pizza hut", "museum", "Pizza express")));
        MainActivity main = launch();
        EditText box = main.findViewById(R.id.edit_search);
        ListView past = main.findViewById(R.id.listView_popup_tasks);
        // "pizza" starts no category name, so the category list empties and the matching past
        // searches show.
        box.setText("pizza");
        assertEquals(0, ((ListView) main.findViewById(R.id.listView_places)).getAdapter().getCount());
        assertEquals(View.VISIBLE, past.getVisibility());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < past.getAdapter().getCount(); i++) {
            shown.add(((TextView) past.getAdapter().getView(i, null, past).findViewById(R.id.sugestion)).getText().toString());
        }
        // Matching ignores case and keeps the stored order; "museum" does not match.
        assertEquals(Arrays.asList("pizza hut", "Pizza express"), shown);
        // A tap copies the text into the box and hides the suggestions.
        past.getAdapter().getView(1, null, past).performClick();
        assertEquals("Pizza express", box.getText().toString());
        assertEquals(View.GONE, past.getVisibility());
    }

    // ---- job 4: free-text and voice search

    @Test
    public void enterOpensResultsForTheModeAndSavesTheTextOnce() throws Exception {
        MainActivity main = launch();
        EditText box = main.findViewById(R.id.edit_search);
        box.setText("pizza hut");
        Intent food = enter(main, box);
        assertEquals(ListOfPlacesFood.class.getName(), food.getComponent().getClassName());
        assertEquals("pizza hut", food.getStringExtra("editname"));
        // The text with its space removed: "pizza hut" becomes "pizzahut".
        assertEquals("pizzahut", food.getStringExtra("Result_edit_text"));
        box.setText("pizza hut");
        // The same text again still starts a search.
        assertNotNull(enter(main, box));
        // In place mode Enter opens ListOfPlaces instead.
        main.findViewById(R.id.fab).performClick();
        box.setText("science museum");
        Intent places = enter(main, box);
        assertEquals(ListOfPlaces.class.getName(), places.getComponent().getClassName());
        assertEquals("science museum", places.getStringExtra("editname"));
        // Each text is saved once, in the order first entered, even though "pizza hut" was entered
        // twice.
        assertEquals(Arrays.asList("pizza hut", "science museum"), SharedPreferenceStorage.getFavretsList(main));
    }

    @Test
    public void emptyTextShowsThePrompt() throws Exception {
        MainActivity main = launch();
        EditText box = main.findViewById(R.id.edit_search);
        box.setText("  ");
        // Blank text starts nothing and shows the prompt dialog instead.
        assertNull(enter(main, box));
        assertEquals("Please type your requirment",
                ((TextView) showing(R.id.alert_msg).findViewById(R.id.alert_msg)).getText().toString());
    }

    @Test
    public void speechResultSearchesLikeEnterAndAnEmptyOneDoesNothing() throws Exception {
        MainActivity main = launch();
        // This view starts speech recognition.
        main.findViewById(R.id.grid).performClick();
        Intent listen = shadowOf(main).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        // A recognised "kfc" in food mode searches as Enter would, and saves the text.
        shadowOf(main).receiveResult(listen, MainActivity.RESULT_OK, speech("kfc"));
        Intent food = shadowOf(main).getNextStartedActivity();
        assertEquals(ListOfPlacesFood.class.getName(), food.getComponent().getClassName());
        assertEquals("kfc", food.getStringExtra("Result_edit_text"));
        assertEquals(Collections.singletonList("kfc"), SharedPreferenceStorage.getFavretsList(main));
        main.findViewById(R.id.grid).performClick();
        listen = shadowOf(main).getNextStartedActivity();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Empty recognised text starts nothing and, unlike a blank Enter, shows no dialog.
        shadowOf(main).receiveResult(listen, MainActivity.RESULT_OK, speech(""));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    // ---- the host's part and reading the screen

    private static MainActivity launch() throws Exception {
        // The category adapter is set only after the activity's background startup work, so the
        // helper waits for it.
        MainActivity main = Host.launch();
        ListView list = main.findViewById(R.id.listView_places);
        Host.until(() -> list.getAdapter() != null);
        return main;
    }

    private static Intent enter(MainActivity main, EditText box) {
        // Only the key-down event is sent, so the activity must act on that alone.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Takes the started intent off the shadow's queue; null when nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent speech(String said) {
        // A recognizer result with exactly one text.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList(said)));
    }

    /**
     * Builds each row fresh with no view to recycle and reads its label; works for the list and
     * for the grid.
     */
    private static List<String> labels(AdapterView<?> view) {
        List<String> out = new ArrayList<>();
        Adapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, (ViewGroup) view);
            out.add(((TextView) row.findViewById(R.id.list_textView)).getText().toString());
        }
        return out;
    }

    private static int bottomMargin(View row) {
        return ((ViewGroup.MarginLayoutParams) row.findViewById(R.id.list_textView).getLayoutParams()).bottomMargin;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The last shown dialog, still up, that holds the view. */
    private static Dialog showing(int viewId) {
        // Searches from the newest dialog back; null when no dialog still up holds the view.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }
}
