/*
 * Shows one place and acts on it. onCreate fills the views from the intent extras and the stored
 * favourites, then starts PlaceDetailsReadTask. That task fetches place/details off the UI thread
 * into m_getPlaceDetailsResponse. getPlaceDetailsParse, run from onPostExecute, then fills phone,
 * website, timings, photo_urls and revi_list, which the click handlers read. Directions works the
 * same way: DirectionsReadTask requests a route from the GPSTracker position to
 * sendLatitude/sendLongitude, and getDirectionsParse turns the first route into parallel lists for
 * Direction. Until the details parse has run, those fields are empty and each handler takes its
 * empty case.
 */
package com.selvivio.nearmeplaces;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.BaseClasses.BaseApplicationClass;
import com.selvivio.nearmeplaces.utils.AppUtils;
import com.selvivio.nearmeplaces.utils.SharedPreferenceStorage;
import com.google.android.gms.location.places.PlacePhotoMetadata;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one place: the name, vicinity and open status passed in by the list, map and favourites
 * screens, then the address, phone, website, rating and opening hours read from place/details.
 * From here the photos (Pics_Grid), reviews (ReviewsClass) and directions (Direction) open, and
 * the place is added to or removed from the favourites.
 */
public class PlaceDetails extends AppCompatActivity implements View.OnClickListener {

    /**
     * Appended as the key parameter to every place/details, place/photo and directions URL built
     * in this class.
     */
    private static final String PLACES_API_KEY = "YOUR_PLACES_API_KEY";

    /**
     * Read by Pics_Grid. True when the photos are the place/photo URLs of the web service, so
     * download_bitmap2 (the Places SDK photo list) stays empty.
     */
    public static boolean is_results_from_api = false;
    /**
     * Static, so its contents are shared across activities. This class never fills it; it only
     * clears it in getPlaceDetailsParse.
     */
    public static ArrayList<PlacePhotoMetadata> download_bitmap2 = new ArrayList<PlacePhotoMetadata>();

    /**
     * Built in a field initialiser with this activity before onCreate runs; onCreate then hands it
     * to AppUtils.startLoadingAds along with the ad container.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    private RelativeLayout rel_adview;
    private TextView top_bar_tv, tv_place_name, tv_address, tv_open_status, tv_rating, tv_phone,
            tv_website, tv_timings, tv_favrate, tv_photos, tv_reviews, tv_directions;
    private ImageView topbar_back;
    private Dialogs dialog;
    private GPSTracker gps;

    /**
     * Destination coordinates. They come first from the extras and are replaced by the details'
     * geometry when present. They feed the favourite entry and the directions request.
     */
    private double sendLatitude, sendLongitude;
    /**
     * foodsearch starts as "N" and is overwritten only by a non-null extra; it goes to Pics_Grid
     * under the key "food_saerch".
     */
    private String place_Id, PlaceName, PlaceVicinity, Open_now_status, foodsearch = "N";
    /**
     * Raw response bodies, written in the tasks' doInBackground and parsed on the UI thread. After
     * a failed request they hold an empty string, and the JSONObject constructor throws on it, so
     * the parse lands in its catch.
     */
    private String m_getPlaceDetailsResponse, m_getDirectionsResponse;
    /**
     * These start empty so the click handlers can test length() before the details arrive;
     * optString with an empty default keeps them non-null afterwards.
     */
    private String phone = "", website = "", timings = "";
    /**
     * Filled by getPlaceDetailsParse. The photos and reviews buttons open their screens only when
     * these lists are non-empty.
     */
    private ArrayList<String> photo_urls = new ArrayList<String>();
    private ArrayList<Review_utils> revi_list = new ArrayList<Review_utils>();
    private boolean is_favrate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is initialised before the layout is set and before startLoadingAds uses
        // startAppAd.
        StartAppSDK.init(this, ApplicationConstants.AD_start_app_Appid, false);
        setContentView(R.layout.place_details);
        rel_adview = (RelativeLayout) findViewById(R.id.adsLayout);
        AppUtils.startLoadingAds(ApplicationConstants.PLACE_DETAILS, PlaceDetails.this, rel_adview, startAppAd);
        logEvent(ApplicationConstants.fire_base_event_place_details_screen);

