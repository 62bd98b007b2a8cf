/*
 * Finds places near the device through the Places nearby search and shows them as a list, with a
 * map of the current location beside it. onCreate reads the GPS fix and the launching extras, then
 * starts a type search (the Result extra) or a keyword search (the Result_edit_text extra) as an
 * AsyncTask. Each task fetches JSON in the background into m_getPlacesAsyncTaskResponse, and
 * parsePlaces then turns it on the main thread into a set of index-aligned lists that back the
 * adapter. Errors are held in show_error until the "adfinished" broadcast reaches afterAdLoad.
 * Within this class, afterAdLoad is the only caller that dismisses the progress dialog the tasks
 * open. Tapping a row opens PlaceDetails, and the grid2 image opens MapWithAllPlaces with the same
 * lists.
 */
package com.selvivio.nearmeplaces;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.BaseClasses.BaseApplicationClass;
import com.selvivio.nearmeplaces.receveries.AdClosedListener;
import com.selvivio.nearmeplaces.utils.AppUtils;
import com.selvivio.nearmeplaces.utils.SnappyRecyclerView;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, marker-click, info-window-click and map-ready listener, so views
 * and the map register this instance rather than separate objects.
 */
public class ListOfPlaces extends AppCompatActivity implements View.OnClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {

    /**
     * Appended as the key parameter of every request URL; the keyword search masks it as "***"
     * before logging the URL.
     */
    private static final String PLACES_API_KEY = "YOUR_PLACES_API_KEY";

    private ImageView Search_Image, map2;
    private TextView Edit_search;
    private FloatingActionButton fab_back;
    private AdView adView1;
    private AdRequest adRequest1, adRequest2;
    private InterstitialAd miInterstitialAd;
    LatLng location;
    private GPSTracker gps;
    private GoogleMap googleMap;
    /**
     * m_getPlacesAsyncTaskResponse is written in doInBackground on the worker thread and read in
     * onPostExecute on the main thread. googlePlacesData holds the raw reply returned by
     * readPlaces and readPlacesByKeyword, and it keeps its old value when neither method sends a
     * request.
     */
    private String m_getPlacesAsyncTaskResponse, m_getPlacesDetailsAsyncTaskResponse, place_Id, googlePlacesData;
    /**
     * Parallel lists: index i in each one describes the same place. parsePlaces appends to all of
     * them in one loop, and the adapter, the row click and the map intent all read them by the
     * same position.
     */
    private ArrayList<String> PlaceName, open_NOW, PlaceVicinity, Place_ids, distance;
    private ArrayList<Integer> filteredimages;
    /**
     * Coordinates are kept twice. The String lists go to MapWithAllPlaces through
     * putStringArrayListExtra, and the Double lists feed the putDouble values sent to
     * PlaceDetails.
     */
    private ArrayList<String> slatitudeupdate, slongitudeupdate;
    private ArrayList<Double> latitudeupdate, longitudeupdate;
    /**
     * Holds the parsed results of the latest reply. It is cleared at the start of each parse, and
     * onMarkerClick searches it by coordinates.
     */
    private ArrayList<PlaceUtils> DestinationPlaces;
    private ArrayList<String> MapLocs;
    private ListView ListView_places;
    private boolean fromAsync;
    String markername, markervicinity;
    private PlacesAdapter places_adapter;
    private LatLng startlocation, endlocation;
    /**
     * Place is the type from the "Result" extra and Place_edit_text is the keyword from
     * "Result_edit_text". Each starts its own request in onCreate once it passes its length check.
     */
    private String Place = null, Place_edit_text = null, txt;
    private double sendLatitude, sendLongitude, longitude, latitude;
    private double[] latitudeupdate1 = new double[40], longitudeupdate1 = new double[40];
    /**
     * 0 means the next ZERO_RESULTS reply triggers the one radius retry. It becomes 1 during that
     * retry, and it goes back to 0 after a second empty reply or after any other failure status.
     */
    private int retryCount = 0;
    /**
     * edit picks which task the ZERO_RESULTS retry starts again. zero_results switches the next
     * read to the radius URL. is_intersteriak_ad_loaded turns true in afterAdLoad, and from then
     * on errors show at once instead of being parked.
     */
    private boolean network, edit, zero_results = false, is_intersteriak_ad_loaded;
    private float Kilometer;
    private RelativeLayout RootLayout, relativlayoutsmall, rel_adview, gridlayout;
    private LinearLayout Linearlayout_Topsearch, ll;
    int l = 0;
    public ConnectivityManager conmanger;
    public NetworkInfo gprs, wifi;
    int image_position;
    /**
     * Its one drawable becomes the root background as soon as a keyword search starts.
     */
    int images2[] = {R.drawable.directionsbg};
    /**
     * These fonts are never assigned in this class, so every setTypeface call here passes null.
     */
    private Typeface Font_Regular = null,
            Font_Light = null,
            Font_Thin = null;
    private boolean is_tablet = false;
    private SnappyRecyclerView mRecyclerView_new;

