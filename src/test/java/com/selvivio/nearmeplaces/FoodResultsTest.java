/*
 * Drives the food results screen under Robolectric against a local Places replacement server that
 * holds 25 cafes and one bank. Each test opens the screen with the extras a cafe category tap
 * sends. It waits through Host.until for the list or the cards to reach a row count, then scrolls
 * to the end to check paging. The tests expect 20 rows first and 25 after the next page, and a
 * scroll to the end after that toasts "no more places". A fresh server is started before each test
 * and stopped after it.
 */
package com.selvivio.nearmeplaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.utils.SharedPreferenceStorage;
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
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: ListOfPlacesFood, as a food category tap on the main screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class FoodResultsTest {

    /**
     * The snackbar text that hint() reads after a switch to cards when no display type has been
     * saved.
     */
    private static final String HINT = "Select default display type from EDIT PROFILE in left menu.";

    /**
     * A directory for PlacesResultsTest.serve in each test, which JUnit deletes once the test
     * ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started in phoneAndCafes and stopped in stopServer, so no test sees another's server.
     */
    private PlacesServer server;

    @Before
    public void phoneAndCafes() throws Exception {
        // The fix and the geocoder answer the screen needs to search around Host.LAT, Host.LNG.
        Host.phone(Host.LAT, Host.LNG, "Westminster");
        List<JSONObject> places = new ArrayList<>();
        // Cafe i is put at 100 * i, and only odd i are open, so Cafe 1 is open and Cafe 2 is not.
        for (int i = 1; i <= 25; i++)
            places.add(PlacesResultsTest.place("f" + i, "Cafe " + i, 100 * i, "restaurant", i % 2 == 1)
                    .put("types", new JSONArray().put("restaurant").put("cafe")));
        // The tests count 25 rows for a "restaurant" search, so this bank-only place must stay out
        // of the results.
        places.add(PlacesResultsTest.place("b1", "Corner Bank", 50, "bank", true));
        server = PlacesResultsTest.serve(folder, 0, places);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The "CAFES" row of the food categories on the main screen. */
    private static ListOfPlacesFood openCafes() throws Exception {
        // Position 1 is the index of CAFES in the main screen's food categories.
        return Host.open(new Intent(Host.app(), ListOfPlacesFood.class).putExtra("Result", "restaurant")
                .putExtra("editname", "CAFES").putExtra("position", 1).putExtra("edit", "false"));
    }

    /** Lets a scroll, and what it starts on the main thread, run its course. */
    private static void settle() {
        // Advances the paused main looper's clock, so the delayed posts of a smooth scroll and the
        // work they post all run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Waits until the adapter exists and holds exactly rows entries; Host.until gives up after 600
     * tries 50 ms apart, about 30 seconds.
     */
    private static ListView list(Activity screen, int rows) throws Exception {
        ListView list = screen.findViewById(R.id.listView_places);
        Host.until(() -> list.getAdapter() != null && list.getCount() == rows);
        return list;
    }

    /**
     * Counts the adapter's items, not the laid-out children, so cards beyond the screen count too.
     */
    private static RecyclerView cards(Activity screen, int count) throws Exception {
        RecyclerView cards = screen.findViewById(R.id.recyclerView_new);
        Host.until(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == count);
        return cards;
    }

    /**
     * Searches the whole window, since the snackbar is not inside the activity's content; null
     * when none has been shown.
     */
    private static String hint(Activity screen) {
        TextView text = screen.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void listShowsPagesAsItsEndIsReached() throws Exception {
        ListOfPlacesFood screen = openCafes();
        // The first page alone: 20 rows.
        ListView list = list(screen, 20);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Cafe 1", PlacesResultsTest.text(first, R.id.textView_name));
        // Cafe 1 has an odd index, so it is open.
        assertEquals("open now", PlacesResultsTest.text(first, R.id.textView_open_now));
        // Reaching the last row of the first page asks for the next one.
        list.smoothScrollToPosition(19);
        settle();
        // 20 plus the 5 cafes left.
        list(screen, 25);
        assertEquals("Cafe 25", PlacesResultsTest.text(list.getAdapter().getView(24, null, list), R.id.textView_name));
        // The second page alone does not toast; only a scroll past it does.
        assertNull(ShadowToast.getTextOfLatestToast());
        // a place of the second page opened and closed again: every page is still there
        list.getAdapter().getView(22, null, list).performClick();
        // Opens the detail screen the row tap started and finishes it at once, which returns to
        // this list.
        Host.open(Host.nextStarted(screen)).finish();
        settle();
        assertEquals(25, list.getCount());
        list.smoothScrollToPosition(24);
        settle();
        // With no further page, reaching the last row toasts instead of asking again.
        assertEquals("no more places", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedPageKeepsThePlacesListedOnceEach() throws Exception {
        ListOfPlacesFood screen = openCafes();
        ListView list = list(screen, 20);
        String service = ApplicationConstants.PLACES_BASE_URL;
        // Binding port 0 and closing the socket leaves a loopback port nothing listens on, so the
        // request is refused at once rather than timing out.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        ApplicationConstants.PLACES_BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/"; // the page request finds no service
        list.smoothScrollToPosition(19);
        settle();
        // The progress dialog closes once the failed request has ended.
        Host.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed page adds nothing, and the first 20 rows are not listed twice.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("Cafe 20", PlacesResultsTest.text(list.getAdapter().getView(19, null, list), R.id.textView_name));
        // the service is back, but the phone goes offline while the page is asked for: its answer
        // is dropped, and once the phone is online the end of the list asks for that page again
        ApplicationConstants.PLACES_BASE_URL = service;
        // Holds AsyncTask background work until runAll, so the page request is still pending when
        // the network state changes.
        PausedExecutorService request = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(request);
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Scrolls away and back so that the end of the list is reached again.
        list.smoothScrollToPosition(0);
        settle();
        list.smoothScrollToPosition(19);
        settle();
        // A disconnected network of the same type as the live one, so the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                online.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        // Runs the pending request; its answer comes while the phone is offline.
        request.runAll();
        settle();
        // The answer that came while offline adds no rows.
        assertEquals(20, list.getCount());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Online again, reaching the end once more queues a new request for the same page.
        list.smoothScrollToPosition(0);
        settle();
        list.smoothScrollToPosition(19);
        settle();
        request.runAll();
        list(screen, 25);
        // The retried page is not the last, so no "no more places" toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedDisplayTypePicksListOrCardsAndToggleSwitchesThem() throws Exception {
        // Nothing saved yet: the list, and the toggle gives cards with the hint.
        ListOfPlacesFood screen = openCafes();
        list(screen, 20);
        // The list is shown by default when no display type is saved.
        Host.until(() -> screen.findViewById(R.id.listView_places).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView_new).getVisibility());
        // One button toggles between list and cards.
        screen.findViewById(R.id.grid21).performClick();
        // Runs what the click posted, including the snackbar.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recyclerView_new).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.listView_places).getVisibility());
        assertEquals(HINT, hint(screen));
        // Finished so the next screen opens on its own with the saved settings.
        screen.finish();

        // Cards saved in Edit profile (which also turns the hint off): cards, and the toggle gives the list.
        SharedPreferenceStorage.setPlacesListType(Host.app(), "g");
        SharedPreferenceStorage.setShowListplacesHint(Host.app(), "F");
        ListOfPlacesFood cardScreen = openCafes();
        // With "g" saved, the first page goes to the cards.
        cards(cardScreen, 20);
        Host.until(() -> cardScreen.findViewById(R.id.recyclerView_new).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cardScreen.findViewById(R.id.listView_places).getVisibility());
        cardScreen.findViewById(R.id.grid21).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cardScreen.findViewById(R.id.listView_places).getVisibility());
        assertEquals(View.GONE, cardScreen.findViewById(R.id.recyclerView_new).getVisibility());
        // "F" has turned the hint off, so no snackbar appears.
        assertNull(hint(cardScreen));
    }

    @Test
    public void lastCardOnceSnappedAsksForTheNextPage() throws Exception {
        // Opens the screen in cards mode.
        SharedPreferenceStorage.setPlacesListType(Host.app(), "g");
        ListOfPlacesFood screen = openCafes();
        RecyclerView cards = cards(screen, 20);
        // Waits for laid-out cards, so the smooth scroll has children to move.
        Host.until(() -> cards.getVisibility() == View.VISIBLE && cards.getChildCount() > 0);
        // Each page request shows a progress dialog, so the count of shown dialogs stands for the
        // count of requests.
        int progressShown = ShadowDialog.getShownDialogs().size();
        cards.smoothScrollToPosition(18);
        settle();
        assertEquals("no request from a card before the last", progressShown, ShadowDialog.getShownDialogs().size());
        // Card 19 is the last of the first 20.
        cards.smoothScrollToPosition(19);
        settle();
        cards(screen, 25);
        // The last of all 25 cards has no page after it.
        cards.smoothScrollToPosition(24);
        settle();
        assertEquals("no more places", ShadowToast.getTextOfLatestToast());
    }
}