        dialog = new Dialogs();
        // Constructing the tracker starts location updates now, so a fix may exist by the time
        // directions are requested; with no fix it reports 0 for both coordinates.
        gps = new GPSTracker(PlaceDetails.this);

        top_bar_tv = (TextView) findViewById(R.id.edit_search_2);
        topbar_back = (ImageView) findViewById(R.id.search2);
        tv_place_name = (TextView) findViewById(R.id.tv_place_name);
        tv_address = (TextView) findViewById(R.id.tv_place_address);
        tv_open_status = (TextView) findViewById(R.id.tv_open_status);
        tv_rating = (TextView) findViewById(R.id.tv_rating);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_website = (TextView) findViewById(R.id.tv_website);
        tv_timings = (TextView) findViewById(R.id.tv_timings);
        tv_favrate = (TextView) findViewById(R.id.tv_favrate);
        tv_photos = (TextView) findViewById(R.id.tv_photos);
        tv_reviews = (TextView) findViewById(R.id.tv_reviews);
        tv_directions = (TextView) findViewById(R.id.tv_directions);

        // Open_now_status is absent when FavratesClass opens the screen, and foodsearch when
        // ListOfPlaces does.
        Bundle extras = getIntent().getExtras();
        // Without extras the place fields stay null. setText(null) then shows empty text and
        // showOpenStatus hides the status.
        if (extras != null) {
            sendLatitude = extras.getDouble("sendLatitude");
            // The key is read exactly as "sendlongituted". getDouble returns 0.0 when a key is
            // absent.
            sendLongitude = extras.getDouble("sendlongituted");
            place_Id = extras.getString("place_Id");
            PlaceName = extras.getString("PlaceName");
            PlaceVicinity = extras.getString("PlaceVicinity");
            Open_now_status = extras.getString("Open_now_status");
            // getString returns null for an absent key, so the check keeps the "N" default in that
            // case.
            if (extras.getString("foodsearch") != null)
                foodsearch = extras.getString("foodsearch");
        }

        tv_place_name.setText(PlaceName);
        tv_address.setText(PlaceVicinity);
        showOpenStatus(Open_now_status);

        // The stored favourites decide the toggle's first state.
        ArrayList<FavratesUtils> favrates_list = SharedPreferenceStorage.getallFavratesList(this);
        // A linear scan. A duplicate stored id only sets the flag again.
        for (int i = 0; i < favrates_list.size(); i++) {
            if (favrates_list.get(i).Placeid.equals(place_Id))
                is_favrate = true;
        }
        showFavrateState();

        top_bar_tv.setOnClickListener(this);
        topbar_back.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_website.setOnClickListener(this);
        tv_timings.setOnClickListener(this);
        tv_favrate.setOnClickListener(this);
        tv_photos.setOnClickListener(this);
        tv_reviews.setOnClickListener(this);
        tv_directions.setOnClickListener(this);