    /**
     * The red current-location marker added by setUpMap. markerinfo opens its info window, so it
     * stays null until the map is ready and location permission is granted.
     */
    Marker presentdetails;
    Dialogs dialog;
    IntentFilter intentFilterad;
    AdClosedListener adClosedListener;
    // Error to show once the ad has finished: 1 = no results, 2 = out of requests, 3 = search failed
    private int show_error = 0;
    /**
     * Built at field initialization, before onCreate runs. onCreate then passes it to
     * AppUtils.startLoadingAds.
     */
    private StartAppAd startAppAd = new StartAppAd(this);


    /**
     * Called when the "adfinished" broadcast arrives. It dismisses the progress dialog and marks
     * the ad as done, so later errors show directly. It then shows the parked error, or switches
     * to the list when there is none. For example, show_error 2 shows the out-of-requests dialog,
     * resets it to 0 and leaves the list hidden, while 0 reaches viewType.
     */
    private void afterAdLoad() {
        ProgressDialogScreen.dismissDialog();
        is_intersteriak_ad_loaded = true;
        if (show_error == 1) {
            show_error = 0;
            dialog.createDAlertDialogDefault(ListOfPlaces.this, getString(R.string.no_results));
        } else if (show_error == 2) {
            show_error = 0;
            dialog.createDAlertDialogDefault(ListOfPlaces.this, getString(R.string.str_out_of_reqsts));
        } else if (show_error == 3) {
            show_error = 0;
            dialog.createDAlertDialogDefault(ListOfPlaces.this, getString(R.string.str_search_failed));
        } else {
            show_error = 0;
            viewType();
        }
    }

