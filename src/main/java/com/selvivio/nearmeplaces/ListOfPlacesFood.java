/*
 * Lists nearby places of one type that match a keyword, fetched from the Google Places nearby
 * search, and shows them as horizontal snapping cards or as a vertical list, with a small map
 * centred on the device. onCreate reads the type and keyword from the intent extras and starts
 * GooglePlacesReadTask, whose background step calls readPlaces. The response is parsed only once
 * the first "adfinished" broadcast has arrived; parsePlaces then fills DestinationPlaces and the
 * parallel lists that both adapters read by index, and viewType picks the visible layout. Further
 * pages are requested with the stored next_page_token, from the list's scroll listener or, for
 * cards, from a "refresh" broadcast, and a ZERO_RESULTS answer is retried once with a doubled
 * radius.
 */
package com.selvivio.nearmeplaces;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.BaseClasses.BaseApplicationClass;
import com.selvivio.nearmeplaces.receveries.AdClosedListener;
import com.selvivio.nearmeplaces.utils.AppUtils;
import com.selvivio.nearmeplaces.utils.BannerAdapterHelper;
import com.selvivio.nearmeplaces.utils.RefreshBgReceiver;
import com.selvivio.nearmeplaces.utils.SharedPreferenceStorage;
import com.selvivio.nearmeplaces.utils.SnappyRecyclerView;
import com.bumptech.glide.Glide;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * The activity is its own click listener for the toolbar views and its own marker, info-window and
 * map-ready callback; the map callbacks are attached in setUpMap once onMapReady has delivered the
 * map.
 */
public class ListOfPlacesFood extends AppCompatActivity implements View.OnClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {

    private SnappyRecyclerView mRecyclerView_new;
    /**
     * Holds the live activity from onCreate until onDestroy resets it to null, so code outside
     * this class can reach the screen while it exists.
     */
    public static Activity instance = null;

    private GoogleMap googleMap;

    /**
     * Raw JSON of the latest nearby search, written by GooglePlacesReadTask in its background step
     * and read by parsePlaces. It stays null until the first task finishes, and handleDataWithAd
     * checks for that before parsing.
     */
    private String m_getPlacesAsyncTaskResponse;
    private String m_getPlacesDetailsAsyncTaskResponse;

    private RelativeLayout RootLayout;
    private TextView Edit_search;
    private ListView ListView_places;
    private RelativeLayout rel_adview;

    private FloatingActionButton fab_back;

    /**
     * Value that readPlaces returns. It is a field, so when no request is built it still holds the
     * previous answer, or null before the first one.
     */
    private String googlePlacesData;
    /**
     * Place type from the "Result" extra; it goes into the type parameter of every search and is
     * passed on to the details and map screens.
     */
    private String Place = null;
    /**
     * Keyword from the "editname" extra. readPlaces removes its spaces in place, so after the
     * first request the field no longer matches the text shown in Edit_search.
     */
    private String Place_name;
    private String Place_edit_text = null;
    private String place_Id;

    private GPSTracker gps;

    /**
     * Read once from GPSTracker in onCreate and used as the search centre for every page,
     * including later ones.
     */
    private double latitude;
    private double longitude;
    private LatLng startlocation;
    LatLng location;

    private LatLng endlocation;

    /**
     * Master list of parsed places. A first search clears it and paging appends to it, and the
     * string lists below are rebuilt from it, so a position means the same place here and in every
     * derived list.
     */
    private ArrayList<PlaceUtils> DestinationPlaces;

    private ArrayList<String> distance;
    private ArrayList<String> PlaceName;
    private ArrayList<String> PlaceVicinity;
    private ArrayList<String> open_NOW;

    /**
     * Place coordinates as doubles, used for the PlaceDetails extras when a card or row is tapped.
     */
    private ArrayList<Double> latitudeupdate;
    private ArrayList<Double> longitudeupdate;
    private double[] latitudeupdate1 = new double[40];
    private double[] longitudeupdate1 = new double[40];


    private double sendLatitude;
    private double sendLongitude;

    /**
     * The same coordinates as the strings from the JSON, passed as string lists to
     * MapWithAllPlaces.
     */
    private ArrayList<String> slatitudeupdate;
    private ArrayList<String> slongitudeupdate;
    private ArrayList<String> Place_ids;

    private ArrayList<Integer> filteredimages;

    private PlacesAdapter places_adapter;

    private ArrayList<String> MapLocs;

    private ImageView map2;
    private ImageView im_main_bg;
    private ImageView list_im;
    private ImageView Search_Image;

    private RelativeLayout gridlayout;
    LinearLayout ll;
    private CardAdapter mAdapter;

    private AdRequest adRequest1;
    private AdRequest adRequest2;
    private AdView adView1;

    private RelativeLayout relativlayoutsmall;

    /**
     * Counts consecutive ZERO_RESULTS answers, so a search is widened at most once before the
     * no-results dialog appears.
     */
    private int retryCount = 0;
    int l = 0;
    /**
     * Token from the last response, or "" when it had none; readPlaces appends it to ask for the
     * following page.
     */
    private String next_page_token;
    /**
     * True while a next page is known and not yet requested. readPlaces sets it false as it uses
     * the token, and both paging triggers check it before starting a task.
     */
    private boolean hasNextPage = false;
    /**
     * Set by the first ZERO_RESULTS answer so that readPlaces builds its next URL with the 100000
     * m radius.
     */
    private boolean zero_results = false;
    private boolean edit;

    private Typeface Font_Regular = null;
    private Typeface Font_Bold = null;
    private Typeface Font_Light = null;
    private Typeface Font_Thin = null;

    private boolean fromAsync;

    /**
     * These four fields are copied from the list's scroll callbacks so that isScrollCompleted can
     * test whether the last row is on screen.
     */
    private int currentScrollState = 0;
    private int currentVisibleItemCount = 0;
    private int totalItemCount = 0;
    private int firstVisibleItem = 0;
    /**
     * Gate for list-scroll paging, so that a burst of scroll events starts at most one request.
     */
    private boolean buttonValue = true;
    private boolean hasitems = true;
    private boolean network;
    /**
     * True while a request for a further page is in flight. parsePlaces then appends to
     * DestinationPlaces instead of clearing it, only notifies the list adapter, and resets the
     * flag.
     */
    private boolean pagging=false;
    private float Kilometer;

    public NetworkInfo wifi;
    public NetworkInfo gprs;

    private IntentFilter intentFilter;
    private RefreshBgReceiver receiver;

    /**
     * Red marker at the device position, added by setUpMap; markerinfo opens its info window, so
     * it must exist before a marker click is handled.
     */
    Marker presentdetails;
    /**
     * Set by onMarkerClick and read by the info window adapter when it draws, so the window shows
     * the last matched place.
     */
    String markername;
    String markervicinity;

    /**
     * Pixel defaults that onCreate replaces with values computed from the screen height before any
     * card or row holder is created.
     */
    int recyrview_height = 300;
    int recyrview_height_sub = 260;
    int recyrview_top_margin_item = 150;
    int recycler_view_content_top_margin = 120;
    int liat_view_height = 230;
    private boolean is_tablet = false;

    private LinearLayout Linearlayout_Topsearch;

    Dialogs dialog;
    public ConnectivityManager conmanger;

    private String txt;

    private StartAppAd startAppAd = new StartAppAd(this);

    private InterstitialAd miInterstitialAd;