        // Started last, after every view and listener exists, because its onPostExecute writes to
        // those views.
        new PlaceDetailsReadTask().execute();
    }

    /**
     * The same "true", "false" and "FALSE" (unknown) values the results lists keep. Anything else,
     * including null, hides the status.
     */
    private void showOpenStatus(String open_now) {
        // equals is called on the literal, so a null status falls through to GONE without
        // throwing.
        if ("true".equals(open_now)) {
            tv_open_status.setVisibility(View.VISIBLE);
            tv_open_status.setText(R.string.pd_open_now);
            tv_open_status.setTextColor(getResources().getColor(R.color.green));
        } else if ("false".equals(open_now)) {
            tv_open_status.setVisibility(View.VISIBLE);
            tv_open_status.setText(R.string.pd_closed_now);
            tv_open_status.setTextColor(getResources().getColor(R.color.red));
        } else {
            tv_open_status.setVisibility(View.GONE);
        }
    }

    private void showFavrateState() {
        if (is_favrate)
            tv_favrate.setText(R.string.pd_remove_favrate);
        else
            tv_favrate.setText(R.string.pd_add_favrate);
    }

    private void logEvent(String event_name) {
        // The shared analytics instance is created here if BaseApplicationClass has not set it
        // yet. Either way, the event is logged with an empty Bundle.
        if (BaseApplicationClass.firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(event_name, bundle);
        } else {
            BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(event_name, bundle);
        }
    }

    @Override
    public void onClick(View view) {
        // Both top bar views, the back icon and the title, leave the screen.
        switch (view.getId()) {
            case R.id.search2:
                onBackPressed();
                break;
            case R.id.edit_search_2:
                onBackPressed();
                break;
            case R.id.tv_phone:
                // phone is set only by the details parse. Before that, or for a place with no
                // number, the tap neither dials nor logs.
                if (phone.length() > 0) {
                    logEvent(ApplicationConstants.fire_base_event_call);
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. ActivityNotFoundException is only printed.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_website:
                // The website string goes to Uri.parse exactly as the service returned it; if no
                // app handles the URI, the exception is only printed.
                if (website.length() > 0) {
                    logEvent(ApplicationConstants.fire_base_event_web);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_timings:
                logEvent(ApplicationConstants.fire_base_event_timings);
                // timings holds the weekday_text lines joined by newlines. When it is empty, the
                // unknown-hours string is shown instead.
                if (timings.length() > 0)
                    dialog.createDAlertDialogDefault_mainActivity(PlaceDetails.this, timings);
                else
                    dialog.createDAlertDialogDefault_mainActivity(PlaceDetails.this, getString(R.string.pd_hours_unknown));
                break;
            case R.id.tv_favrate:
                toggleFavrate();
                break;
            case R.id.tv_photos:
                // The URLs, foodsearch and the review list all travel together. The list can go as
                // an extra because ArrayList and Review_utils are Serializable.
                if (photo_urls.size() > 0) {
                    Intent intent_pics = new Intent(PlaceDetails.this, Pics_Grid.class);
                    intent_pics.putStringArrayListExtra("urls", photo_urls);
                    intent_pics.putExtra("food_saerch", foodsearch);
                    intent_pics.putExtra("list", revi_list);
                    startActivity(intent_pics);
                    overridePendingTransition(R.anim.open_next, R.anim.close_main);
                } else {
                    Toast.makeText(this, getString(R.string.pd_no_photos), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_reviews:
                if (revi_list.size() > 0) {
                    Intent intent_reviews = new Intent(PlaceDetails.this, ReviewsClass.class);
                    intent_reviews.putExtra("list", revi_list);
                    startActivity(intent_reviews);
                    overridePendingTransition(R.anim.open_next, R.anim.close_main);
                } else {
                    Toast.makeText(this, getString(R.string.pd_no_reviews), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_directions:
                // Each tap starts a new task, which reads the tracker's position at request time.
                new DirectionsReadTask().execute();
                break;
        }
    }

    /**
     * Removes every stored entry with this place id when the place is a favourite, otherwise adds
     * it. The first photo URL is kept as placesType, the picture FavratesClass shows.
     */
    private void toggleFavrate() {
        logEvent(ApplicationConstants.fire_base_event_favrts);
        ArrayList<FavratesUtils> favrates_list = SharedPreferenceStorage.getallFavratesList(this);
        if (is_favrate) {
            // Walks backwards so remove(i) does not shift entries that are still unchecked. With
            // [A, B, B] and id B, i=2 and then i=1 are removed and i=0 stays; a forward loop would
            // skip the second B.
            for (int i = favrates_list.size() - 1; i >= 0; i--) {
                if (favrates_list.get(i).Placeid.equals(place_Id))
                    favrates_list.remove(i);
            }
            is_favrate = false;
        } else {
            FavratesUtils utils = new FavratesUtils();
            utils.placename = PlaceName;
            // The address is read from the view, so it is the formatted_address once details have
            // loaded and the vicinity before that.
            utils.placesaddress = tv_address.getText().toString();
            utils.dest_lat = sendLatitude;
            utils.dest_long = sendLongitude;
            // Before the details arrive photo_urls is empty, so an empty string is stored.
            utils.placesType = photo_urls.size() > 0 ? photo_urls.get(0) : "";
            utils.Placeid = place_Id;
            // SimpleDateFormat without a Locale uses the device default, so the month abbreviation
            // follows the device language.
            utils.saved_date = new SimpleDateFormat("MMM d, yyyy").format(new Date());
            favrates_list.add(utils);
            is_favrate = true;
        }
        // The whole list is written back in a single call after either branch, and then the label
        // is refreshed.
        SharedPreferenceStorage.setallFavratesList(this, favrates_list);
        showFavrateState();
    }

    /**
     * Logs the details-error event and the total-error event, then shows the dialog.
     */
    private void showDetailsError() {
        logEvent(ApplicationConstants.fire_base_event_places_details_error);
        logEvent(ApplicationConstants.fire_base_event_total_error);
        dialog.createDAlertDialogDefault(PlaceDetails.this, getString(R.string.pd_details_error));
    }

    /**
     * Runs on the UI thread from onPostExecute. Fields the answer lacks keep what the extras gave,
     * or hide their view.
     */
    private void getPlaceDetailsParse() {
        try {
            JSONObject jsonObject = new JSONObject(m_getPlaceDetailsResponse);
            // Any status other than OK, compared case-insensitively, returns before any view
            // changes. A body with no status key throws and goes to the catch.
            if (!jsonObject.getString("status").equalsIgnoreCase("OK")) {
                showDetailsError();
                return;
            }
            // A missing result object throws here, so no field is updated.
            JSONObject result = jsonObject.getJSONObject("result");
            if (result.has("name"))
                PlaceName = result.getString("name");
            tv_place_name.setText(PlaceName);
            if (result.has("formatted_address"))
                tv_address.setText(result.getString("formatted_address"));
            // geometry must contain location with lat and lng; otherwise getJSONObject or
            // getDouble throws and the rest of the parse is skipped.
            if (result.has("geometry")) {
                sendLatitude = result.getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                sendLongitude = result.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
            }

            // The visibility test and the click handler both rely on phone being empty exactly
            // when the service gave no number.
            phone = result.optString("formatted_phone_number", "");
            tv_phone.setText(phone);
            tv_phone.setVisibility(phone.length() > 0 ? View.VISIBLE : View.GONE);
            website = result.optString("website", "");
            tv_website.setText(website);
            tv_website.setVisibility(website.length() > 0 ? View.VISIBLE : View.GONE);
            // Without a rating the view keeps whatever visibility the layout gave it.
            if (result.has("rating")) {
                tv_rating.setText(getString(R.string.pd_rating, result.getString("rating")));
                tv_rating.setVisibility(View.VISIBLE);
            }

            // Reset first so that a repeated parse does not append to old hours.
            timings = "";
            if (result.has("opening_hours")) {
                JSONObject opening_hours = result.getJSONObject("opening_hours");
                if (opening_hours.has("open_now"))
                    showOpenStatus(opening_hours.getString("open_now"));
                JSONArray weekday_text = opening_hours.optJSONArray("weekday_text");
                // The null check in the loop condition covers opening_hours without weekday_text.
                // Two lines a and b become "a\nb".
                for (int i = 0; weekday_text != null && i < weekday_text.length(); i++) {
                    timings = timings + (i > 0 ? "\n" : "") + weekday_text.getString(i);
                }
            }
            // The button only tells whether hours are known; the text itself appears in the dialog
            // on tap.
            tv_timings.setText(timings.length() > 0 ? R.string.pd_hours_known : R.string.pd_hours_unknown);

            // The web service answers with photo references, so the photos go to Pics_Grid as
            // place/photo URLs and the Places SDK list stays empty.
            photo_urls.clear();
            // Clearing both lists first keeps a repeated parse from stacking entries.
            download_bitmap2.clear();
            JSONArray photos = result.optJSONArray("photos");
            for (int i = 0; photos != null && i < photos.length(); i++) {
                JSONObject photo = photos.getJSONObject(i);
                // Each URL asks for the photo at its reported width, which getString reads as
                // text, e.g. a width of 4032 gives maxwidth=4032.
                photo_urls.add(ApplicationConstants.PLACES_BASE_URL + "place/photo?maxwidth=" + photo.getString("width")
                        + "&photoreference=" + photo.getString("photo_reference") + "&key=" + PLACES_API_KEY);
            }
            // Set from this parse alone, so a place without photos resets the shared flag to
            // false.
            is_results_from_api = photo_urls.size() > 0;
            tv_photos.setText(photo_urls.size() > 0 ? getString(R.string.pd_photos, photo_urls.size()) : getString(R.string.pd_no_photos));

            // Review times come in seconds; ReviewsClass reads milliseconds.
            revi_list.clear();
            JSONArray reviews = result.optJSONArray("reviews");
            for (int i = 0; reviews != null && i < reviews.length(); i++) {
                JSONObject review = reviews.getJSONObject(i);
                Review_utils utils = new Review_utils();
                utils.user_name = review.optString("author_name", "");
                utils.review_desp = review.optString("text", "");
                utils._rating = review.optString("rating", "");
                utils.user_pic = review.optString("profile_photo_url", "");
                // optLong gives 0 when time is absent. A value of 1500000000 seconds becomes
                // "1500000000000".
                utils.review_tiime = String.valueOf(review.optLong("time") * 1000L);
                revi_list.add(utils);
            }
            tv_reviews.setText(revi_list.size() > 0 ? getString(R.string.pd_reviews, revi_list.size()) : getString(R.string.pd_no_reviews));
        } catch (JSONException e) {
            e.printStackTrace();
            showDetailsError();
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. Each step gives one entry in every list Direction
     * reads; the first step's turn is "head".
     */
    private void getDirectionsParse() {
        try {
            JSONObject jsonObject = new JSONObject(m_getDirectionsResponse);
            // A status other than OK shows the no-route dialog and opens nothing.
            if (!jsonObject.getString("status").equalsIgnoreCase("OK")) {
                dialog.createDAlertDialogDefault_mainActivity(PlaceDetails.this, getString(R.string.pd_no_route));
                return;
            }
            // Only the first route and its first leg are used. An empty routes or legs array
            // throws and goes to the catch.
            JSONObject route = jsonObject.getJSONArray("routes").getJSONObject(0);
            JSONArray steps = route.getJSONArray("legs").getJSONObject(0).getJSONArray("steps");
            ArrayList<String> directions = new ArrayList<String>();
            ArrayList<String> turns = new ArrayList<String>();
            ArrayList<String> distance = new ArrayList<String>();
            ArrayList<String> duration = new ArrayList<String>();
            ArrayList<String> move_lats = new ArrayList<String>();
            ArrayList<String> mov_lons = new ArrayList<String>();
            for (int i = 0; i < steps.length(); i++) {
                JSONObject step = steps.getJSONObject(i);
                // Html.fromHtml turns the markup in html_instructions into plain text.
                directions.add(Html.fromHtml(step.getString("html_instructions")).toString());
                // The first entry is always "head", whatever the response holds. Later steps
                // without a maneuver get an empty string.
                turns.add(i == 0 ? "head" : step.optString("maneuver", ""));
                distance.add(step.getJSONObject("distance").getString("text"));
                duration.add(step.getJSONObject("duration").getString("text"));
                // The step's start point is kept as text, index-aligned with the other step lists.
                move_lats.add(step.getJSONObject("start_location").getString("lat"));
                mov_lons.add(step.getJSONObject("start_location").getString("lng"));
            }
            // The overview polyline gives the shape of the whole route, separately from the
            // per-step lists.
            ArrayList<LatLng> coordinates = decodePolyline(route.getJSONObject("overview_polyline").getString("points"));

            Intent intent = new Intent(PlaceDetails.this, Direction.class);
            intent.putStringArrayListExtra("Directions", directions);
            intent.putStringArrayListExtra("Turns", turns);
            intent.putStringArrayListExtra("Distance", distance);
            intent.putStringArrayListExtra("Duration", duration);
            // LatLng is Parcelable, so the list goes as a parcelable extra.
            intent.putParcelableArrayListExtra("coordinates", coordinates);
            intent.putExtra("des_lat", sendLatitude);
            intent.putExtra("des_lon", sendLongitude);
            intent.putExtra("PlaceName", PlaceName);
            intent.putStringArrayListExtra("move_lats", move_lats);
            intent.putStringArrayListExtra("mov_lons", mov_lons);
            startActivity(intent);
            overridePendingTransition(R.anim.open_next, R.anim.close_main);
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.createDAlertDialogDefault_mainActivity(PlaceDetails.this, getString(R.string.pd_no_route));
        }
    }

    /**
     * Decodes an encoded polyline: each value is a zigzag-signed delta of 1e-5 degrees, written in
     * 5-bit chunks plus 63, low chunk first, 0x20 marking that another chunk follows.
     */
    private ArrayList<LatLng> decodePolyline(String encoded) {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        // lat and lng accumulate because each pair in the string is a delta from the previous
        // point; the first pair is relative to 0.
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    // Subtracting 63 recovers the chunk. A result of 32 or more still carries the
                    // continuation bit.
                    b = encoded.charAt(index++) - 63;
                    // The low five bits are placed at increasing shifts, lowest chunk first.
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Zigzag decode: a set low bit means negative. result 3 gives ~1 = -2, and result
                // 4 gives 2.
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            // Dividing the integer sums by 1e5 gives degrees, e.g. 3850000 becomes 38.5.
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the return animations after the back press, then finishes.
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
        finish();
    }

    /**
     * A non-static inner task, so it can write the activity's fields. It returns nothing; the body
     * is left in m_getPlaceDetailsResponse.
     */
    public class PlaceDetailsReadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request. onPostExecute dismisses the dialog before
            // parsing.
            ProgressDialogScreen.showProgressDialog(PlaceDetails.this, getResources().getString(R.string.progress_dialog_message));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = ApplicationConstants.PLACES_BASE_URL + "place/details/json?placeid=" + place_Id + "&key=" + PLACES_API_KEY;
                m_getPlaceDetailsResponse = new Http().read(url);
            } catch (Exception e) {
                m_getPlaceDetailsResponse = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ProgressDialogScreen.dismissDialog();
            // The parse runs after dismissal, so its own error dialog is the only one showing.
            getPlaceDetailsParse();
        }
    }

    public class DirectionsReadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogScreen.showProgressDialog(PlaceDetails.this, getResources().getString(R.string.progress_dialog_message));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The origin is the tracker's reading at this moment; with no fix it is 0.0,0.0.
                String url = ApplicationConstants.PLACES_BASE_URL + "directions/json?origin=" + gps.getLatitude() + "," + gps.getLongitude()
                        + "&destination=" + sendLatitude + "," + sendLongitude + "&sensor=false&key=" + PLACES_API_KEY;
                m_getDirectionsResponse = new Http().read(url);
            } catch (Exception e) {
                // An empty body makes getDirectionsParse show the no-route dialog.
                m_getDirectionsResponse = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ProgressDialogScreen.dismissDialog();
            getDirectionsParse();
        }
    }
}
