/*
 * Walks from a tapped cafe in the results list to its details and then to its favourites,
 * directions, reviews and photos screens, plus the error dialog for an unknown place. setUp writes
 * image files and a two-place JSON file into a temporary folder, then starts the places server on
 * that file; tearDown stops it. The helpers fromList, details and row open a screen, wait for its
 * data and layout, and only then return views for the tests to read. Static state such as
 * ApplicationConstants.AD_TYPE and PlaceDetails' photo fields lasts across tests in the same
 * process.
 */
package com.selvivio.nearmeplaces;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.places.PlacePhotoMetadata;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.utils.ColorGenerator;
import com.selvivio.nearmeplaces.utils.LargeImageScrollingActivityNew;
import com.selvivio.nearmeplaces.utils.SharedPreferenceStorage;
import com.selvivio.nearmeplaces.utils.TextDrawable;
import com.selvivio.placesserver.PlacesServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8 to 12: a place chosen in the results list, its details, favourites, directions, reviews
 * and photos, against the Places replacement serving the data made here.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceScreensTest {

    /** A cafe north-east of the phone, with photos and reviews; a farther one with neither. */
    private static final double TEA_LAT = Host.LAT + 0.004, TEA_LNG = Host.LNG + 0.006;
    /**
     * Served as the cafe's formatted_address; the details screen and the favourites row must both
     * show it verbatim.
     */
    private static final String TEA_ADDRESS = "3 Horse Guards Avenue, London SW1A 2HU";
    /**
     * The same bytes are written to every image file in setUp.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJ"
            + "AAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private PlacesServer server;

    @Before
    public void setUp() throws Exception {
        // A static, so the value also carries into later tests that run in the same process.
        ApplicationConstants.AD_TYPE = "admob";
        Host.phone(Host.LAT, Host.LNG, "Westminster");
        // These names must match the "file" and "profile_photo_url" entries below, which point the
        // server at the files.
        for (String name : new String[]{"tea1.png", "tea2.png", "ann.png"}) {
            Files.write(folder.newFile(name).toPath(), PNG);
        }
        // Review times are in seconds. Now minus 49 hours is expected to read "2 days ago", and
        // now minus 40 days "1 month ago", in the reviews test.
        long now = System.currentTimeMillis() / 1000;
        // Order counts here: the reviews test expects the first review in row 0, and the photos
        // test expects ph-b at index 1.
        JSONObject tea = place("tea", "Tea Rooms", TEA_LAT, TEA_LNG, TEA_ADDRESS)
                .put("formatted_phone_number", "020 7946 0100").put("website", "https://tea.example.org/")
                .put("reviews", new JSONArray()
                        .put(new JSONObject().put("author_name", "Ann Lee").put("rating", 5).put("text", "Fine scones.")
                                .put("profile_photo_url", "ann.png").put("time", now - 49 * 3600))
                        .put(new JSONObject().put("author_name", "bob").put("rating", 3).put("text", "Slow service.")
                                .put("time", now - 40 * 86400)))
                .put("photos", new JSONArray()
                        .put(new JSONObject().put("photo_reference", "ph-a").put("file", "tea1.png"))
                        .put(new JSONObject().put("photo_reference", "ph-b").put("file", "tea2.png")));
        // Set 0.02 degrees north, farther from the phone than the first cafe, and with neither
        // reviews nor photos; the tests reach it as fromList(1).
        JSONObject bare = place("bare", "Bare Cafe", Host.LAT + 0.02, Host.LNG, "9 Strand, London WC2N 5HR");
        data = folder.newFile("places.json");
        Files.write(data.toPath(), new JSONObject().put("places", new JSONArray().put(tea).put(bare)).toString()
                .getBytes(StandardCharsets.UTF_8));
        // A quota of 0 means no request limit, per the serve helper's note in PlacesResultsTest.
        server = Host.places(data, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every place built here is a cafe that is open now, with its vicinity made from its name.
     */
    private static JSONObject place(String id, String name, double lat, double lng, String address) throws Exception {
        return new JSONObject().put("place_id", id).put("name", name).put("vicinity", name + " corner")
                .put("formatted_address", address).put("lat", lat).put("lng", lng)
                .put("types", new JSONArray().put("cafe")).put("open_now", true);
    }

    /** Opens the cafe results as MainActivity does, taps a row and waits for the details it opens. */
    private static PlaceDetails fromList(int position) throws Exception {
        // The same extras as PlacesResultsTest.categoryTap("cafe", "Cafe", 0).
        ListOfPlaces list = Host.open(new Intent(Host.app(), ListOfPlaces.class).putExtra("Result", "cafe")
                .putExtra("editname", "Cafe").putExtra("position", 0).putExtra("edit", "false"));
        row(list.findViewById(R.id.listView_places), position).performClick();
        return details(Host.nextStarted(list));
    }

    /** Opens PlaceDetails and waits until its place/details answer is shown (the reviews label changes). */
    private static PlaceDetails details(Intent intent) throws Exception {
        PlaceDetails details = Host.open(intent);
        // The reviews label is read before the answer arrives. The wait ends when that text
        // changes, which is the sign that the details were applied.
        String before = details.getString(R.string.reviews_lable);
        Host.until(() -> !text(details.findViewById(R.id.tv_reviews)).equals(before));
        return details;
    }

    /** The row (or cell) at a position, once the list is shown and laid out. */
    private static View row(AbsListView list, int position) throws Exception {
        // The adapter must hold more than position items, so that a child exists at that index
        // once laid out.
        Host.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getCount() > position);
        // Layout gives the list a tall window to create child views into. getChildAt counts from
        // the first visible child, so the index matches the position only while the list is
        // scrolled to the top.
        Host.layout(list.getRootView(), 720, 2400);
        return list.getChildAt(position);
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /** The message of the app's dialog on screen, or "". */
    private static String dialogMessage() {
        // Returns "" when there is no dialog, it is not showing, or it lacks alert_msg, so
        // Host.until can poll this without throwing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.alert_msg);
        return message == null ? "" : text(message);
    }

    private static void assertAt(double lat, double lng, LatLng point) {
        // 1e-5 degrees is the tolerance for both coordinates.
        assertEquals(lat, point.latitude, 1e-5);
        assertEquals(lng, point.longitude, 1e-5);
    }

    @Test
    public void detailsJobShowsAddressPhoneAndWebsite() throws Exception {
        PlaceDetails details = fromList(0);
        View screen = details.getWindow().getDecorView();
        assertEquals("Tea Rooms", text(screen, R.id.tv_place_name));
        assertEquals(TEA_ADDRESS, text(screen, R.id.tv_place_address));
        assertEquals("020 7946 0100", text(screen, R.id.tv_phone));
        assertEquals("https://tea.example.org/", text(screen, R.id.tv_website));
    }

    @Test
    public void unknownPlaceShowsTheErrorDialogWhoseOkClosesTheScreen() throws Exception {
        // "gone" is not in the served data, so the details request finds nothing.
        PlaceDetails details = Host.open(new Intent(Host.app(), PlaceDetails.class).putExtra("place_Id", "gone")
                .putExtra("PlaceName", "Gone Cafe").putExtra("PlaceVicinity", "Nowhere"));
        Host.until(() -> dialogMessage().equals(details.getString(R.string.pd_details_error)));
        // The test clicks OK on the same dialog the wait above found.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void favouritesJobAddsListsOpensAndRemovesThePlace() throws Exception {
        // Stored before MainActivity launches below, so it starts as a returning user.
        SharedPreferenceStorage.setUsername(Host.app(), "Sam");
        SharedPreferenceStorage.setIsHomeVisitFirstTime(Host.app(), false);
        TextView toggle = fromList(0).findViewById(R.id.tv_favrate);
        // Adding the favourite flips the label to the remove text.
        toggle.performClick();
        assertEquals(toggle.getContext().getString(R.string.pd_remove_favrate), text(toggle));

        MainActivity main = Host.launch();
        // Waits for the favourites count to show the single place added above.
        Host.until(() -> "1".equals(text(main.findViewById(R.id.tv_favrates_count))));
        main.findViewById(R.id.linear_favrates).performClick();
        FavratesClass favourites = Host.open(Host.nextStarted(main));
        View row = row(favourites.findViewById(R.id.listView_places), 0);
        assertEquals("Tea Rooms", text(row, R.id.tv_place_name));
        assertEquals(TEA_ADDRESS, text(row, R.id.tv_place_address));

        row.performClick();
        // The row opens the details screen again, with the label showing remove because the place
        // is still a favourite.
        PlaceDetails again = details(Host.nextStarted(favourites));
        assertEquals("020 7946 0100", text(again.findViewById(R.id.tv_phone)));
        TextView toggleAgain = again.findViewById(R.id.tv_favrate);
        assertEquals(again.getString(R.string.pd_remove_favrate), text(toggleAgain));
        // Removing the place empties the favourites. A later tap on the main screen then only
        // shows a toast and starts no screen.
        toggleAgain.performClick();
        assertEquals(again.getString(R.string.pd_add_favrate), text(toggleAgain));
        main.findViewById(R.id.linear_favrates).performClick();
        assertEquals("You have not added any favrates yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void directionsJobListsStepsDrawsTheRouteAndMarksATappedStep() throws Exception {
        PlaceDetails details = fromList(0);
        details.findViewById(R.id.tv_directions).performClick();
        // Built through a controller so the test can recreate and then destroy the same screen
        // later.
        ActivityController<Direction> screen = Robolectric.buildActivity(Direction.class, Host.nextStarted(details)).setup();
        Direction direction = screen.get();
        AbsListView steps = direction.findViewById(R.id.listView);
        // Waiting for row 1 also guarantees row 0 exists; the adapter count checks for exactly
        // three steps.
        View turn = row(steps, 1);
        assertEquals(3, steps.getAdapter().getCount());
        assertEquals("Head north", text(steps.getChildAt(0), R.id.directionstring));
        assertEquals("Turn right to head east", text(turn, R.id.directionstring));
        assertEquals("You are at destination", text(steps.getChildAt(2), R.id.directionstring));
        // The turn step's icon must come from the roadright drawable resource.
        assertEquals(R.drawable.roadright, shadowOf(((ImageView) turn.findViewById(R.id.image_directions))
                .getDrawable()).getCreatedFromResId());

        // Reads the screen's own map field directly and waits until one route line is drawn.
        Host.until(() -> direction.map != null && direction.map.getPolylines().size() == 1);
        List<LatLng> line = direction.map.getPolylines().get(0).getPoints();
        // The route goes north from the phone to the corner at the cafe's latitude and the phone's
        // longitude, then east to the cafe, matching "Head north" and "Turn right to head east".
        assertEquals(3, line.size());
        assertAt(Host.LAT, Host.LNG, line.get(0));
        assertAt(TEA_LAT, Host.LNG, line.get(1));
        assertAt(TEA_LAT, TEA_LNG, line.get(2));

        // the destination pin, then one step marker that moves to each tapped step
        turn.performClick();
        // Marker 0 is the destination pin and marker 1 is the step marker. The count stays at two
        // after a second tap, so the step marker moves instead of a new one being added.
        List<Marker> markers = direction.map.getMarkers();
        assertEquals(2, markers.size());
        assertAt(TEA_LAT, Host.LNG, markers.get(1).getPosition());
        steps.getChildAt(2).performClick();
        markers = direction.map.getMarkers();
        assertEquals(2, markers.size());
        assertAt(TEA_LAT, TEA_LNG, markers.get(1).getPosition());

        // the phone turns: each step is listed once, with one destination row
        Direction turned = screen.recreate().get();
        // After the recreate there are still three rows, so the steps are not appended a second
        // time.
        assertEquals(3, ((AbsListView) turned.findViewById(R.id.listView)).getAdapter().getCount());

        // left by the back key, the screen releases its ad receiver
        turned.onBackPressed();
        screen.pause().stop().destroy();
        // Fails if any receiver still registered for "adfinished" has Direction as its enclosing
        // class.
        for (BroadcastReceiver receiver : shadowOf(Host.app()).getReceiversForIntent(new Intent("adfinished")))
            assertNotEquals(Direction.class, receiver.getClass().getEnclosingClass());
    }

    @Test
    public void directionsRefusedByTheServiceShowTheNoRouteMessage() throws Exception {
        server.stop();
        // The server restarts on the same file with a quota of 2, so the directions request is the
        // first one refused.
        server = Host.places(data, 2); // the search and the details, then OVER_QUERY_LIMIT
        PlaceDetails details = fromList(0);
        details.findViewById(R.id.tv_directions).performClick();
        Host.until(() -> dialogMessage().equals(details.getString(R.string.pd_no_route)));
        // No directions screen is started when the route is refused.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reviewsJobListsReviewersWithRelativeTimesAndLetterAvatars() throws Exception {
        PlaceDetails details = fromList(0);
        details.findViewById(R.id.tv_reviews).performClick();
        ReviewsClass reviews = Host.open(Host.nextStarted(details));
        AbsListView list = reviews.findViewById(R.id.listView_places);
        // Waiting for row 1 makes sure both review rows exist; row 0 is the first review in the
        // data.
        View bob = row(list, 1), ann = list.getChildAt(0);
        assertEquals("Ann Lee", text(ann, R.id.usr_name));
        assertEquals("Fine scones.", text(ann, R.id.desp));
        assertEquals("2 days ago", text(ann, R.id.time));
        assertEquals("bob", text(bob, R.id.usr_name));
        assertEquals("Slow service.", text(bob, R.id.desp));
        assertEquals("1 month ago", text(bob, R.id.time));
        // bob has no picture: his letter avatar, a coloured circle with a white "b", as the phone draws it
        ImageView avatar = bob.findViewById(R.id.usr_img);
        assertTrue(avatar.getDrawable() instanceof TextDrawable);
        Bitmap drawn = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(drawn));
        // The pixel at the horizontal centre, one eighth down from the top, must match
        // ColorGenerator.MATERIAL.getColor(1).
        assertEquals(ColorGenerator.MATERIAL.getColor(1), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 8));
        // Counts white pixels in the drawn avatar; any count above zero shows the letter was
        // drawn.
        int white = 0;
        for (int x = 0; x < drawn.getWidth(); x++)
            for (int y = 0; y < drawn.getHeight(); y++)
                white += drawn.getPixel(x, y) == Color.WHITE ? 1 : 0;
        assertTrue(white > 0);
        ImageView annPicture = ann.findViewById(R.id.usr_img);
        // The reviewer with a profile_photo_url gets a RoundedBitmapDrawable once that picture
        // loads.
        Host.until(() -> annPicture.getDrawable() instanceof RoundedBitmapDrawable);
    }

    @Test
    public void photosJobShowsACellPerPhotoAndOpensTheTappedOneLarge() throws Exception {
        PlaceDetails details = fromList(0);
        details.findViewById(R.id.tv_photos).performClick();
        Pics_Grid grid = Host.open(Host.nextStarted(details));
        AbsListView cells = grid.findViewById(R.id.picd_gridview);
        View second = row(cells, 1);
        // One cell per served photo.
        assertEquals(2, cells.getChildCount());
        second.performClick();
        LargeImageScrollingActivityNew large = Host.open(Host.nextStarted(grid));
        // The pager opens on the tapped cell, and the image URL at that index carries ph-b's photo
        // reference.
        assertEquals(1, ((ViewPager) large.findViewById(R.id.large_image_pager)).getCurrentItem());
        assertTrue(large.getIntent().getStringArrayListExtra("imageArray").get(1).contains("photoreference=ph-b"));
    }

    @Test
    public void photosFromThePlacesSdkShowEachFetchedOneAndSkipAFailedFetch() throws Exception {
        // Switches Pics_Grid to photos from PlaceDetails.download_bitmap2; the finally block below
        // empties that list again.
        PlaceDetails.is_results_from_api = false;
        PlaceDetails.download_bitmap2.add(new PlacePhotoMetadata(new File(folder.getRoot(), "tea1.png")));
        // gone.png is never written, so fetching this second photo fails.
        PlaceDetails.download_bitmap2.add(new PlacePhotoMetadata(new File(folder.getRoot(), "gone.png")));
        try {
            Pics_Grid grid = Host.open(new Intent(Host.app(), Pics_Grid.class));
            AbsListView cells = grid.findViewById(R.id.picd_gridview);
            ImageView failed = row(cells, 1).findViewById(R.id.list_imageView);
            ImageView fetched = cells.getChildAt(0).findViewById(R.id.list_imageView);
            Host.until(() -> fetched.getDrawable() != null);
            // The failed cell is left with no drawable, while the other cell still shows its
            // photo.
            assertNull(failed.getDrawable());
        } finally {
            PlaceDetails.download_bitmap2.clear();
        }
    }

    @Test
    public void placeWithoutPhotosOrReviewsOpensNeitherScreen() throws Exception {
        // The second cafe has no photos or reviews, so each tap shows its own toast and no screen
        // starts.
        PlaceDetails details = fromList(1);
        details.findViewById(R.id.tv_photos).performClick();
        assertEquals(details.getString(R.string.pd_no_photos), ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.tv_reviews).performClick();
        assertEquals(details.getString(R.string.pd_no_reviews), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