    IntentFilter intentFilterad;
    AdClosedListener adClosedListener;
    /**
     * Becomes true on the first "adfinished" broadcast; handleDataWithAd parses nothing until
     * then.
     */
    private boolean is_intersteriak_ad_loaded = false;


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each receiver is unregistered in its own try. unregisterReceiver throws for a receiver
        // that is not registered, and this way one failure still lets the other be removed.
        try {
            if (receiver != null) {
                this.unregisterReceiver(receiver);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            if (adClosedListener != null) {
                this.unregisterReceiver(adClosedListener);
            }
        }catch (Exception e){e.printStackTrace();}

        instance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is initialised before the layout is inflated, and AppUtils.startLoadingAds
        // then gets the adsLayout container found below.
        StartAppSDK.init(this, ApplicationConstants.AD_start_app_Appid, false);
        setContentView(R.layout.activ2);
        // The "adfinished" receiver is registered before ad loading starts and before any search,
        // so the event that releases the first parse cannot come before a listener exists.
        setUpReceivers();

        rel_adview = (RelativeLayout) findViewById(R.id.adsLayout);

        AppUtils.startLoadingAds(ApplicationConstants.LIST_OF_PLACES_FOOD, this, rel_adview, startAppAd);


        instance = this;
        dialog=new Dialogs();

        network = getNetworkInfo(this);

        //Call GPSTracker
        gps = new GPSTracker(this);

        // The top margin of the card text is computed by AppUtils.calculation from the screen
        // height, with factor 14 on tablets and 10 otherwise; is_tablet also picks larger text
        // sizes in both adapters and in viewType.
        if (AppUtils.isTablet(this)) {
            is_tablet = true;
            recycler_view_content_top_margin = (int) AppUtils.calculation(14.0f, AppUtils.getScreenHeight(this));
        } else {
            is_tablet = false;
            recycler_view_content_top_margin = (int) AppUtils.calculation(10.0f, AppUtils.getScreenHeight(this));
        }

        // Logs the screen-open event, first creating the shared analytics instance from the
        // application context if no other screen has set it.
        if (BaseApplicationClass.firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_List_of_places_food_screen, bundle);
        } else {

            BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_List_of_places_food_screen, bundle);

        }



        //get font
        Font_Bold = SharedPreferenceStorage.GetBoldFont(this);

        fab_back = (FloatingActionButton) findViewById(R.id.fab_back);
        fab_back.setOnClickListener(this);

        relativlayoutsmall = (RelativeLayout) findViewById(R.id.top_search_layout2);

        // Fixed pixel margins of 14, 14, 14 and 10 for the small top search bar, applied before
        // the view is laid out.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativlayoutsmall.getLayoutParams();
        layoutParams.setMargins(14, 14, 14, 10);
        relativlayoutsmall.setLayoutParams(layoutParams);

        // Card height, text block height, list image height and card top margin all scale with the
        // screen height. The holders read these fields when they are created, which happens only
        // after a search returns.
        recyrview_height = (int) AppUtils.calculation(37.5f, AppUtils.getScreenHeight(this));
        recyrview_height_sub = (int) AppUtils.calculation(32.5f, AppUtils.getScreenHeight(this));
        liat_view_height = (int) AppUtils.calculation(28.74f, AppUtils.getScreenHeight(this));
        recyrview_top_margin_item = (int) AppUtils.calculation(18.5f, AppUtils.getScreenHeight(this));

        latitude = gps.getLatitude();
        longitude = gps.getLongitude();

        // A latitude of exactly 0 counts as no location fix. Only the location-settings dialog is
        // shown, and none of the views, lists, map or search below are set up; the refresh
        // receiver and the root background after this block are still set.
        if(latitude == 0)
        {
            dialog.createDAlertDialogsettings(this,"Problem with your location settings turn on it and set location mode to high Accuracy or cellular networks","locationmode");
        }else {
            startlocation = new LatLng(latitude, longitude);


            RootLayout = (RelativeLayout) findViewById(R.id.rootlayout);

            ListView_places = (ListView) findViewById(R.id.listView_places);
            Search_Image = (ImageView) findViewById(R.id.search2);
            list_im = (ImageView) findViewById(R.id.grid21);
            im_main_bg = (ImageView) findViewById(R.id.main_bg);
            Edit_search = (TextView) findViewById(R.id.edit_search_2);

            map2 = (ImageView) findViewById(R.id.grid2);
            ll = (LinearLayout) findViewById(R.id.map_layout);

            //for list with bg image in same activity 2
            Glide.with(this).load(R.drawable.blur_bg).into(im_main_bg);
            im_main_bg.setVisibility(View.VISIBLE);

            mRecyclerView_new = (SnappyRecyclerView) findViewById(R.id.recyclerView_new);
            // Snapping keeps one card centred, which loadNextPageAtLastCard() relies on through
            // getCenterView.
            mRecyclerView_new.setSnapEnabled(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView_new.setHasFixedSize(true);
            mRecyclerView_new.setLayoutManager(mLayoutManager);


            mRecyclerView_new.setNestedScrollingEnabled(false);

            //for small adijust
            relativlayoutsmall.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ListView_places.getLayoutParams();
            params.setMargins(15, 0, 15, 0);

            getIntent();

            // Starts empty, so the background lookup below is skipped unless the "search_imagess"
            // extra supplies resources.
            filteredimages = new ArrayList();

            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                if (extras.getString("Result") != null) {
                    Place = extras.getString("Result");
                    Log.v("Result", Place);
                }

                if (extras.getString("editname") != null) {
                    Place_name = extras.getString("editname");

                    Place_name = Place_name.trim();
                    Edit_search.setText(Place_name);
                    Log.v("editname", Place_name);
                }

                if (extras.getString("Result_edit_text") != null) {
                    Place_edit_text = extras.getString("Result_edit_text");
                }

                if (extras.getIntegerArrayList("search_imagess") != null) {
                    filteredimages = extras.getIntegerArrayList("search_imagess");

                }
                if (extras.containsKey("search_imagess")) {
                    if (extras.getIntegerArrayList("search_imagess") != null) {
                        filteredimages = extras.getIntegerArrayList("search_imagess");
                    }
                }

                // Bundle.getInt returns 0 for a missing key, so without a "position" extra the
                // first image of a non-empty "search_imagess" list is chosen as the background.
                if (extras.getInt("position") >= 0) {
                    if (filteredimages.size() > 0) {
                        image_position = extras.getInt("position");
                        RootLayout.setBackgroundResource(filteredimages.get(image_position));
                    }
                }
            }


            // All lists are created before the map and the search start, because the task, the
            // adapters and the map callbacks fill and read them.
            MapLocs = new ArrayList<String>();
            DestinationPlaces = new ArrayList<PlaceUtils>();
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

            // The map loads asynchronously; onMapReady stores it and calls setUpMap, which adds
            // the location marker and the camera position.
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

            // Searches need at least 3 characters in Place, the same minimum
            // readPlaces checks before building a URL.
            if (Place != null) {
                if (Place.trim().length() >= 3) {

                    network = getNetworkInfo(this);

                    if (network) {
                        Log.v("entered", "Place");


                        // First-page request: pagging is still false, so parsePlaces clears the
                        // lists and sets the list adapter.
                        new GooglePlacesReadTask().execute();


                    } else {
                        dialog.createDAlertDialogsettings(this, "Please check internet connection,Do u want to go to settings?", "network");
                    }


                }


            }

            // The "Result_edit_text" extra starts no search. With a network it only sets the
            // blurred background, which the reset at the end of onCreate then replaces.
            if (Place_edit_text != null) {

                if (Place_edit_text.trim().length() > 0) {
                    network = getNetworkInfo(this);

                    if (network) {

                        RootLayout.setBackgroundResource(R.drawable.blur_bg);
                    } else {
                        dialog.createDAlertDialogsettings(this, "Please check internet connection,Do u want to go to settings?", "network");
                    }
                }
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            Search_Image.setOnClickListener(this);
            Edit_search.setOnClickListener(this);
            list_im.setOnClickListener(this);
            map2.setOnClickListener(this);
        }

        intentFilter = new IntentFilter("refresh");

        // A "refresh" broadcast is the only caller of loadNextPageAtLastCard(), which does the
        // card-view paging.
        receiver = new RefreshBgReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);

                loadNextPageAtLastCard();

            }
        };
        //registering our receivers
        this.registerReceiver(receiver, intentFilter);

        // Runs on every path, including the no-fix path, so any background set from the extras
        // above ends up cleared to plain white.
        RootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
        RootLayout.setBackgroundResource(0);
        RootLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Index into filteredimages taken from the "position" extra.
     */
    int image_position;


    /**
     * Called at the end of every parsePlaces run. It re-initialises the card recycler, looks up
     * any list views that onCreate left null on the no-fix path, dismisses the progress dialog
     * shown by the task, and then shows cards or list according to the stored list type.
     */
    private void viewType() {


        mRecyclerView_new = (SnappyRecyclerView) findViewById(R.id.recyclerView_new);
        mRecyclerView_new.setSnapEnabled(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView_new.setHasFixedSize(true);
        mRecyclerView_new.setLayoutManager(mLayoutManager);

        mRecyclerView_new.setNestedScrollingEnabled(false);

        try {
            if(ListView_places==null) {
                ListView_places = (ListView) findViewById(R.id.listView_places);
            }
        } catch(Exception e){}


        try {

            if (im_main_bg == null) {
                im_main_bg = (ImageView) findViewById(R.id.main_bg);
            }
        } catch(Exception e){}

        try {
            if (Edit_search == null) {
                Edit_search = (TextView) findViewById(R.id.edit_search_2);
            }
        } catch(Exception e){}

        try {
            if (list_im == null) {
                list_im = (ImageView) findViewById(R.id.grid21);
            }
        } catch(Exception e){}


        ProgressDialogScreen.dismissDialog();

        // The stored type "l" shows only the plain list; "g" shows the cards over the blurred
        // background; anything else shows the list over the background. Text sizes are 21 or 18
        // for list layouts and 18 or 15 for cards, tablet first.
        if (SharedPreferenceStorage.getPlacesListType(ListOfPlacesFood.this).equalsIgnoreCase("l")) {
            mRecyclerView_new.setVisibility(View.GONE);
            im_main_bg.setVisibility(View.GONE);
            ListView_places.setVisibility(View.VISIBLE);
            list_im.setImageResource(R.drawable.ic_list_grid);
            //list type
            if (is_tablet) {
                Edit_search.setTextSize(21.0f);
            } else {
                Edit_search.setTextSize(18.0f);

            }

        } else if (SharedPreferenceStorage.getPlacesListType(ListOfPlacesFood.this).equalsIgnoreCase("g")) {
            mRecyclerView_new.setVisibility(View.VISIBLE);
            im_main_bg.setVisibility(View.VISIBLE);
            ListView_places.setVisibility(View.GONE);
            list_im.setImageResource(R.drawable.listview_im);

            if (is_tablet) {
                Edit_search.setTextSize(18.0f);
            } else {
                Edit_search.setTextSize(15.0f);

            }
        } else {
            mRecyclerView_new.setVisibility(View.GONE);
            ListView_places.setVisibility(View.VISIBLE);
            im_main_bg.setVisibility(View.VISIBLE);
            list_im.setImageResource(R.drawable.listview_im);

            if (is_tablet) {
                Edit_search.setTextSize(21.0f);
            } else {
                Edit_search.setTextSize(18.0f);

            }
        }

    }

    /**
     * Card-view paging check, run on each "refresh" broadcast. For example, with 20 places loaded
     * the centred card shows "19", which equals PlaceName.size() - 1, so the next page is
     * requested if a token is left; a centred "18" does nothing. Any failure, such as a missing
     * centre view or a non-numeric label, is caught and only printed.
     */
    public void loadNextPageAtLastCard() {


        int mScrollState = mRecyclerView_new.getScrollState();
        // Only an idle recycler is checked, so the centre card has settled after a snap and a card
        // passed during a fling is ignored.
        if (mScrollState == RecyclerView.SCROLL_STATE_IDLE)
        {
            try {

                View view = mRecyclerView_new.getCenterView();
                TextView textView = (TextView) view.findViewById(R.id.tv_name2);
                Log.v("tetdgd", " " + textView.getText().toString().trim());

                // the centered card shows its position; load the next page when the last card is reached
                if (Integer.parseInt(textView.getText().toString().trim()) == (PlaceName.size() - 1))
                {
                    network = getNetworkInfo(this);

                    if (network) {
                        if (hasNextPage) {

                            pagging = true;
                            Log.v("entered12", "isScrollCompleted3");

                            new GooglePlacesReadTask().execute();
                        }else {

                            Toast.makeText(this, "no more places", Toast.LENGTH_SHORT).show();

                        }
                    }else {
                        dialog.createDAlertDialogsettings(ListOfPlacesFood.this,"Please check internet connection,Do u want to go to settings?","network");
                    }

                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; overridePendingTransition right after
        // it sets the exit animation for that finish.
        super.onBackPressed();

        overridePendingTransition(R.anim.open_next, R.anim.close_main);

        finish();
    }

    /**
     * Shows a short hint anchored to RootLayout, with white action text on a black bar. Its HIDE
     * action stores "F", and the list toggle shows this hint only while the stored value is "T",
     * so hiding it is permanent.
     */
    public void CreateSnackbar(String message) {
        Snackbar snackbar = Snackbar
                .make(RootLayout, message, Snackbar.LENGTH_SHORT);

        snackbar.setAction("HIDE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferenceStorage.setShowListplacesHint(ListOfPlacesFood.this, "F");
                snackbar.dismiss();

            }
        });
        snackbar.setActionTextColor(Color.parseColor("#FFFFFF"));

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.parseColor("#000000"));

        snackbar.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Tapping the search text, the back button or the search icon all leave this screen
            // the same way, through onBackPressed.
            case R.id.edit_search_2:
                onBackPressed();
                break;

            case R.id.fab_back:

                onBackPressed();
                break;

            case R.id.grid2:

                // The map screen receives the parallel lists, which share index order, so entry i
                // of each list describes the same place; "foodsearch" is set to "Y" as the details
                // intents do.
                Intent intent_map = new Intent(this, MapWithAllPlaces.class);
                intent_map.putStringArrayListExtra("lat", slatitudeupdate);
                intent_map.putStringArrayListExtra("lon", slongitudeupdate);
                intent_map.putStringArrayListExtra("Place_ids", Place_ids);
                intent_map.putStringArrayListExtra("PlaceName", PlaceName);
                intent_map.putStringArrayListExtra("PlaceVicinity", PlaceVicinity);
                intent_map.putStringArrayListExtra("Open_now_status", open_NOW);
                intent_map.putExtra("type", Place);
                intent_map.putExtra("foodsearch", "Y");

                startActivity(intent_map);

                overridePendingTransition(R.anim.open_next, R.anim.close_main);

                break;

            case R.id.search2:
                onBackPressed();
                break;

            case R.id.grid21:

                // The hint is offered on every toggle until the user presses HIDE in the snackbar.
                if (SharedPreferenceStorage.getShowListplacesHint(this).equalsIgnoreCase("T")) {
                    CreateSnackbar("Select default display type from EDIT PROFILE in left menu.");
                }

                // Switches between cards and list by what is visible now; if neither is visible
                // the list is shown over the background. Unlike viewType, the text sizes here do
                // not depend on is_tablet.
                if (mRecyclerView_new.getVisibility() == View.VISIBLE) {
                    mRecyclerView_new.setVisibility(View.GONE);
                    im_main_bg.setVisibility(View.GONE);
                    ListView_places.setVisibility(View.VISIBLE);
                    list_im.setImageResource(R.drawable.ic_list_grid);

                    Edit_search.setTextSize(18.0f);

                } else if (ListView_places.getVisibility() == View.VISIBLE) {
                    mRecyclerView_new.setVisibility(View.VISIBLE);
                    im_main_bg.setVisibility(View.VISIBLE);
                    ListView_places.setVisibility(View.GONE);
                    list_im.setImageResource(R.drawable.listview_im);

                    Edit_search.setTextSize(15.0f);
                } else {
                    mRecyclerView_new.setVisibility(View.GONE);
                    ListView_places.setVisibility(View.VISIBLE);
                    im_main_bg.setVisibility(View.VISIBLE);
                    list_im.setImageResource(R.drawable.listview_im);

                    Edit_search.setTextSize(18.0f);

                }
                break;


            default:
                break;

        }
    }

    /**
     * Builds the nearby-search URL from the type in Place and the keyword in Place_name, and
     * fetches it with Http.read on the task's background thread. For example, a Place_name of
     * "Pizza Hut" becomes the keyword "pizzahut" after spaces are removed and the text is
     * lowercased, then URL-encoded, and the first request uses a 50000 m radius.
     */
    private String readPlaces() {
        try {
            String url = "";

            // When Place is null or shorter than 3 characters, no request is made and
            // googlePlacesData is returned unchanged.
            if (Place != null) {

                    if (Place.trim().length() >= 3) {

                        // If the "editname" extra was absent, Place_name is null here. The
                        // exception is swallowed and the method returns "", as Http.read does
                        // when the request fails.
                        Place_name = Place_name.replace(" ", "");

                        // Four URLs are possible: a first page or a token page, each with a 50000
                        // m radius normally or 100000 m after a ZERO_RESULTS answer.
                        if (!zero_results) {

                            if (hasNextPage && next_page_token.length() > 0) {
                                url = ApplicationConstants.PLACES_BASE_URL + "place/nearbysearch/json?location=" + latitude + "," + longitude + "&radius=50000&type=" + Place + "&sensor=true&keyword=" + URLEncoder.encode(Place_name.toLowerCase().trim(), "UTF-8") + "&key=YOUR_PLACES_API_KEY&pagetoken=" + next_page_token;
                                // The token is consumed by this request. hasNextPage becomes true
                                // again if the new response carries another token, or if this
                                // request brings no answer, so that its page is asked for again.
                                hasNextPage = false;
                            } else {
                                url = ApplicationConstants.PLACES_BASE_URL + "place/nearbysearch/json?location=" + latitude + "," + longitude + "&radius=50000&type=" + Place + "&sensor=true&keyword=" + URLEncoder.encode(Place_name.toLowerCase().trim(), "UTF-8") + "&key=YOUR_PLACES_API_KEY";
                            }
                        } else if (zero_results) {

                            // no results nearby: search again with a wider radius
                            if (hasNextPage && next_page_token.length() > 0) {
                                url = ApplicationConstants.PLACES_BASE_URL + "place/nearbysearch/json?location=" + latitude + "," + longitude + "&radius=100000&type=" + Place + "&sensor=true&keyword=" + URLEncoder.encode(Place_name.toLowerCase().trim(), "UTF-8") + "&key=YOUR_PLACES_API_KEY&pagetoken=" + next_page_token;
                                hasNextPage = false;
                            } else {
                                url = ApplicationConstants.PLACES_BASE_URL + "place/nearbysearch/json?location=" + latitude + "," + longitude + "&radius=100000&type=" + Place + "&sensor=true&keyword=" + URLEncoder.encode(Place_name.toLowerCase().trim(), "UTF-8") + "&key=YOUR_PLACES_API_KEY";
                            }
                            // Cleared once the wider URL is built, so only this request uses
                            // 100000 m; a later page request is built with the 50000 m radius
                            // again, together with its token.
                            zero_results = false;
                        }

                        Log.v("piccheck", url);
                        Log.v("has_next_page", " " + next_page_token);
                        Http http = new Http();
                        googlePlacesData = http.read(url);
                    }
            }
        } catch (Exception e) {
            googlePlacesData = "";
        }

        // On any failure this returns "", which the parse reads as no answer.
        return googlePlacesData;
    }

    /**
     * This rebuilds every parallel list (names, vicinities, open status, ids, coordinates) from
     * DestinationPlaces, so index i means the same place in all of them. On a first search
     * DestinationPlaces is emptied. While paging the new page is appended to it, and the derived
     * lists are still cleared and refilled in full once results are read; a page that fails or
     * brings no results leaves them as they were.
     */
    private void parsePlaces() {

        try {

            // While paging, the earlier places are kept so the new page is appended after them.
            if (pagging)
            {
            }else {
                DestinationPlaces.clear();
                PlaceName.clear();
                PlaceVicinity.clear();
                open_NOW.clear();
                Place_ids.clear();
                latitudeupdate.clear();
                longitudeupdate.clear();
                slatitudeupdate.clear();
                slongitudeupdate.clear();
            }

                // Re-opens list-scroll paging for the next page before the response is read, even
                // if it then turns out to be an error.
                buttonValue = true;

                // Throws JSONException for an empty or malformed answer, which goes straight to
                // the catch below and then to viewType.
                JSONObject jsonObj = new JSONObject(m_getPlacesAsyncTaskResponse);
                // The value is not used; the call only makes a response without a "results" key
                // throw and skip to the catch.
                jsonObj.getString("results");

                // The token is recorded before the status is checked, so hasNextPage reflects this
                // response whatever its status.
                if (jsonObj.has("next_page_token")) {
                    Log.v("entered", "has next");
                    hasNextPage = true;
                    hasitems = true;
                    next_page_token = jsonObj.getString("next_page_token");
                } else {
                    Log.v("entered", "no next");
                    hasNextPage = false;
                    next_page_token = "";
                }

                String status = jsonObj.getString("status");

                // There are three outcomes. OK is read as results. ZERO_RESULTS retries once with
                // a wider radius. Any other status logs errors and shows a dialog: out of requests
                // for OVER_QUERY_LIMIT, search failed for the rest.
                if (status.equalsIgnoreCase("OK")) {

                    JSONArray json_array = jsonObj.getJSONArray("results");

                    for (int i = 0; i < json_array.length(); i++) {

                        PlaceUtils placeDetails = new PlaceUtils();

                        JSONObject jsonObject = json_array.getJSONObject(i);
                        if (jsonObject.has("name")) {
                            placeDetails.placeName = jsonObject.getString("name");
                        }

                        // Only the first photo is kept; its width is later passed as maxwidth when
                        // the photo URL is built.
                        if (jsonObject.has("photos")) {
                            JSONArray json_array1 = jsonObject.getJSONArray("photos");

                            if (json_array1.length() > 0) {
                                placeDetails.photo_reference = json_array1.getJSONObject(0).getString("photo_reference");
                                placeDetails.pic_width = json_array1.getJSONObject(0).getString("width");

                                Log.v("photo_reference", "" + placeDetails.photo_reference);
                            }
                        }

                        if (jsonObject.has("vicinity")) {
                            placeDetails.vicinity = jsonObject.getString("vicinity");
                        }

                        // open_now is a JSON boolean, so getString yields "true" or "false".
                        // "FALSE" in capitals marks a place with no open_now value and hides the
                        // status line in both adapters.
                        if (jsonObject.has("opening_hours")) {

                            if (jsonObject.getJSONObject("opening_hours").has("open_now")) {
                                placeDetails.opennow = jsonObject.getJSONObject("opening_hours").getString("open_now");
                            } else {
                                placeDetails.opennow = "FALSE";
                            }

                        } else {
                            placeDetails.opennow = "FALSE";
                        }

                        // place_id and geometry are read without a has() check. If one is missing,
                        // a JSONException ends the loop before the derived lists are cleared and
                        // refilled, so they keep what they held (nothing on a first search).
                        placeDetails.PlaceID = jsonObject.getString("place_id");
                        placeDetails.latitude = jsonObject.getJSONObject("geometry").getJSONObject("location").getString("lat");
                        placeDetails.longitude = jsonObject.getJSONObject("geometry").getJSONObject("location").getString("lng");


                        Double lat = Double.valueOf(jsonObject.getJSONObject("geometry").getJSONObject("location").getString("lat"));
                        Double lon = Double.valueOf(jsonObject.getJSONObject("geometry").getJSONObject("location").getString("lng"));

                        new LatLng(lat, lon);


                        // Places are appended in response order, so a page lands after the places
                        // already shown and existing positions do not move.
                        DestinationPlaces.add(placeDetails);
                    }

                    PlaceName.clear();
                    PlaceVicinity.clear();
                    open_NOW.clear();
                    Place_ids.clear();
                    latitudeupdate.clear();
                    longitudeupdate.clear();
                    slatitudeupdate.clear();
                    slongitudeupdate.clear();

                    for (int k = 0; k < DestinationPlaces.size(); k++) {

                        PlaceName.add(DestinationPlaces.get(k).placeName.toString());
                        PlaceVicinity.add(DestinationPlaces.get(k).vicinity.toString());
                        open_NOW.add(DestinationPlaces.get(k).opennow.toString());
                        Place_ids.add(DestinationPlaces.get(k).PlaceID.toString());
                        latitudeupdate.add(Double.valueOf(DestinationPlaces.get(k).latitude));
                        longitudeupdate.add(Double.valueOf(DestinationPlaces.get(k).longitude));
                        slatitudeupdate.add(DestinationPlaces.get(k).latitude);
                        slongitudeupdate.add(DestinationPlaces.get(k).longitude);

                    }

                    // For a further page the list adapter is already attached and only notified,
                    // so the list keeps its scroll position. A first search sets the adapter
                    // afresh.
                    if(pagging)
                    {
                        places_adapter.notifyDataSetChanged();
                        Log.v("placenamesize", String.valueOf(PlaceName.size()));
                        Log.v("destinationsize",String.valueOf(DestinationPlaces.size()));
                        pagging=false;
                    }else {
                        ListView_places.setAdapter(places_adapter);
                    }

                    // The card adapter is created once and bound to the PlaceName list object
                    // itself, so later pages only need a notify.
                    if (mAdapter == null) {
                        mAdapter = new CardAdapter(PlaceName, mRecyclerView_new);

                        mRecyclerView_new.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                }
                //0 results
                else if (status.equalsIgnoreCase("ZERO_RESULTS")) {

                    pagging=false;

                    // retryCount counts consecutive ZERO_RESULTS responses. The first sets
                    // zero_results and repeats the search, with the radius going from 50000 m to
                    // 100000 m. The second resets retryCount to 0 and shows the no-results dialog.
                    if (retryCount == 0) {
                        retryCount++;

                        if (!edit) {
                            zero_results = true;
                            new GooglePlacesReadTask().execute();
                        } else {
                            zero_results = true;
                            new GooglePlacesReadTask().execute();
                        }
                    }

                    else{
                        retryCount = 0;
                        dialog.createDAlertDialogDefault(ListOfPlacesFood.this, getString(R.string.no_results));
                    }

                } else {

                    try {
                        if (BaseApplicationClass.firebaseAnalytics != null) {
                            Bundle bundle = new Bundle();
                            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_total_error, bundle);
                            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_list_food_error, bundle);
                        } else {
                            BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                            Bundle bundle = new Bundle();
                            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_total_error, bundle);
                            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_list_food_error, bundle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    retryCount = 0;

                    // An OVER_QUERY_LIMIT status shows the out-of-requests text; any other failing
                    // status shows the search-failed text.
                    dialog.createDAlertDialogDefault(ListOfPlacesFood.this, getString(status.equalsIgnoreCase("OVER_QUERY_LIMIT") ? R.string.str_out_of_reqsts : R.string.str_search_failed));
                }

        } catch (JSONException e) {
            e.printStackTrace();
            // A page that brought no answer has not used its token.
            if (pagging && next_page_token.length() > 0) {
                hasNextPage = true;
            }
        }

        // Runs after a success, a no-result answer and a JSON failure alike, so the progress
        // dialog from onPreExecute is dismissed on each of these paths.
        viewType();
    }

    /**
     * One execute makes one request. onPreExecute shows the progress dialog on the main thread,
     * doInBackground logs a request event and stores readPlaces' answer, and onPostExecute hands
     * over to handleDataWithAd.
     */
    public class GooglePlacesReadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            if (BaseApplicationClass.firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_food_list_request, bundle);
            } else {
                BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle bundle = new Bundle();
                BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_food_list_request, bundle);

            }
            // The answer is stored in a field rather than returned, so afterAdLoad can parse it
            // later if the first ad event has not yet arrived.
            m_getPlacesAsyncTaskResponse = readPlaces();

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ProgressDialogScreen.showProgressDialog(ListOfPlacesFood.this, getResources().getString(R.string.progress_dialog_message));

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            handleDataWithAd();

        }
    }

    /**
     * Called from the task's onPostExecute and from afterAdLoad, so parsing starts with whichever
     * of the two comes second. If the task finishes first, the answer waits in
     * m_getPlacesAsyncTaskResponse with the progress dialog still shown until the broadcast
     * arrives. If the broadcast comes first, there is no answer yet and onPostExecute parses
     * later.
     */
    private void handleDataWithAd() {

        // Network state is checked again after the request, and only here; parsePlaces itself does
        // not look at it.
        boolean is_net_available = getNetworkInfo(this);

        if (is_net_available) {

            // results are shown only after the ad has finished
            if (m_getPlacesAsyncTaskResponse != null) {
                if (is_intersteriak_ad_loaded) {

                    parsePlaces();

                }
            }
        } else {
            // A page whose answer is dropped here can be asked for again by the next scroll.
            buttonValue = true;
            if (pagging && next_page_token.length() > 0) {
                hasNextPage = true;
            }
            ProgressDialogScreen.dismissDialog();
            dialog.createDAlertDialogsettings(ListOfPlacesFood.this, "Please check internet connection,Do u want to go to settings?", "network");
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Finds the place whose parsed coordinates exactly equal the marker position, using double
        // equality.
        LatLng l = marker.getPosition();

        double lat_marker = l.latitude;
        double lon_marker = l.longitude;

        PlaceUtils place_utils_markerobj = new PlaceUtils();

        for (int i = 0; i < DestinationPlaces.size(); i++) {
            double lat1 = Double.parseDouble(DestinationPlaces.get(i).latitude);
            double lon1 = Double.parseDouble(DestinationPlaces.get(i).longitude);

            // On a match the name and vicinity are stored for the info window adapter. If several
            // places share the coordinates, each match calls markerinfo and the last one's text is
            // shown.
            if (lat_marker == lat1 && lon_marker == lon1) {
                markername = DestinationPlaces.get(i).placeName;
                markervicinity = DestinationPlaces.get(i).vicinity;

                markerinfo();

            }
        }

        // Returning false leaves the map's default handling in place, which moves the camera to
        // the marker and opens its info window.
        return false;
    }

    /**
     * Installs an info window adapter whose content is read from markername and markervicinity at
     * draw time, then opens the window on the device-location marker from setUpMap.
     */
    public void markerinfo() {

        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null here keeps the default window frame, so only getInfoContents
                // supplies the inner view.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.infowindow, null);
                LatLng latLng = marker.getPosition();

                TextView tv = (TextView) v.findViewById(R.id.title);
                tv.setTypeface(Font_Regular);

                TextView tv1 = (TextView) v.findViewById(R.id.vicinity);
                tv1.setTypeface(Font_Regular);
                tv.setText("" + markername);
                tv1.setText("" + markervicinity);

                return v;
            }
        });

        presentdetails.showInfoWindow();

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        LatLng l = marker.getPosition();

    }

    /**
     * Adapter for the horizontal card recycler. Count and content come from the activity's
     * parallel lists; mList is the same PlaceName object passed in from parsePlaces or
     * onActivityResult.
     */
    class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        RecyclerView mrecyclerview;
        private List<String> mList = new ArrayList<>();

        private BannerAdapterHelper mBannerAdapterHelper = new BannerAdapterHelper();

        public CardAdapter(List<String> list, RecyclerView mrecyclerview1) {
            mrecyclerview = mrecyclerview1;
            mList = list;
        }

        public List<String> getList() {
            return mList;
        }

        public void setList(List<String> list) {
            mList = list;
        }

        @Override
        public int getItemCount() {
            // Counting PlaceName keeps every index valid for PlaceVicinity, open_NOW, Place_ids
            // and the coordinate lists, which parsePlaces rebuilds together.
            return PlaceName.size();
        }

        @Override
        public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_card_item, viewGroup, false);

            mBannerAdapterHelper.onCreateViewHolder(viewGroup, v, mrecyclerview);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final CardAdapter.ViewHolder holder, final int position) {

            // loadNextPageAtLastCard() parses this text back with Integer.parseInt, so it must stay
            // the bare position number.
            holder.mTextView_name2.setText("" + position);

            mBannerAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
            holder.mTextView_name.setText(PlaceName.get(position));

            holder.tv_addtess.setText(PlaceVicinity.get(position));
            String adress1 = PlaceVicinity.get(position);
            // The sub address is the second-to-last comma part, or the last part if that one is
            // blank. For "12 Main St, Springfield" the parts are ["12 Main St", " Springfield"],
            // so "12 Main St" is shown. With no comma the view is hidden.
            String adress_a[] = adress1.split(",");
            int array_size = adress_a.length;
            Log.v("sizeeeee", String.valueOf(array_size));

            if (array_size > 1) {

                if (adress_a[array_size - 2].trim().length() > 0) {

                    holder.tv_sub_address.setVisibility(View.VISIBLE);
                    holder.tv_sub_address.setText(adress_a[array_size - 2].trim());
                } else if (adress_a[array_size - 1].trim().length() > 0) {

                    holder.tv_sub_address.setVisibility(View.VISIBLE);

                    holder.tv_sub_address.setText(adress_a[array_size - 1].trim());
                } else {
                    holder.tv_sub_address.setVisibility(View.GONE);
                }
            } else {
                holder.tv_sub_address.setVisibility(View.GONE);
            }

            // A place gets its first photo, at the width reported for it, with the default
            // drawable as placeholder while loading. A place without a photo shows that drawable
            // directly.
            if ((!DestinationPlaces.get(position).photo_reference.equalsIgnoreCase(null)) && (!DestinationPlaces.get(position).photo_reference.equalsIgnoreCase("")) && (DestinationPlaces.get(position).photo_reference.length() > 0)) {

                String url = ApplicationConstants.PLACES_BASE_URL + "place/photo?maxwidth=" + DestinationPlaces.get(position).pic_width + "&photoreference=" + DestinationPlaces.get(position).photo_reference + "&key=YOUR_PLACES_API_KEY";

                Log.v("image_url", " " + url);
                Glide.with(ListOfPlacesFood.this).load(url).placeholder(R.drawable.italian).into(holder.mImageView);

            } else {
                Glide.with(ListOfPlacesFood.this).load(R.drawable.italian).into(holder.mImageView);
            }


            // "true", "false" and "FALSE" are all longer than 3 characters, so each passes this
            // check and the exact case then picks green "open now", red "closed now", or a hidden
            // line.
            if (open_NOW.get(position).trim() != null && open_NOW.get(position).trim().length() > 3) {

                if (open_NOW.get(position).trim().equals("true") && !open_NOW.get(position).trim().equals("FALSE")) {
                    holder.tv_open_now.setVisibility(View.VISIBLE);
                    holder.tv_open_now.setText("open now");
                    holder.tv_open_now.setTextColor(getResources().getColor(R.color.green));
                } else if (open_NOW.get(position).trim().equals("false") && !open_NOW.get(position).trim().equals("FALSE")) {
                    holder.tv_open_now.setVisibility(View.VISIBLE);
                    holder.tv_open_now.setText("closed now");
                    holder.tv_open_now.setTextColor(getResources().getColor(R.color.red));
                } else if (open_NOW.get(position).trim().equals("FALSE")) {
                    holder.tv_open_now.setVisibility(View.GONE);

                }
            }

            // Both parts of a card open the same details screen. The tap is ignored unless
            // GPSTracker can give a location, and a latitude of exactly 0 shows the
            // location-settings dialog instead.
            holder.card1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (gps.canGetLocation()) {

                        if (gps.getLatitude() == 0.0) {
                            dialog.createDAlertDialogsettings(ListOfPlacesFood.this, "Problem with your location settings.Set location mode to high Accuracy or cellular networks", "locationmode");
                        } else {

                            // position is the one captured when this holder was bound, and it
                            // indexes the same place in every parallel list.
                            sendLatitude = latitudeupdate.get(position);
                            sendLongitude = longitudeupdate.get(position);

                            Intent i = new Intent(ListOfPlacesFood.this, PlaceDetails.class);
                            Bundle extras = new Bundle();
                            extras.putDouble("sendLatitude", sendLatitude);
                            extras.putDouble("sendlongituted", sendLongitude);
                            extras.putString("type", Place);
                            extras.putString("food", "T");
                            extras.putString("place_Id", Place_ids.get(position));
                            extras.putString("PlaceName", PlaceName.get(position));
                            extras.putString("Open_now_status", open_NOW.get(position).trim());
                            extras.putString("PlaceVicinity", PlaceVicinity.get(position));
                            extras.putString("foodsearch", "Y");

                            i.putExtras(extras);
                            startActivity(i);

                            overridePendingTransition(R.anim.open_next, R.anim.close_main);
                        }
                    }
                }
            });

            holder.card2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (gps.canGetLocation()) {

                        if (gps.getLatitude() == 0.0) {
                            dialog.createDAlertDialogsettings(ListOfPlacesFood.this, "Problem with your location settings.Set location mode to high Accuracy or cellular networks", "locationmode");
                        } else {

                            sendLatitude = latitudeupdate.get(position);
                            sendLongitude = longitudeupdate.get(position);

                            Intent i = new Intent(ListOfPlacesFood.this, PlaceDetails.class);
                            Bundle extras = new Bundle();
                            extras.putDouble("sendLatitude", sendLatitude);
                            extras.putDouble("sendlongituted", sendLongitude);
                            extras.putString("type", Place);
                            extras.putString("food", "T");
                            extras.putString("place_Id", Place_ids.get(position));
                            extras.putString("PlaceName", PlaceName.get(position));
                            extras.putString("Open_now_status", open_NOW.get(position).trim());
                            extras.putString("PlaceVicinity", PlaceVicinity.get(position));
                            extras.putString("foodsearch", "Y");

                            i.putExtras(extras);
                            startActivity(i);

                            overridePendingTransition(R.anim.open_next, R.anim.close_main);
                        }
                    }
                }
            });
        }

        /**
         * Holds the card views and applies the screen-based sizes once when a holder is created,
         * so each recycled card keeps them without recomputing.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final ImageView mImageView;
            public final RelativeLayout rl_txt_main;
            public final TextView mTextView_name;
            public final TextView mTextView_name2;
            public final TextView tv_addtess;
            public final TextView tv_sub_address;

            public final TextView tv_open_now;
            public final CardView card1;
            public final CardView card2;

            public ViewHolder(View v) {
                super(v);

                mImageView = (ImageView) v.findViewById(R.id.imageView);

                mTextView_name = (TextView) v.findViewById(R.id.tv_name);
                mTextView_name2 = (TextView) v.findViewById(R.id.tv_name2);
                tv_addtess = (TextView) v.findViewById(R.id.tv_address);
                tv_sub_address = (TextView) v.findViewById(R.id.tv_sub_address);
                tv_open_now = (TextView) v.findViewById(R.id.tv_open_now);
                rl_txt_main = (RelativeLayout) v.findViewById(R.id.rl_main_text);
                card1 = (CardView) v.findViewById(R.id.card1);
                card2 = (CardView) v.findViewById(R.id.card2);

                if (is_tablet) {
                    mTextView_name.setTextSize(19.0f);
                    mTextView_name2.setTextSize(19.0f);
                    tv_addtess.setTextSize(16.0f);
                    tv_sub_address.setTextSize(16.0f);
                    tv_open_now.setTextSize(16.0f);
                }

                // The card heights and the card2 top margin use the pixel values computed from the
                // screen height in onCreate.
                RelativeLayout.LayoutParams card_layout_params = (RelativeLayout.LayoutParams) card1.getLayoutParams();
                card_layout_params.height = recyrview_height;
                card1.setLayoutParams(card_layout_params);

                RelativeLayout.LayoutParams card_layout_params1 = (RelativeLayout.LayoutParams) card2.getLayoutParams();
                card_layout_params1.setMargins(0, recyrview_top_margin_item, 0, 0);
                card2.setLayoutParams(card_layout_params1);
                card2.setMinimumHeight(recyrview_height);


                RelativeLayout.LayoutParams textView_layout_params = (RelativeLayout.LayoutParams) mTextView_name.getLayoutParams();
                textView_layout_params.setMargins(0, recycler_view_content_top_margin, 0, 0);
                mTextView_name.setLayoutParams(textView_layout_params);

                RelativeLayout.LayoutParams textView_layout_params1 = (RelativeLayout.LayoutParams) mTextView_name2.getLayoutParams();
                textView_layout_params1.setMargins(0, recycler_view_content_top_margin, 0, 0);
                mTextView_name2.setLayoutParams(textView_layout_params1);


                ViewGroup.LayoutParams relative_Layout_Params = rl_txt_main.getLayoutParams();
                relative_Layout_Params.height = recyrview_height_sub;
                rl_txt_main.setLayoutParams(relative_Layout_Params);

            }

        }

    }


    // PlacesAdapter start
    private class PlacesAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        /**
         * The vertical list adapter also counts PlaceName and reads the same parallel lists by
         * position, so it shows the same places in the same order as the cards.
         */
        @Override
        public int getCount() {
            return PlaceName.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; rows are looked up in the activity's lists rather than
            // through this item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;

            ViewHolder holder;

            // A new row is inflated only when there is no view to recycle, and its holder is kept
            // in the tag so later binds skip the lookups.
            if (vi == null) {
                LayoutInflater vi1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                vi = vi1.inflate(R.layout.food_list_item, null);
                holder = new ViewHolder();

                holder.textview_PlaceName = (TextView) vi
                        .findViewById(R.id.textView_name);

                holder.tv_sub_address = (TextView) vi
                        .findViewById(R.id.textview_sub_address);
                holder.tv_sub_address.setTypeface(Font_Regular);

                holder.textview_Placeaddress = (TextView) vi
                        .findViewById(R.id.textView_address);
                holder.textview_Placeaddress.setTypeface(Font_Regular);

                holder.open_Now = (TextView) vi
                        .findViewById(R.id.textView_open_now);

                holder.tv_hifen = (TextView) vi
                        .findViewById(R.id.textView_hifen);

                if (is_tablet) {
                    holder.textview_PlaceName.setTextSize(19.0f);
                    holder.textview_Placeaddress.setTextSize(16.0f);
                    holder.tv_hifen.setTextSize(16.0f);
                    holder.open_Now.setTextSize(16.0f);
                    holder.tv_sub_address.setTextSize(16.0f);
                }

                holder.im_place_pic = (ImageView) vi.findViewById(R.id.im_pic);
                holder.open_Now.setTypeface(Font_Regular);

                // The image height is liat_view_height, computed from the screen height in
                // onCreate.
                RelativeLayout.LayoutParams image_params = (RelativeLayout.LayoutParams) holder.im_place_pic.getLayoutParams();
                image_params.height = liat_view_height;
                holder.im_place_pic.setLayoutParams(image_params);

                vi.setTag(holder);

            } else {
                holder = (ViewHolder) vi.getTag();
            }

            holder.textview_PlaceName.setText(PlaceName.get(position));
            holder.textview_Placeaddress.setText(PlaceVicinity.get(position));
            String adress1 = PlaceVicinity.get(position);
            // Same sub-address rule as the cards. For "Shop 4, , Springfield" the parts are ["Shop
            // 4", " ", " Springfield"]; the second-to-last part is blank, so "Springfield" is
            // shown.
            String adress_a[] = adress1.split(",");
            int array_size = adress_a.length;
            Log.v("sizeeeee", String.valueOf(array_size));

            boolean is_sub_vis = false;
            boolean is_open_add_vis = false;

            if (array_size > 1) {

                if (adress_a[array_size - 2].trim().length() > 0) {

                    is_sub_vis = true;

                    holder.tv_sub_address.setVisibility(View.VISIBLE);
                    holder.tv_sub_address.setText(adress_a[array_size - 2].trim());

                } else if (adress_a[array_size - 1].trim().length() > 0) {

                    is_sub_vis = true;
                    holder.tv_sub_address.setVisibility(View.VISIBLE);

                    holder.tv_sub_address.setText(adress_a[array_size - 1].trim());
                } else {
                    is_sub_vis = false;
                    holder.tv_sub_address.setVisibility(View.GONE);
                }
            }else {
                is_sub_vis = false;
                holder.tv_sub_address.setVisibility(View.GONE);
            }

            // Unlike the card view, this load sets no placeholder, so the image shows nothing
            // until the photo arrives.
            if ((!DestinationPlaces.get(position).photo_reference.equalsIgnoreCase(null)) && (!DestinationPlaces.get(position).photo_reference.equalsIgnoreCase("")) && (DestinationPlaces.get(position).photo_reference.length() > 0)) {

                String url = ApplicationConstants.PLACES_BASE_URL + "place/photo?maxwidth=" + DestinationPlaces.get(position).pic_width + "&photoreference=" + DestinationPlaces.get(position).photo_reference + "&key=YOUR_PLACES_API_KEY";

                Log.v("image_url", " " + url);
                Glide.with(ListOfPlacesFood.this).load(url).into(holder.im_place_pic);

            } else {
                Glide.with(ListOfPlacesFood.this).load(R.drawable.italian).into(holder.im_place_pic);
            }

            if (open_NOW.get(position).trim() != null && open_NOW.get(position).trim().length() > 3) {

                if (open_NOW.get(position).trim().equals("true") && !open_NOW.get(position).trim().equals("FALSE")) {

                    is_open_add_vis = true;
                    holder.open_Now.setVisibility(View.VISIBLE);
                    holder.open_Now.setText("open now");
                    holder.open_Now.setTextColor(getResources().getColor(R.color.green));
                } else if (open_NOW.get(position).trim().equals("false") && !open_NOW.get(position).trim().equals("FALSE")) {
                    is_open_add_vis = true;

                    holder.open_Now.setVisibility(View.VISIBLE);
                    holder.open_Now.setText("closed now");
                    holder.open_Now.setTextColor(getResources().getColor(R.color.red));

                } else if (open_NOW.get(position).trim().equals("FALSE")) {
                    is_open_add_vis = false;
                    holder.open_Now.setVisibility(View.GONE);

                }
            } else {
                is_open_add_vis = false;
            }

            // is_add_vis ends up true only when both the sub address and the open status are
            // shown.
            boolean is_add_vis;
            if (is_sub_vis) {

                if (is_open_add_vis) {
                    is_add_vis = true;
                } else {
                    is_add_vis = false;
                }
            } else {
                is_add_vis = false;
            }

            // the hyphen separates sub address and opening status, so it needs both
            if (is_add_vis && is_sub_vis) {
                holder.tv_hifen.setVisibility(View.VISIBLE);
            } else {
                holder.tv_hifen.setVisibility(View.GONE);
            }

            vi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Row taps follow the same location checks and send the same extras as the two
                    // card parts.
                    if (gps.canGetLocation()) {

                        if (gps.getLatitude() == 0.0) {
                            dialog.createDAlertDialogsettings(ListOfPlacesFood.this, "Problem with your location settings.Set location mode to high Accuracy or cellular networks", "locationmode");
                        } else {

                            sendLatitude = latitudeupdate.get(position);
                            sendLongitude = longitudeupdate.get(position);

                            Intent i = new Intent(ListOfPlacesFood.this, PlaceDetails.class);
                            Bundle extras = new Bundle();
                            extras.putDouble("sendLatitude", sendLatitude);
                            extras.putDouble("sendlongituted", sendLongitude);
                            extras.putString("type", Place);
                            extras.putString("food", "T");
                            extras.putString("place_Id", Place_ids.get(position));
                            extras.putString("PlaceName", PlaceName.get(position));
                            extras.putString("Open_now_status", open_NOW.get(position).trim());
                            extras.putString("PlaceVicinity", PlaceVicinity.get(position));
                            extras.putString("foodsearch", "Y");

                            i.putExtras(extras);
                            startActivity(i);

                            overridePendingTransition(R.anim.open_next, R.anim.close_main);
                        }
                    }
                }
            });

            // The listener is attached again on every bind. It keeps no state of its own and
            // writes the counts into activity fields, so a replacement listener carries on from
            // the same values.
            ListView_places.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                    currentScrollState = scrollState;
                    Log.v("entered", "onScrollStateChanged");
                    this.isScrollCompleted();

                }

                // loads the next page once the end of the list is visible
                private void isScrollCompleted() {
                    // The end is reached when the rows seen plus the first visible index cover all
                    // rows. For example, with 20 rows, first visible 15 and 5 visible, 15 + 5 = 20
                    // and a page is requested.
                    if (totalItemCount == firstVisibleItem + currentVisibleItemCount) {

                        if (hasitems) {

                                // buttonValue allows one request per page. It is set false here
                                // and back to true when a response is parsed, or at once when
                                // there is no network, so repeated scroll events cannot start
                                // parallel tasks.
                                if (buttonValue) {
                                    buttonValue = false;
                                    Log.v("entered", "isScrollCompleted2");

                                    network = getNetworkInfo(ListOfPlacesFood.this);

                                    if (network) {

                                        // Without a token buttonValue stays false, so the "no more
                                        // places" toast appears once and not again until another
                                        // response is parsed.
                                        if (hasNextPage) {

                                            pagging=true;

                                            Log.v("entered12", "isScrollCompleted3");

                                            new GooglePlacesReadTask().execute();
                                        }else {

                                            Toast.makeText(ListOfPlacesFood.this, "no more places", Toast.LENGTH_SHORT).show();
                                        }

                                    }else {
                                        buttonValue = true;
                                        dialog.createDAlertDialogsettings(ListOfPlacesFood.this,"Please check internet connection,Do u want to go to settings?","network");
                                    }
                                }
                        }
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem1,
                                     int visibleItemCount, int totalItemCount1) {
                    Log.v("entered", "onScroll");
                    // onScroll only records the numbers; the load check runs when the scroll state
                    // changes, that is when a scroll starts or stops.
                    totalItemCount = totalItemCount1;
                    currentVisibleItemCount = visibleItemCount;
                    firstVisibleItem = firstVisibleItem1;
                }
            });

            return vi;
        }

        /**
         * Plain holder for a list row's views, stored in the row's tag when it is inflated.
         */
        public class ViewHolder {
            TextView textview_PlaceName;
            TextView textview_Placeaddress;
            TextView open_Now;
            ImageView im_place_pic;

            CardView cv;

            TextView tv_sub_address;
            TextView tv_hifen;
        }
    }

    //PlacesAdapter ends;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 3 and 7 close this screen as well; any other returning result redraws both
        // adapters from the current lists when a network is available.
        if (requestCode == 3 || requestCode == 7) {
            finish();

        } else {

            network = getNetworkInfo(this);

            if (network) {

                places_adapter.notifyDataSetChanged();


                if (mAdapter == null) {
                    mAdapter = new CardAdapter(PlaceName, mRecyclerView_new);

                    mRecyclerView_new.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

            } else {

                dialog.createDAlertDialogsettings(this, "Please check internet connection,Do u want to go to settings?", "network");

            }
        }
    }

    /**
     * Reports a usable network only if Wi-Fi is available or mobile data is connected, and the
     * active network is also available and connected. Any exception, for example from a network
     * type the device lacks, leaves the result false.
     */
    public Boolean getNetworkInfo(Context cont) {
        boolean netStatus = false;
        try {
            conmanger = (ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifi = conmanger.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            gprs = conmanger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wifi.isAvailable() || gprs.isConnected()) {
                NetworkInfo netInfo = conmanger.getActiveNetworkInfo();
                if (netInfo != null
                        && netInfo.isAvailable() && netInfo.isConnected()) {
                    netStatus = true;
                }
            }
        } catch (Exception e) {
        }
        return netStatus;
    }

    @Override
    public void onMapReady(GoogleMap googleMap1) {
        // The map is stored before setUpMap runs, because setUpMap and markerinfo both work
        // through this field.
        googleMap = googleMap1;
        setUpMap();
    }

    public void setUpMap() {

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The click listeners are attached before the permission check, so they are set even when
        // the location layer stays off.
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnInfoWindowClickListener(this);

        // Without either location permission nothing more is set up: no location layer, no zoom
        // controls, no camera move and no device marker.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        } else {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            // The camera moves to the GPSTracker position at zoom 13, with bearing 90 and tilt 40.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(gps.getLatitude(), gps.getLongitude())).zoom(13)
                    .bearing(90)
                    .tilt(40)
                    .build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            location = new LatLng(gps.getLatitude(), gps.getLongitude());

            // The marker is kept in presentdetails, because markerinfo opens its info window
            // whenever a place marker matches.
            presentdetails = googleMap.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

        }

    }

    /**
     * Registers the receiver for the "adfinished" broadcast, which calls afterAdLoad; onDestroy
     * unregisters it.
     */
    private void setUpReceivers() {

        intentFilterad = new IntentFilter("adfinished");

        adClosedListener = new AdClosedListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);

                afterAdLoad();

            }
        };
        //registering our receivers
        this.registerReceiver(adClosedListener, intentFilterad);
    }

    private void afterAdLoad() {

        // This flag is only ever set to true, so only the first load waits for the ad. Later page
        // requests parse as soon as their task finishes, and a later broadcast (every screen's ad
        // sends one) has nothing to release.
        if (is_intersteriak_ad_loaded)
            return;
        is_intersteriak_ad_loaded = true;

        handleDataWithAd();
    }

}
