/*
 * Checks the map reached from the bank results screen. Each of the three served places gets a
 * marker at the latitude it was served with. Tapping a marker shows its name, vicinity and open
 * status in the info window, and tapping that window starts the details screen for the place. The
 * test starts its own places server through PlacesResultsTest.serve, and stopServer stops it
 * afterwards.
 */
package com.selvivio.nearmeplaces;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.selvivio.placesserver.PlacesServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.selvivio.nearmeplaces.PlacesResultsTest.place;
import static com.selvivio.nearmeplaces.PlacesResultsTest.text;
import static org.junit.Assert.assertEquals;

/** Job 7: MapWithAllPlaces, opened from the places results screen. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Assigned only once the server is up, so the null check in stopServer covers a test that
     * fails before that point.
     */
    private PlacesServer server;

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    @Test
    public void markerPerPlaceTapShowsItAndInfoWindowOpensIt() throws Exception {
        Host.phone(Host.LAT, Host.LNG, "Westminster");
        // Metres north of the phone for the three banks. The same array gives each marker's
        // expected latitude, e.g. 900 m gives Host.LAT + 900 / 111195.0, the factor
        // PlacesResultsTest.place uses.
        int[] north = {200, 900, 3000};
        server = PlacesResultsTest.serve(folder, 0, Arrays.asList(
                place("b1", "Near Bank", north[0], "bank", true),
                place("b2", "Mid Bank", north[1], "bank", false),
                place("b3", "Far Bank", north[2], "bank", null)));
        ListOfPlaces results = Host.open(PlacesResultsTest.categoryTap("bank", "BANK", 6));
        PlacesResultsTest.listed(results, 3);
        results.findViewById(R.id.grid2).performClick();
        Intent opened = Host.nextStarted(results);
        assertEquals(MapWithAllPlaces.class.getName(), opened.getComponent().getClassName());
        MapWithAllPlaces screen = Host.open(opened);

        // A one-element array lets the getMapAsync callback hand the map out, because a lambda can
        // only capture effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Host.until(() -> map[0] != null && map[0].getMarkers().size() == 3);
        List<Marker> markers = map[0].getMarkers();
        // The expected status per marker: open_now true reads "Open", false reads "Closed", and a
        // place served without open_now reads "" because text() returns "" for a view that is not
        // visible.
        String[][] shown = {{"Near Bank", "Open"}, {"Mid Bank", "Closed"}, {"Far Bank", ""}};
        for (int i = 0; i < shown.length; i++) {
            // Assumes the markers come back in the order the places were served, compared to
            // within 1e-9 degrees.
            assertEquals(Host.LAT + north[i] / 111195.0, markers.get(i).getPosition().latitude, 1e-9);
            map[0].clickMarker(markers.get(i));
            View window = map[0].getInfoWindow();
            assertEquals(shown[i][0], text(window, R.id.title));
            assertEquals(shown[i][0] + " Yard, Westminster", text(window, R.id.vicinity));
            assertEquals(shown[i][1], text(window, R.id.vt_distance));
        }

        // Marker 1 belongs to the place served with id b2, so the details intent must carry "b2"
        // under place_Id.
        map[0].clickMarker(markers.get(1));
        map[0].clickInfoWindow();
        Intent details = Host.nextStarted(screen);
        assertEquals(PlaceDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("b2", details.getStringExtra("place_Id"));
    }
}