    /**
     * The receiver is registered dynamically for the "adfinished" action and removed in onDestroy.
     * onCreate calls this before ads start loading, so a finish broadcast sent during loading
     * already finds it registered.
     */
    private void setUpReceivers() {
        intentFilterad = new IntentFilter("adfinished");
        adClosedListener = new AdClosedListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A receiver registered without a Handler runs on the main thread, so afterAdLoad
                // can touch views and dialogs here.
                super.onReceive(context, intent);
                afterAdLoad();
            }
        };
        registerReceiver(adClosedListener, intentFilterad);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is guarded and any failure is only logged.
        try {
            if (adClosedListener != null)
                unregisterReceiver(adClosedListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, ApplicationConstants.AD_start_app_Appid, false);
        setContentView(R.layout.activ2);
        setUpReceivers();
        rel_adview = (RelativeLayout) findViewById(R.id.adsLayout);
        // Ad loading starts with this screen's constant and the adsLayout container. Its
        // completion reaches afterAdLoad through the receiver set up just above.
        AppUtils.startLoadingAds(ApplicationConstants.LIST_OF_PLACES,ListOfPlaces.this,rel_adview,startAppAd);

        dialog = new Dialogs();
        // This first result is not decisive: network is checked again right before each request.
        network = getNetworkInfo(this);
        gps = new GPSTracker(ListOfPlaces.this);
        is_tablet = AppUtils.isTablet(ListOfPlaces.this);
        if (BaseApplicationClass.firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_List_of_places_screen, bundle);
        } else {
            BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_List_of_places_screen, bundle);
        }
        // The fix is read once here. A latitude of exactly 0 is treated as no fix below.
        latitude = gps.getLatitude();
        longitude = gps.getLongitude();
        fab_back = (FloatingActionButton) findViewById(R.id.fab_back);
        fab_back.setOnClickListener(this);

        try {
            // If the layout lacks grid21, findViewById returns null, and the resulting
            // NullPointerException is caught and logged.
            findViewById(R.id.grid21).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no fix, only the settings dialog is shown. The list, map and search setup in the
        // else branch is skipped entirely, so no request is made.
        if (latitude == 0)
            dialog.createDAlertDialogsettings(ListOfPlaces.this, "Problem with your location settings turn on it and set location mode to high Accuracy or cellular networks", "locationmode");
        else {
            ListView_places = (ListView) findViewById(R.id.listView_places);
            startlocation = new LatLng(latitude, longitude);
            RootLayout = (RelativeLayout) findViewById(R.id.rootlayout);


            Search_Image = (ImageView) findViewById(R.id.search2);
            Edit_search = (TextView) findViewById(R.id.edit_search_2);
            Edit_search.setTypeface(Font_Thin);
            map2 = (ImageView) findViewById(R.id.grid2);
            relativlayoutsmall = (RelativeLayout) findViewById(R.id.top_search_layout2);
            ll = (LinearLayout) findViewById(R.id.map_layout);
            relativlayoutsmall.setVisibility(View.VISIBLE);
            ColorDrawable colorDrawable = new ColorDrawable(this.getResources().getColor(R.color.transparent));
            ListView_places.setDivider(colorDrawable);
            // Divider height and the margins below are raw pixel values, not dp.
            ListView_places.setDividerHeight(12);
            ViewGroup.MarginLayoutParams marginLayoutParams_listView_places = (ViewGroup.MarginLayoutParams) ListView_places.getLayoutParams();
            marginLayoutParams_listView_places.setMargins(15, 0, 15, 0);
            getIntent();
            filteredimages = new ArrayList<>();
            if (is_tablet)
                Edit_search.setTextSize(19);
            // Extras read here: Result, editname, Result_edit_text, search_imagess, edit and
            // position. Each one is applied only when present.
            Bundle searchbundle = getIntent().getExtras();
            if (searchbundle != null) {
                if (searchbundle.getString("Result") != null)
                    Place = searchbundle.getString("Result");
                if (searchbundle.getString("editname") != null) {
                    txt = searchbundle.getString("editname");
                    txt = txt.trim();
                    Edit_search.setText(txt);
                }
                if (searchbundle.getString("Result_edit_text") != null)
                    Place_edit_text = searchbundle.getString("Result_edit_text");
                if (searchbundle.getIntegerArrayList("search_imagess") != null) {
                    filteredimages = searchbundle.getIntegerArrayList("search_imagess");
                }
                if (searchbundle.getIntegerArrayList("search_imagess") != null) {
                    filteredimages = searchbundle.getIntegerArrayList("search_imagess");
                }
                // Only the exact strings "true" and "false" change edit. Any other value leaves it
                // at its default of false, so a ZERO_RESULTS retry then reruns the type task.
                if (searchbundle.getString("edit") != null) {
                    if ("false".equals(searchbundle.getString("edit"))) {
                        edit = false;
                    } else if ("true".equals(searchbundle.getString("edit"))) {
                        edit = true;
                    }
                }
                // getInt returns 0 when "position" is absent. Both branches store it and set the
                // same background.
                if (searchbundle.getInt("position") >= 0 && filteredimages.size() > 0) {
                    image_position = searchbundle.getInt("position");
                    RootLayout.setBackgroundResource(R.drawable.directionsbg);

                } else {
                    image_position = searchbundle.getInt("position");
                    RootLayout.setBackgroundResource(R.drawable.directionsbg);
                }
            }

            // These lists must exist before getMapAsync and the tasks start, because parsePlaces,
            // the adapter and onMarkerClick all use them.
            MapLocs = new ArrayList<>();
            DestinationPlaces = new ArrayList<>();
            places_adapter = new PlacesAdapter();
            distance = new ArrayList<>();
            PlaceName = new ArrayList<>();
            PlaceVicinity = new ArrayList<>();
            open_NOW = new ArrayList<>();
            Place_ids = new ArrayList<>();
            slatitudeupdate = new ArrayList<>();
            slongitudeupdate = new ArrayList<>();
            latitudeupdate = new ArrayList<>();
            longitudeupdate = new ArrayList<>();
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
            // A type needs at least 3 characters after trimming, and a keyword needs at least 1.
            // The two checks are independent, so both tasks start when both extras qualify.
            if ((Place != null && Place.trim().length() >= 3)) {
                network = getNetworkInfo(this);
                if (!network) {
                    dialog.createDAlertDialogsettings(ListOfPlaces.this, "Please check internet connection,Do u want to go to settings?", "network");
                } else {
                    Log.v("entered", "Place");
                    new GooglePlacesReadTask().execute();
                }
            }
            if ((Place_edit_text != null && Place_edit_text.trim().length() > 0)) {
                network = getNetworkInfo(this);
                if (!network) {
                    dialog.createDAlertDialogsettings(ListOfPlaces.this, "Please check internet connection,Do u want to go to settings?", "network");
                } else {
                    Log.v("entered", "Place_edit_text");
                    new GooglePlacesReadTask_Edit().execute();
                    // The keyword search swaps the root background to images2[0] as soon as its
                    // task has started.
                    RootLayout.setBackgroundResource(images2[0]);
                }
            }

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            }
            Search_Image.setOnClickListener(this);
            Edit_search.setOnClickListener(this);
            map2.setOnClickListener(this);
        }
    }

    /**
     * Hides the recycler view and shows the list. Each lookup sits in its own try, so a missing
     * view is logged and the other step still runs.
     */
    private void viewType() {
        try {
            mRecyclerView_new = (SnappyRecyclerView) findViewById(R.id.recyclerView_new);
            mRecyclerView_new.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ListView_places = (ListView) findViewById(R.id.listView_places);
            ListView_places.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // Closes the activity with the same slide animation used for forward navigation.
        finish();
        overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }

    @Override
    public void onClick(View view) {

        // The search icon, the search text and the back button all leave the screen. Only grid2
        // opens a new screen.
        switch (view.getId()) {

            case R.id.search2:
                onBackPressed();
                break;
            case R.id.edit_search_2:
                onBackPressed();
                break;
            case R.id.grid2:
                Intent intent_map = new Intent(ListOfPlaces.this, MapWithAllPlaces.class);
                // Every list goes over as a String list with its indices intact, so
                // MapWithAllPlaces can pair names, coordinates and open-now status by position.
                intent_map.putStringArrayListExtra("lat", slatitudeupdate);
                intent_map.putStringArrayListExtra("lon", slongitudeupdate);
                intent_map.putStringArrayListExtra("Place_ids", Place_ids);
                intent_map.putStringArrayListExtra("PlaceName", PlaceName);
                intent_map.putStringArrayListExtra("PlaceVicinity", PlaceVicinity);
                intent_map.putStringArrayListExtra("Open_now_status", open_NOW);
                intent_map.putExtra("type", Place);
                startActivity(intent_map);
                overridePendingTransition(R.anim.open_next, R.anim.close_main);
                break;
            case R.id.fab_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker's coordinates are matched by exact double equality against the latitude and
        // longitude strings of each parsed place. A match copies its name and vicinity into the
        // shared fields and calls markerinfo. Returning false keeps the map's default marker-click
        // behaviour.
        LatLng markerLocation = marker.getPosition();
        double lati1 = markerLocation.latitude;
        double longi2 = markerLocation.longitude;
        PlaceUtils utils = new PlaceUtils();
        for (int k = 0; k < DestinationPlaces.size(); k++) {
            double Addded_lat = Double.parseDouble(DestinationPlaces.get(k).latitude);
            double Added_longi = Double.parseDouble(DestinationPlaces.get(k).longitude);
            if (lati1 == Addded_lat && longi2 == Added_longi) {
                markername = DestinationPlaces.get(k).placeName;
                markervicinity = DestinationPlaces.get(k).vicinity;
                markerinfo();
            }
        }
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.getPosition();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map is stored before setUpMap runs, because setUpMap and later markerinfo both use
        // the googleMap field.
        googleMap = map;
        setUpMap();
    }

    /**
     * Runs on the AsyncTask background thread. The first request ranks results by distance and
     * sends no radius. After a ZERO_RESULTS reply, zero_results switches the next call to a 10000
     * m radius search, then clears itself so later calls rank by distance again. If the read
     * throws, "" is returned, as Http.read returns when the request fails.
     */
    private String readPlaces() {

        try {
            // When Place is null or shorter than 3 characters, no request is sent and
            // googlePlacesData is returned unchanged. On the first call that value is null, and
            // onPostExecute then skips parsing.
            if (Place != null && Place.trim().length() >= 3) {
                if (!zero_results) {
                    // Example: latitude 12.5, longitude 77.6 and Place "atm" give
                    // ...nearbysearch/json?location=12.5,77.6&rankby=distance&type=atm&sensor=true&key=....
                    String url = ApplicationConstants.PLACES_BASE_URL + "place/nearbysearch/json?location=" + latitude + "," + longitude +
                            "&rankby=distance&type=" + Place + "&sensor=true&key=" + PLACES_API_KEY;
                    Http http = new Http();
                    googlePlacesData = http.read(url);
                } else if (zero_results) {
                    String url = ApplicationConstants.PLACES_BASE_URL + "place/nearbysearch/json?location=" + latitude + "," + longitude +
                            "&radius=10000&type=" + Place + "&key=" + PLACES_API_KEY;
                    Http http = new Http();
                    googlePlacesData = http.read(url);
                    zero_results = false;
                }
            }
        } catch (Exception e) {
            googlePlacesData = "";
        }
        return googlePlacesData;
    }

    /**
     * Runs on the main thread from onPostExecute. A reply that is not JSON, such as "", throws in
     * the constructor and lands in the catch. In that case nothing is shown and no error is
     * parked.
     */
    private void parsePlaces() {
        try {
            DestinationPlaces.clear();
            JSONObject jsonObject = new JSONObject(m_getPlacesAsyncTaskResponse);
            // The value is discarded. The call only makes a reply with no results key throw
            // JSONException before status is read.
            jsonObject.getString("results");

            String status = jsonObject.getString("status");
            // Only OK is read as results. OVER_QUERY_LIMIT and the other failure statuses are
            // never retried. ZERO_RESULTS is retried once with the radius search before the
            // no-results error is shown.
            if (!status.equalsIgnoreCase("OK")) {
                if (!status.equalsIgnoreCase("ZERO_RESULTS")) {
                    // Before the ad has finished, the error is parked in show_error (2 = out of
                    // requests, 3 = search failed) so afterAdLoad can show it.
                    if (is_intersteriak_ad_loaded) {
                        show_error = 0;
                        dialog.createDAlertDialogDefault(ListOfPlaces.this, getString(status.equalsIgnoreCase("OVER_QUERY_LIMIT") ? R.string.str_out_of_reqsts : R.string.str_search_failed));
                    } else
                        show_error = status.equalsIgnoreCase("OVER_QUERY_LIMIT") ? 2 : 3;
                    if (BaseApplicationClass.firebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_total_error, bundle);
                        BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_list_all_error, bundle);
                    } else {
                        BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                        Bundle bundle = new Bundle();
                        BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_total_error, bundle);
                        BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_list_all_error, bundle);
                    }
                    // Any non-ZERO_RESULTS failure resets the retry budget, so the next empty
                    // reply will again get its radius retry.
                    retryCount = 0;
                } else {
                    // On the first empty result, retry once with a 10 km radius search
                    if (retryCount == 0) {
                        show_error = 0;
                        retryCount++;
                        // The retry follows the edit extra, not whichever task produced this
                        // reply. zero_results makes the new task's read use radius=10000 instead
                        // of rankby=distance.
                        if (!edit) {
                            zero_results = true;
                            new GooglePlacesReadTask().execute();

                        } else {
                            zero_results = true;
                            new GooglePlacesReadTask_Edit().execute();

                        }
                    } else {
                        // Example: the first ZERO_RESULTS moves retryCount from 0 to 1 and
                        // retries. A second ZERO_RESULTS lands here, resets it to 0 and shows
                        // no_results, or parks it as 1 until the ad finishes.
                        retryCount = 0;
                        if (is_intersteriak_ad_loaded) {
                            show_error = 0;
                            dialog.createDAlertDialogDefault(ListOfPlaces.this, getString(R.string.no_results));
                        } else
                            show_error = 1;
                    }
                }
            } else {
                JSONArray results = jsonObject.getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    PlaceUtils utils = new PlaceUtils();
                    JSONObject order = results.getJSONObject(i);
                    // name and vicinity are optional. A result without them leaves the PlaceUtils
                    // field at whatever PlaceUtils sets by default.
                    if (order.has("name"))
                        utils.placeName = order.getString("name");
                    if (order.has("vicinity"))
                        utils.vicinity = order.getString("vicinity");
                    // getString turns the JSON boolean open_now into "true" or "false". The
                    // upper-case "FALSE" marks a place with no open-now data, and the adapter
                    // hides the label for it.
                    if (order.has("opening_hours")) {
                        if (order.getJSONObject("opening_hours").has("open_now")) {
                            utils.opennow = order.getJSONObject("opening_hours").getString("open_now");
                        } else {
                            utils.opennow = "FALSE";
                        }

                    } else {
                        utils.opennow = "FALSE";
                    }
                    // place_id and geometry.location are required. If either is missing,
                    // JSONException ends the loop, the parallel lists get nothing from this reply,
                    // and the adapter is not set.
                    utils.PlaceID = order.getString("place_id");
                    utils.latitude = order.getJSONObject("geometry").getJSONObject("location").getString("lat");
                    utils.longitude = order.getJSONObject("geometry").getJSONObject("location").getString("lng");
                    Double lati = Double.valueOf(order.getJSONObject("geometry").getJSONObject("location").getString("lat"));
                    Double longi1 = Double.valueOf(order.getJSONObject("geometry").getJSONObject("location").getString("lng"));
                    LatLng placelocation = new LatLng(lati, longi1);
                    DestinationPlaces.add(utils);

                }
                // Copies each parsed place into the parallel lists at matching indices, keeping
                // coordinates both as the original strings and as Double values.
                for (int j = 0; j < DestinationPlaces.size(); j++) {
                    PlaceName.add(DestinationPlaces.get(j).placeName.toString());
                    PlaceVicinity.add(DestinationPlaces.get(j).vicinity.toString());
                    open_NOW.add(DestinationPlaces.get(j).opennow.toString());
                    Place_ids.add(DestinationPlaces.get(j).PlaceID.toString());
                    latitudeupdate.add(Double.valueOf(DestinationPlaces.get(j).latitude));
                    longitudeupdate.add(Double.valueOf(DestinationPlaces.get(j).longitude));
                    slatitudeupdate.add(DestinationPlaces.get(j).latitude);
                    slongitudeupdate.add(DestinationPlaces.get(j).longitude);
                }
                // The adapter is attached only after a reply that parsed successfully. getCount
                // then reads PlaceName.size().
                ListView_places.setAdapter(places_adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as readPlaces, but for the keyword. The first branch does not change zero_results,
     * so each call runs exactly one of the two ifs, or neither when the keyword is blank.
     */
    private String readPlacesByKeyword() {
        try {
            if ((Place_edit_text != null && Place_edit_text.trim().length() > 0)) {
                if (!zero_results) {
                    // The keyword is URL-encoded as UTF-8, so "pizza hut" is sent as
                    // keyword=pizza+hut.
                    String url = ApplicationConstants.PLACES_BASE_URL + "place/nearbysearch/json?location=" + latitude + "," + longitude +
                            "&rankby=distance&keyword=" + URLEncoder.encode(Place_edit_text, "UTF-8") +
                            "&sensor=true&key=" + PLACES_API_KEY;
                    Log.v("urllll", url.replace(PLACES_API_KEY, "***"));
                    Http http = new Http();
                    googlePlacesData = http.read(url);
                }
                if (zero_results) {
                    String url = ApplicationConstants.PLACES_BASE_URL + "place/nearbysearch/json?location=" + latitude + "," + longitude +
                            "&radius=10000&keyword=" + URLEncoder.encode(Place_edit_text, "UTF-8") +
                            "&sensor=true&key=" + PLACES_API_KEY;
                    Log.v("urllll2222", url.replace(PLACES_API_KEY, "***"));
                    Http http = new Http();
                    googlePlacesData = http.read(url);
                    zero_results = false;
                }
            }
        } catch (Exception e) {
            googlePlacesData = "";
        }
        return googlePlacesData;
    }

    // Shows the selected place's name and vicinity in the info window of the current-location marker
    public void markerinfo() {
        // getInfoWindow returns null, so the map keeps its default window frame and fills it with
        // getInfoContents. That method reads markername and markervicinity when it draws, not per
        // marker, so it shows the most recent values set by onMarkerClick.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.infowindow, null);
                LatLng latLng = marker.getPosition();
                TextView tvTitle = ((TextView) v.findViewById(R.id.title));
                tvTitle.setTypeface(Font_Regular);
                TextView tvsnippet = ((TextView) v.findViewById(R.id.vicinity));
                tvsnippet.setTypeface(Font_Regular);
                tvTitle.setText(markername + "");
                tvsnippet.setText(markervicinity + "");
                return v;
            }
        });
        // Opens the info window on the current-location marker. It needs setUpMap to have created
        // presentdetails.
        presentdetails.showInfoWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 3 and 7 close this screen. Any other result checks the network again and
        // redraws the list.
        if (requestCode == 3 || requestCode == 7) {
            finish();
        } else {
            network = getNetworkInfo(ListOfPlaces.this);
            if (!network) {
                dialog.createDAlertDialogsettings(ListOfPlaces.this, "Please check internet connection,Do u want to go to settings?", "network");
            } else {
                places_adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true only when Wi-Fi is available or mobile data is connected, and the active
     * network is also available and connected. getNetworkInfo can return null for a radio the
     * device lacks; the resulting exception is swallowed, and the method then returns false.
     */
    public Boolean getNetworkInfo(Context context) {
        boolean status = false;
        try {
            conmanger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifi = conmanger.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            gprs = conmanger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifi.isAvailable() || gprs.isConnected()) {
                NetworkInfo networkinfo = conmanger.getActiveNetworkInfo();
                if (networkinfo != null && networkinfo.isAvailable()) {
                    if (networkinfo.isConnected()) {
                        status = true;
                    }
                }
            }

        } catch (Exception e) {
        }
        return status;
    }

    // setting Map view to Normal View
    public void setUpMap() {
        // Listeners are registered before the permission check, so marker and info-window clicks
        // are handled even when that check returns early.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnInfoWindowClickListener(this);
        if (ActivityCompat.checkSelfPermission(ListOfPlaces.this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(ListOfPlaces.this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)

                        != PackageManager.PERMISSION_GRANTED)

        {
            // Without either location permission, the method stops before the camera move and the
            // marker. presentdetails then stays null.
            return;
        }

        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // The camera centres on a fresh reading from gps, not on the latitude and longitude cached
        // in onCreate.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(
                new LatLng(gps.getLatitude(), gps.getLongitude()))      // Sets the center of the map to location user
                .zoom(13)                   // Sets the zoom
                .bearing(90)                // Sets the orientation of the camera to east
                .tilt(40)                   // Sets the tilt of the camera to 40 degrees
                .build();                   // Creates a CameraPosition from the builder
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        location = new LatLng(gps.getLatitude(), gps.getLongitude());
        // The red marker is kept in presentdetails, and markerinfo later opens its info window.
        presentdetails = googleMap.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
    }

    /**
     * Binds one row per entry in PlaceName. getItem and getItemId both return the position itself,
     * and getView reads every parallel list at that position.
     */
    private class PlacesAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        @Override
        public int getCount() {
            return PlaceName.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, ViewGroup parent) {

            View vi = convertView;
            final ViewHolder holder;
            // Rows are recycled with a ViewHolder: a new row is inflated and tagged only when
            // convertView is null, and a reused row gets its holder back from its tag.
            if (convertView == null) {
                vi = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listofplaces, null);
                holder = new ViewHolder();
                holder.textview_PlaceName = (TextView) vi.findViewById(R.id.textView_name);
                holder.textview_PlaceName.setTypeface(Font_Regular);
                holder.textview_Placeaddress = (TextView) vi.findViewById(R.id.textView_address);
                holder.textview_Placeaddress.setTypeface(Font_Light);
                holder.open_Now = (TextView) vi.findViewById(R.id.textView_open_now);
                holder.open_Now.setTypeface(Font_Thin);
                holder.cv = (CardView) findViewById(R.id.card_view);
                if (is_tablet) {
                    holder.textview_PlaceName.setTextSize(17);
                    holder.textview_Placeaddress.setTextSize(15);
                    holder.open_Now.setTextSize(15);
                }
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            // Every bind, including a recycled row, plays the slid animation for 600 ms.
            Animation myani4 = AnimationUtils.loadAnimation(ListOfPlaces.this,
                    R.anim.slid);
            holder.textview_PlaceName.setTypeface(Font_Regular);
            holder.textview_PlaceName.setText(PlaceName.get(position));
            holder.textview_Placeaddress.setText(PlaceVicinity.get(position));
            // All three stored values pass the length check, since "true" has 4 characters and
            // both "false" and "FALSE" have 5. "true" shows a green open-now label, "false" shows
            // a red closed-now label, and "FALSE" hides the label.
            if (open_NOW.get(position).trim() != null && open_NOW.get(position).trim().length() > 3) {
                if (open_NOW.get(position).trim().equals("true") && !open_NOW.get(position).trim().equals("FALSE")) {
                    holder.open_Now.setVisibility(View.VISIBLE);
                    holder.open_Now.setText("open now");
                    holder.open_Now.setTextColor(getResources().getColor(R.color.green));
                } else if (open_NOW.get(position).trim().equals("false") && !open_NOW.get(position).trim().equals("FALSE")) {
                    holder.open_Now.setVisibility(View.VISIBLE);
                    holder.open_Now.setText("closed now");
                    holder.open_Now.setTextColor(getResources().getColor(R.color.red));
                } else if (open_NOW.get(position).trim().equals("FALSE")) {
                    holder.open_Now.setVisibility(View.GONE);
                }
            }
            myani4.setDuration(600);
            vi.startAnimation(myani4);
            // A tap does nothing while gps cannot get a location, and shows the settings dialog
            // while latitude reads 0. Otherwise it opens PlaceDetails with the place's
            // coordinates, id, name, vicinity and open status, all taken from the same position.
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gps.canGetLocation()) {
                        if (gps.getLatitude() == 0) {
                            dialog.createDAlertDialogsettings(ListOfPlaces.this, "Problem with your location settings.Set location mode to high Accuracy or cellular networks", "locationmode");
                        } else {
                            v.startAnimation(AnimationUtils.loadAnimation(
                                    getApplicationContext(), R.anim.right));
                            // position is captured by this listener. Each tap therefore reads the
                            // lists at the index the row was last bound to.
                            sendLatitude = latitudeupdate.get(position);
                            sendLongitude = longitudeupdate.get(position);
                            Intent intent = new Intent(ListOfPlaces.this, PlaceDetails.class);
                            Bundle bundle = new Bundle();
                            bundle.putDouble("sendLatitude", sendLatitude);
                            bundle.putDouble("sendlongituted", sendLongitude);
                            bundle.putString("type", Place);
                            bundle.putString("food", "F");
                            bundle.putString("place_Id", Place_ids.get(position));
                            bundle.putString("PlaceName", PlaceName.get(position));
                            bundle.putString("Open_now_status", open_NOW.get(position).trim());
                            bundle.putString("PlaceVicinity", PlaceVicinity.get(position));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.open_next, R.anim.close_main);
                        }
                    }
                }
            });
            return vi;
        }

        public class ViewHolder {
            TextView textview_PlaceName, open_Now, textview_Placeaddress;
            CardView cv;
        }
    }


    /**
     * Type search. onPreExecute opens the progress dialog on the main thread, doInBackground logs
     * the request and calls readPlaces on a worker thread, and onPostExecute parses the reply on
     * the main thread. The reply travels through the shared field, not through the task's result
     * type.
     */
    public class GooglePlacesReadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (BaseApplicationClass.firebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_all_list_request, bundle);

            } else {
                BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle bundle = new Bundle();
                BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_all_list_request, bundle);

            }
            m_getPlacesAsyncTaskResponse = readPlaces();
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogScreen.showProgressDialog(ListOfPlaces.this, getResources().getString(R.string.progress_dialog_message));
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A null reply, meaning no request was sent, skips parsing entirely. The progress
            // dialog then stays up until afterAdLoad dismisses it.
            if (m_getPlacesAsyncTaskResponse != null) {
                parsePlaces();
            }
        }

    }

    /**
     * Keyword search. It follows the same sequence as GooglePlacesReadTask but calls
     * readPlacesByKeyword, and it writes the same shared response field parsed by the same
     * parsePlaces.
     */
    public class GooglePlacesReadTask_Edit extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (BaseApplicationClass.firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_all_list_request, bundle);
            } else {
                BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle bundle = new Bundle();
                BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_all_list_request, bundle);

            }
            m_getPlacesAsyncTaskResponse = readPlacesByKeyword();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogScreen.showProgressDialog(ListOfPlaces.this, getResources().getString(R.string.progress_dialog_message));
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (m_getPlacesAsyncTaskResponse != null) {
                parsePlaces();
            }
        }

    }
}
