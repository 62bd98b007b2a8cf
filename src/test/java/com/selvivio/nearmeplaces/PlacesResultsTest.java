/*
 * Drives the results list with intents built the way the main screen builds them for a category
 * tap and for a typed keyword, against the places server fed from a JSON file. The tests cover
 * which places are listed and their order, keywords that contain spaces or an ampersand, the
 * second request sent after an empty answer, and the message shown when the quota is spent. The
 * static helpers here, which build places and intents, start the server and wait for the list or a
 * dialog, are also used by MapTest.
 */
package com.selvivio.nearmeplaces;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvivio.placesserver.PlacesServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: ListOfPlaces, as MainActivity starts it for a category tap or a typed keyword. */
@RunWith(RobolectricTestRunner.class)
public class PlacesResultsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PlacesServer server;

    /**
     * Each test sets the phone's position and area before opening any screen.
     */
    @Before
    public void phone() {
        Host.phone(Host.LAT, Host.LNG, "Westminster");
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    /** A place metres north of the phone; openNow null leaves its hours unknown. */
    static JSONObject place(String id, String name, int metresNorth, String type, Boolean openNow) throws Exception {
        // Latitude grows by metresNorth / 111195.0 degrees, e.g. 900 m adds about 0.00809;
        // longitude stays the phone's.
        JSONObject place = new JSONObject().put("place_id", id).put("name", name)
                .put("vicinity", name + " Yard, Westminster").put("lat", Host.LAT + metresNorth / 111195.0)
                .put("lng", Host.LNG).put("types", new JSONArray().put(type));
        // When openNow is null, open_now is left out so the hours are unknown. put returns the
        // same object.
        return openNow == null ? place : place.put("open_now", openNow);
    }

    /** Starts the Places replacement with these places and the request quota (0 = none). */
    static PlacesServer serve(TemporaryFolder folder, int quota, List<JSONObject> places) throws Exception {
        // An unnamed newFile gets a unique name, so serve can be called more than once per folder.
        File file = folder.newFile();
        Files.write(file.toPath(), new JSONObject().put("places", new JSONArray(places)).toString().getBytes(StandardCharsets.UTF_8));
        return Host.places(file, quota);
    }

    /** The intent of a category tap on the main screen (a place type). */
    static Intent categoryTap(String type, String title, int position) {
        return new Intent(Host.app(), ListOfPlaces.class).putExtra("Result", type)
                .putExtra("editname", title).putExtra("position", position).putExtra("edit", "false");
    }

    /** The intent of a typed search on the main screen (manual_search, places mode). */
    static Intent typedSearch(String text) {
        // Result_edit_text drops the spaces, e.g. "pizza hut" becomes "pizzahut", while editname
        // keeps the text as typed.
        return new Intent(Host.app(), ListOfPlaces.class).putExtra("editname", text)
                .putExtra("Result_edit_text", text.replaceAll(" ", "")).putExtra("edit", "true");
    }

    static ListView listed(ListOfPlaces screen, int count) throws Exception {
        ListView list = screen.findViewById(R.id.listView_places);
        // Waits until the adapter holds exactly count rows and the list is visible.
        Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
                && list.getVisibility() == View.VISIBLE);
        return list;
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Returns "" for a view that is not visible; that is how a place with unknown hours is
        // asserted.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    static String dialogShown() throws Exception {
        // Waits until the latest dialog is showing and contains alert_msg, then returns that
        // message.
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.alert_msg)).getText().toString();
    }

    @Test
    public void categoryTapListsNearestPlacesWithStatus() throws Exception {
        // Served in mixed order with a cafe and a bank 60 km away. Only the three nearby banks may
        // be listed, nearest first.
        server = serve(folder, 0, Arrays.asList(
                place("b3", "Far Bank", 3000, "bank", null),
                place("b1", "Near Bank", 200, "bank", true),
                place("c1", "Corner Cafe", 100, "cafe", true),
                place("b2", "Mid Bank", 900, "bank", false),
                place("b4", "Out Of Town Bank", 60000, "bank", true)));
        ListOfPlaces screen = Host.open(categoryTap("bank", "BANK", 6));
        ListView list = listed(screen, 3);
        String[][] expected = {{"Near Bank", "open now"}, {"Mid Bank", "closed now"}, {"Far Bank", ""}};
        for (int i = 0; i < expected.length; i++) {
            // Builds each row straight from the adapter, so no layout pass is needed.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i][0], text(row, R.id.textView_name));
            assertEquals(expected[i][0] + " Yard, Westminster", text(row, R.id.textView_address));
            assertEquals(expected[i][1], text(row, R.id.textView_open_now));
        }
    }

    @Test
    public void typedKeywordListsTheMatchingPlaces() throws Exception {
        server = serve(folder, 0, Arrays.asList(
                place("p1", "Pizza Hut", 500, "restaurant", true),
                place("c1", "Corner Cafe", 100, "cafe", true),
                place("f1", "Fish & Chips", 300, "restaurant", true),
                place("f2", "Fish Market", 200, "store", true)));
        // Only the place named Pizza Hut may match, even though the other data includes
        // restaurants.
        ListOfPlaces screen = Host.open(typedSearch("pizza hut"));
        ListView list = listed(screen, 1);
        assertEquals("Pizza Hut", text(list.getAdapter().getView(0, null, list), R.id.textView_name));
        // an ampersand is part of the keyword, not the start of another parameter
        screen = Host.open(typedSearch("fish & chips"));
        list = listed(screen, 1);
        assertEquals("Fish & Chips", text(list.getAdapter().getView(0, null, list), R.id.textView_name));
    }

    @Test
    public void emptyAnswerIsRetriedOnceWithRadiusThenNoResults() throws Exception {
        server = serve(folder, 0, Arrays.asList(place("c1", "Corner Cafe", 100, "cafe", true)));
        // A category tap, then a typed keyword: each asks by distance, then once within 10 km.
        Intent[] searches = {categoryTap("bank", "BANK", 6), typedSearch("aquarium")};
        // The server's request log grows across both searches. After search i there are 2i+2
        // requests, e.g. i=1 reads entries 2 and 3: first by distance, then with radius=10000.
        for (int i = 0; i < searches.length; i++) {
            Host.open(searches[i]);
            assertEquals(Host.app().getString(R.string.no_results), dialogShown());
            List<String> requests = server.getRequests();
            assertEquals(2 * i + 2, requests.size());
            assertTrue(requests.get(2 * i).contains("&rankby=distance&"));
            assertTrue(requests.get(2 * i + 1).contains("&radius=10000&"));
            // Dismissed so the next wait must find a newly shown dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void overQueryLimitShowsOutOfRequests() throws Exception {
        // A quota of one request, which the first search spends.
        server = serve(folder, 1, Arrays.asList(place("b1", "Near Bank", 200, "bank", true)));
        // The first search is listed and spends the whole quota, so the typed search after it gets
        // the out-of-requests dialog.
        listed(Host.open(categoryTap("bank", "BANK", 6)), 1);
        Host.open(typedSearch("bank"));
        assertEquals(Host.app().getString(R.string.str_out_of_reqsts), dialogShown());
    }
}
