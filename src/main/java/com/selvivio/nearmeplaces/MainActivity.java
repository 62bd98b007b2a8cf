/*
 * Main screen of the app: a home list of food or place categories, a search box, a side drawer,
 * ads, and a rating or exit dialog. onCreate restores stored ad settings, starts the ads, fetches
 * fresh ad settings from Firebase Realtime Database, checks for a newer store version, then runs
 * GetImageData. GetImageData builds Firebase Storage references for every category image on a
 * background thread, and its onPostExecute calls setUpMainScreen to find the views, attach the
 * adapters, read the location and wire the search box. The food_search flag is shared by
 * PlacesAdapter, searchAdapter, the search TextWatcher and manual_search, and decides which
 * category arrays each of them reads. Tapping a category, typing a query or speaking one starts
 * ListOfPlaces or ListOfPlacesFood with the extras "Result", "editname", "position" and "edit".
 */
package com.selvivio.nearmeplaces;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.BaseClasses.BaseApplicationClass;
import com.selvivio.nearmeplaces.utils.AppUtils;
import com.selvivio.nearmeplaces.utils.CircularImageView;
import com.selvivio.nearmeplaces.utils.SharedPreferenceStorage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener so that the drawer rows, the mic image (Grid) and the search row
 * (rl) all go through the one onClick switch below, keyed by view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout RootLayout, rl;
    private EditText Edit_search;
    private ImageView Search_Image, Grid;
    private GridView gridView_Places;
    private PlacesAdapter places_adapter;
    private ListView ListView_places;
    private boolean network;
    private LinearLayout Linearlayout_Topsearch;
     /**
      * Built during field initialisation with this activity. AppUtils.startLoadingAds receives it
      * for the main screen's ads, and both exit paths call its onBackPressed just before the
      * activity closes: the double back press and the rating dialog's cancel button.
      */
     private StartAppAd startAppAd = new StartAppAd(this);
    RecyclerView recyclerView;
    /**
     * Row layout choice for PlacesAdapter. It is 0 for the phone list layout and 1 for the tablet
     * grid layout. setUpMainScreen sets it before any row is inflated, and recycled rows keep the
     * layout they were inflated with.
     */
    private int places_row_layout = 0;
    /**
     * Set by the first back press and cleared by a Handler 2000 ms later. A second press while it
     * is still true leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    private ImageView searchicon;
    private GPSTracker gps;
    SearchAdaptetr2 searadapter2;
    /////////////////////////////////Typeface///////
    private Typeface Font_Regular = null, Font_Bold = null, Font_Light = null, Font_Thin = null;
    String[] Place_Type1 = new String[30], Place_Type_Name1 = new String[30];
    Integer[] images2 = new Integer[30];
    public ConnectivityManager conmanger;
    public NetworkInfo wifi, gprs;
    Dialogs dialog;
    private Geocoder geocoder;
    /**
     * The first four lists are parallel: entry i of search_Places, search_images,
     * search_Places_type and search_Places_type_name all describe the same matched category.
     * search_favrates holds past typed or spoken searches, and search_favrates_search holds the
     * part of that history matching the current prefix.
     */
    private ArrayList<String> search_Places, search_Places_type, search_Places_type_name, search_favrates, search_favrates_search;
    private ArrayList<StorageReference> search_images;
    boolean enableCaching = true;

    ///////////////////////////// to get latlng//////////
    private Double latitude = 0.0, longitude = 0.0;
    /**
     * Request codes. EDIT_PROFILE_CODE (200) makes onActivityResult refresh the drawer header,
     * REQ_CODE_SPEECH_INPUT (103) carries recognised speech back, and SEARCH_RESULT_CODE (104) is
     * used for launches from search results. Any returned result enables the home lists again.
     */
    private int EDIT_PROFILE_CODE = 200;
    /**
     * True shows the food categories (Food_Type arrays, 10 entries) and false shows the general
     * place types (Place_Type arrays, 64 entries). The floating button flips it, and the adapters
     * read it on every call, so a notifyDataSetChanged is enough to switch modes.
     */
    private boolean food_search = true;
     private BaseApplicationClass baseApp;

    /**
     * Keeps onResume from opening the name prompt a second time while this activity instance
     * lives, even though the first-visit preference stays set until a name is saved.
     */
    private boolean showing_name_dialog = false;
    private Dialog customDialog;
    private String locality = "";
    private int REQ_CODE_SPEECH_INPUT = 103;
    private int SEARCH_RESULT_CODE = 104;
    Location mLastLocation;
    public static String FACEBOOK_URL = "https://www.facebook.com/SamplePage/";
    public static String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
    /**
     * Row layout choice for searchAdapter, with the same meaning as places_row_layout. The search
     * TextWatcher sets it before each new searchAdapter is attached.
     */
    private int search_row_layout;
    private boolean shown = false, is_tablet = false;

    private DrawerLayout sliding_drawer_layout;
    private RelativeLayout rl_drawer_main_layout, rel_adview;
    private LinearLayout linear_rate_us, linear_fb, linear_favrates_screen, linear_support, linear_refer, linear_profile, linear_more;
    private TextView tv_slider_rate_us, tv_support, tv_refer, tv_user_profile, tv_more, tv_fb, tv_user_name, tv_user_locality, tv_favrates_screen, tv_slider_favrts_count;
    private CircularImageView circularImageView;
    /**
     * Food_Type_Name[i] is the label shown, Food_Type[i] is the matching key, and
     * array_images_food_web.get(i) is its picture. All three have 10 entries, and position 0 is
     * the row that holds the brand strip on phones.
     */
    private String[] Food_Type_Name = {"NEARBY", "CAFES", "BAKERY", "BARS-PUBS", "CHINESE", "ITALIAN", "NORTH INDIAN", "SOUTH INDIAN", "MEXICAN", "FASTFOOD"};
    private String[] Food_Type = {"restaurant", "cafe", "bakery", "bar", "chineserestaurants", "italianrestaurants", "northindianrestaurants", "southindianrestaurants", "mexicanrestaurants", "fastfood"};
    /**
     * Place_Type[i] is sent as the "Result" extra and Place_Type_Name[i] is the label. Both have
     * 64 entries that line up by index with images_web, so inserting a type means inserting at the
     * same index in all three.
     */
    private String[] Place_Type = {"airport", "amusement_park", "aquarium", "art_gallery", "atm", "bakery", "bank", "bar", "beauty_salon", "bicycle_store", "book_store", "bowling_alley", "bus_station", "cafe", "car_dealer", "car_repair", "car_wash", "casino", "church", "clothing_store", "dentist", "doctor", "electrician", "fire_station", "florist", "furniture_store", "gas_station", "grocery_or_supermarket", "gym", "hair_care", "hindu_temple", "home_goods_store", "hospital", "insurance_agency", "jewelry_store", "laundry", "lawyer", "library", "local_government_office", "lodging", "mosque", "movie_theater", "museum", "night_club", "park", "pet_store", "pharmacy", "plumber", "police", "post_office", "real_estate_agency", "restaurant", "school", "shoe_store", "shopping_mall", "spa", "stadium", "subway_station", "taxi_stand", "train_station", "travel_agency", "university", "veterinary_care", "zoo"};
    private String[] Place_Type_Name = {"AIRPORT", "AMUSEMENT PARK", "AQUARIUM", "ART GALLERY", "ATM", "BAKERY", "BANK", "BAR", "BEAUTY SALON", "BICYCLE STORE", "BOOK STORE", "BOWLING ALLEY", "BUS STATION", "CAFE", "CAR DEALER", "CAR REPAIR", "CAR WASH", "CASINO", "CHURCH", "CLOTHING STORE", "DENTIST", "DOCTOR", "ELECTRICIAN", "FIRE STATION", "FLORIST", "FURNITURE STORE", "GAS STATION", "GROCERY ", "GYM", "HAIR CARE", "HINDU TEMPLE", "HOME GOODS STORE", "HOSPITAL", "INSURANCE AGENCY", "JEWELLERY STORE", "LAUNDRY", "LAWYER", "LIBRARY", "GOVERNMENT", "LODGING", "MOSQUE", "MOVIE THEATER", "MUSEUM", "NIGHT CLUB", "PARK", "PET STORE", "PHARMACY", "PLUMBER", "POLICE", "POST OFFICE", "REALESTATE", "RESTAURANT", "SCHOOL", "SHOE STORE", "SHOPPING MALL", "SPA", "STADIUM", "SUBWAY STATION", "TAXI STAND", "TRAIN STATION", "TRAVEL AGENCY", "UNIVERSITY", "VETERINARY", "ZOO"};
    /**
     * Null until GetImageData.doInBackground assigns it. setUpMainScreen runs only after that, so
     * the adapters read a filled array unless building the references failed.
     */
    public StorageReference[] images_web = null;
    ListView favrts_lv;

    /**
     * Filled in doInBackground in the order of Food_Type_Name. PlacesAdapter and the search
     * TextWatcher index it by category position.
     */
    private ArrayList<StorageReference> array_images_food_web = new ArrayList<>();
    TextView tv_title, btnokay, btncancel, tv_btm_txt;
    private MainActivity mainActivity;
    private KeyListener originalKeyListener;
    private String editsearchtext;
    private int editsearchtextlength;
    MainActivityAdapter recyclerview_adapter;
    private FloatingActionButton food_switch;
    /**
     * Parallel arrays of 14 entries, in the same order as array_sub_food_images_web. The lowercase
     * key becomes a row's tag and the "Result_edit_text" extra, and the title at the same index
     * becomes "editname".
     */
    private String[] sub_food_names = {"kfc", "mcdonalds", "starbucks", "pizzahut", "subway", "burgerking", "wendys", "panerabread", "sonicdriveins", "dominospizza", "tacobell", "dunkindonuts", "chickfila", "arbys"};
    private String[] sub_food_names_title = {"KFC", "McDonald's", "Starbucks", "Pizza hut", "Subway", "Burger King", "Wendy's", "Panera bread", "Sonic drive Ins", "Dominos pizza", "Taco Bell", "Dunkin Donuts", "Chick fi la", "Arbys"};
    FirebaseStorage storage;
    StorageReference pathReference;
    private CircularImageView im_user_pic;
    private ArrayList<StorageReference> array_sub_food_images_web = new ArrayList<>();
    private AdRequest adRequest1, adRequest2;
    private AdView adView1;
    private InterstitialAd miInterstitialAd;
    FirebaseDatabase database = null;
    DatabaseReference rootRef, ads_root_reference, demoRef_banner, demoRef_intestrial;
    /**
     * The five face view ids of the rating dialog. ExitDialog loops over them to give each face
     * the selector background.
     */
    int[] array_emojies = {R.id.im_emoji_one, R.id.im_emoji_two, R.id.im_emoji_three, R.id.im_emoji_four, R.id.im_emoji_five};
    int[] array_emojies_off = {R.mipmap.emoji_one_off, R.mipmap.emoji_two_off, R.mipmap.emoji_three_off, R.mipmap.emoji_four_off, R.mipmap.emoji_five_off};
    /**
     * Set by the rating faces: only the fifth face sets it to true. When the dialog's OK button is
     * pressed, true opens the store page through rateUs and false opens a feedback mail through
     * SendEmailRating.
     */
    private boolean to_palystore = false;
    private GetImageData getImageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A StartApp id stored by getFirebasedata on an earlier launch replaces the built-in one
        // when it is non-blank and equals neither ApplicationConstants.STARTAPPID nor the text
        // "null". It must be read before StartAppSDK.init below, which takes the id once.
        try {
            String appid = SharedPreferenceStorage.getStartAppId(MainActivity.this);
            if (appid != null && appid.trim().length() > 0 && !appid.equalsIgnoreCase(ApplicationConstants.STARTAPPID) && !appid.equalsIgnoreCase("null")) {
                ApplicationConstants.AD_start_app_Appid = appid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The SDK is set up before startLoadingAds hands startAppAd to AppUtils, and the StartApp
        // splash is turned off.
        StartAppSDK.init(this, ApplicationConstants.AD_start_app_Appid, false);
        StartAppAd.disableSplash();
        // An "update" extra of "T" (case ignored) sends the user to the store page and finishes
        // this activity.
        if (getIntent().hasExtra("update")) {
            if (getIntent().getStringExtra("update").equalsIgnoreCase("T")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.selvivio.nearmeplaces&hl=en"));
                startActivity(intent);
                finish();
            }
        }
        // The layout must be set before startLoadingAds looks up the ads container by id.
        setContentView(R.layout.main_screen);
        rel_adview = (RelativeLayout) findViewById(R.id.adsLayout);
        startLoadingAds();
        getFirebasedata();
        // A locale whose region is no single country, such as es-419, has no currency to log.
        try {
            Currency currency = Currency.getInstance(getResources().getConfiguration().locale);
            Log.i("currencyyy", currency.getSymbol());
        } catch (IllegalArgumentException e) {
        }
        // When the stored store version is the text "T", it is replaced with the installed
        // versionName, so appUpdate just below compares the installed version with itself.
        if (SharedPreferenceStorage.getLatestVersionInPlayStore(this).equalsIgnoreCase("T")) {
            SharedPreferenceStorage.setLatestVersionInPlayStore(this, CheckAppVersion(this));
        }
        appUpdate();
        // These values are logged only: the network country code, the time zone id and the screen
        // size.
        String sim_country = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        Log.v("Code_value_sim  ", " with sim  " + sim_country);
        String time_zone = Calendar.getInstance().getTimeZone().getID();
        Log.v("Code_value_timezone  ", " without sim  " + time_zone);
        Log.v("screen_height", " " + AppUtils.getScreenHeight(this));
        Log.v("screen_height222", " " + AppUtils.getScreenWidth(this));
        // The storage field must be set before GetImageData runs, because doInBackground builds
        // every image reference from it. If this block throws, storage stays null and the catch in
        // doInBackground leaves the image lists unfilled.
        try {
            storage = FirebaseStorage.getInstance("gs://your-storage-bucket/");
            storage.getReference();
            pathReference = storage.getReferenceFromUrl("gs://your-storage-bucket/airport.jpg");
            Log.v("firebase_storese_sample", " " + pathReference.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Started last in onCreate. Its onPostExecute calls setUpMainScreen, which finds
        // the views and attaches the adapters. Until then, fields such as Edit_search,
        // tv_slider_favrts_count and sliding_drawer_layout are still null.
        getImageData = new GetImageData();
        getImageData.execute();
    }

    @Override
    protected void onDestroy() {
        // The startup dialog closes with this window, not after it.
        getImageData.pd.dismiss();
        super.onDestroy();
    }

    /**
     * Reads the ads node (ApplicationConstants.KEY_ROOT_ADS) once. Group children named "Admob" or
     * "StartApp" carry ids, and a leaf child named "MediationType" carries the ad type. Each
     * accepted value is written both to ApplicationConstants and to preferences. The same check
     * applies throughout: a value counts only when it is non-null, non-blank and not the text
     * "null", and keys are compared ignoring case. The callback comes after onCreate has already
     * called startLoadingAds, so the stored copies are what later launches pick up.
     */
    private void getFirebasedata() {
        try {
            database = FirebaseDatabase.getInstance();
            rootRef = database.getReference();
            ads_root_reference = rootRef.child(ApplicationConstants.KEY_ROOT_ADS);
            // A single-value listener fires once with the current data (or onCancelled) and then
            // detaches, so later edits in the database are not seen until the next launch.
            ads_root_reference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Log.v("lsknclassdfsdd c", " entered");
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        Log.v("lsknsacsdclasd", "key " + postSnapshot.getKey());
                        Log.v("lsknsacsdclasd", "value " + postSnapshot.getValue());
                        // Children with children of their own are ad networks, and leaf children
                        // are plain settings. Only these two shapes are handled.
                        if (postSnapshot.hasChildren()) {
                            // For a group node, getValue() is a map whose toString() is not blank,
                            // so this check passes for any "Admob" group that has entries.
                            if (postSnapshot.getKey() != null && postSnapshot.getKey().equalsIgnoreCase("Admob") && postSnapshot.getValue() != null && postSnapshot.getValue().toString().trim().length() > 0 && !postSnapshot.getValue().toString().equalsIgnoreCase("null")) {
                                if (postSnapshot.hasChildren()) {
                                    // Each Admob entry is tested against "Intestrial", "Banner1"
                                    // and "AppId" in its own try, so a failing value for one key
                                    // does not stop the others from being read.
                                    for (DataSnapshot postSnapshot2 : postSnapshot.getChildren()) {
                                        Log.v("lsknsacsdclasd", "Admob key " + postSnapshot2.getKey());
                                        Log.v("lsknsacsdclasd", "Admob  value " + postSnapshot2.getValue());
                                        try {
                                            if (postSnapshot2.getKey() != null && postSnapshot2.getKey().equalsIgnoreCase("Intestrial") && postSnapshot2.getValue() != null && postSnapshot2.getValue().toString().trim().length() > 0 && !postSnapshot2.getValue().toString().equalsIgnoreCase("null")) {
                                                ApplicationConstants.AD_Intestirial = postSnapshot2.getValue().toString();
                                                SharedPreferenceStorage.setIntestrialAd(MainActivity.this, ApplicationConstants.AD_Intestirial);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (postSnapshot2.getKey() != null && postSnapshot2.getKey().equalsIgnoreCase("Banner1") && postSnapshot2.getValue() != null && postSnapshot2.getValue().toString().trim().length() > 0 && !postSnapshot2.getValue().toString().equalsIgnoreCase("null")) {
                                                ApplicationConstants.AD_Banner = postSnapshot2.getValue().toString();
                                                SharedPreferenceStorage.setBannerAd(MainActivity.this, ApplicationConstants.AD_Banner);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (postSnapshot2.getKey() != null && postSnapshot2.getKey().equalsIgnoreCase("AppId") && postSnapshot2.getValue() != null && postSnapshot2.getValue().toString().trim().length() > 0 && !postSnapshot2.getValue().toString().equalsIgnoreCase("null")) {
                                                ApplicationConstants.AD_Appid = postSnapshot2.getValue().toString();
                                                SharedPreferenceStorage.setAppId(MainActivity.this, ApplicationConstants.AD_Appid);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else if (postSnapshot.getKey() != null && postSnapshot.getKey().equalsIgnoreCase("StartApp") && postSnapshot.getValue() != null && postSnapshot.getValue().toString().trim().length() > 0 && !postSnapshot.getValue().toString().equalsIgnoreCase("null")) {
                                if (postSnapshot.hasChildren()) {
                                    for (DataSnapshot postSnapshot2 : postSnapshot.getChildren()) {
                                        Log.v("lsknsacsdclasd", "Startapp key " + postSnapshot2.getKey());
                                        Log.v("lsknsacsdclasd", "Startapp  value " + postSnapshot2.getValue());
                                        try {
                                            if (postSnapshot2.getKey() != null && postSnapshot2.getKey().equalsIgnoreCase("AppId") && postSnapshot2.getValue() != null && postSnapshot2.getValue().toString().trim().length() > 0 && !postSnapshot2.getValue().toString().equalsIgnoreCase("null")) {
                                                ApplicationConstants.AD_start_app_Appid = postSnapshot2.getValue().toString();
                                                SharedPreferenceStorage.setStartAppId(MainActivity.this, ApplicationConstants.AD_start_app_Appid);

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                        } else {
                            // A leaf "MediationType" sets the ad type. startLoadingAds restores it
                            // from preferences on the next start.
                            if (postSnapshot.getKey() != null && postSnapshot.getKey().equalsIgnoreCase("MediationType") && postSnapshot.getValue() != null && postSnapshot.getValue().toString().trim().length() > 0 && !postSnapshot.getValue().toString().equalsIgnoreCase("null")) {
                                Log.v("lsknsacsdclasd", "Mediation key " + postSnapshot.getKey());
                                Log.v("lsknsacsdclasd", "Mediation  value " + postSnapshot.getValue());
                                ApplicationConstants.AD_TYPE = postSnapshot.getValue().toString();
                                SharedPreferenceStorage.setAdsType(MainActivity.this, ApplicationConstants.AD_TYPE);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.v("lsknclassdfsdd", " entered Error");
                    Log.v("lsknclassdfsdd", " " + databaseError.getMessage());
                    Log.v("lsknclassdfsdd", " " + databaseError.getDetails());
                    Log.v("lsknclassdfsdd", " " + databaseError.getCode());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the ad type, banner id and interstitial id from preferences, using the same rule as
     * onCreate: a stored value wins only when it is non-blank, not "null" and differs from the
     * built-in constant. It then passes the ads container and startAppAd to AppUtils under the
     * main-screen key.
     */
    private void startLoadingAds() {
        rel_adview = (RelativeLayout) findViewById(R.id.adsLayout);
        try {
            String adtype = SharedPreferenceStorage.getAdsType(MainActivity.this);
            Log.v("lsknsacsdclasd ", "type preference " + adtype);
            if (adtype != null && adtype.trim().length() > 0 && !adtype.equalsIgnoreCase(ApplicationConstants.ADTYPE) && !adtype.equalsIgnoreCase("null")) {
                ApplicationConstants.AD_TYPE = adtype;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String admobid = SharedPreferenceStorage.getBannerAd(MainActivity.this);
            if (admobid != null && admobid.trim().length() > 0 && !admobid.equalsIgnoreCase(ApplicationConstants.BANNER) && !admobid.equalsIgnoreCase("null")) {
                ApplicationConstants.AD_Banner = admobid;
            }

            String admobid_intestrial = SharedPreferenceStorage.getIntestrialAd(MainActivity.this);
            if (admobid_intestrial != null && admobid_intestrial.trim().length() > 0 && !admobid_intestrial.equalsIgnoreCase(ApplicationConstants.INTESTRIAL) && !admobid_intestrial.equalsIgnoreCase("null")) {
                ApplicationConstants.AD_Intestirial = admobid_intestrial;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("lsknsacsdclasd ", "type final " + ApplicationConstants.AD_TYPE);
        // Called from onCreate before getFirebasedata's callback can arrive, so these ads use the
        // values stored by earlier launches.
        AppUtils.startLoadingAds(ApplicationConstants.MAIN_SCRREN, MainActivity.this, rel_adview, startAppAd);
    }

    /**
     * Looks up every home and drawer view, creates the adapters and the empty search lists, wires
     * the drawer rows to onClick, shows the stored user name and favourites count, and sets the
     * drawer fonts last. setUpMainScreen calls it first, because everything after relies on these
     * fields being set.
     */
    private void intializing() {
        baseApp = (BaseApplicationClass) getApplication();
        food_switch = (FloatingActionButton) findViewById(R.id.fab);
        recyclerview_adapter = new MainActivityAdapter(this);
        // The search box is cleared before the mode flips. By the time this button can be pressed,
        // the filtering TextWatcher from setUpMainScreen is registered, and an empty text makes it
        // put places_adapter back on the list. notifyDataSetChanged then makes getCount switch
        // between 10 food rows and 64 place rows.
        food_switch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Edit_search.setText("");
                BaseApplicationClass.hideSoftKeyboard(MainActivity.this);
                if (food_search) {
                    food_search = false;
                    food_switch.setImageResource(R.mipmap.foodicon);
                    places_adapter.notifyDataSetChanged();
                    // On tablets the brand strip is a separate RecyclerView, so it is hidden in
                    // place mode and shown again in food mode. On phones the strip lives inside
                    // the first food row instead.
                    if (is_tablet) {
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    food_search = true;
                    food_switch.setImageResource(R.mipmap.placeicon);
                    places_adapter.notifyDataSetChanged();
                    if (is_tablet) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        RootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
        rl = (RelativeLayout) findViewById(R.id.relative);
        ListView_places = (ListView) findViewById(R.id.listView_places);
        gridView_Places = (GridView) findViewById(R.id.gridView_places);

        recyclerView = findViewById(R.id.recyclerView_new);
        // The strip's own size does not depend on its items, so RecyclerView can skip re-measuring
        // itself when the items change.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);

        recyclerView.setNestedScrollingEnabled(false);
        //////////////////////// Linearlayout_topsearch/////
        Linearlayout_Topsearch = (LinearLayout) findViewById(R.id.linearlayout_topsearch);
        Search_Image = (ImageView) findViewById(R.id.search);
        Edit_search = (EditText) findViewById(R.id.edit_search);
        Edit_search.setTypeface(Font_Thin);

        Grid = (ImageView) findViewById(R.id.grid);
        places_adapter = new PlacesAdapter();
        searchicon = (ImageView) findViewById(R.id.search);
        // These lists start empty. setUpMainScreen adds the stored search history to
        // search_favrates, and the search TextWatcher refills the others on each change.
        search_Places = new ArrayList<>();
        search_images = new ArrayList<>();
        search_Places_type = new ArrayList<>();
        search_favrates = new ArrayList<>();
        search_favrates_search = new ArrayList<>();
        search_Places_type_name = new ArrayList<>();
        favrts_lv = (ListView) findViewById(R.id.listView_popup_tasks);
        dialog = new Dialogs();
        searadapter2 = new SearchAdaptetr2();

        editsearchtext = Edit_search.getText().toString();
        editsearchtextlength = editsearchtext.length();

        Edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ///////////////////// drawer_layout_slide
        sliding_drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout_slide);
        sliding_drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        rl_drawer_main_layout = (RelativeLayout) findViewById(R.id.slider_root_layout);
        linear_rate_us = (LinearLayout) findViewById(R.id.linear_rate);
        linear_fb = (LinearLayout) findViewById(R.id.linear_fb);
        linear_favrates_screen = (LinearLayout) findViewById(R.id.linear_favrates);
        linear_support = (LinearLayout) findViewById(R.id.linear_support);
        linear_refer = (LinearLayout) findViewById(R.id.linear_refer);
        linear_profile = (LinearLayout) findViewById(R.id.linear_editprofile);
        linear_more = (LinearLayout) findViewById(R.id.linear_more);
        tv_slider_rate_us = (TextView) findViewById(R.id.tv_rate);
        tv_favrates_screen = (TextView) findViewById(R.id.tv_favrates_screen);
        tv_support = (TextView) findViewById(R.id.tv_support);
        tv_refer = (TextView) findViewById(R.id.tv_refer);
        tv_user_profile = (TextView) findViewById(R.id.tv_editprofile);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_fb = (TextView) findViewById(R.id.tv_fb);
        tv_slider_favrts_count = (TextView) findViewById(R.id.tv_favrates_count);
        tv_user_locality = (TextView) findViewById(R.id.tv_user_locality);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_name.setText(SharedPreferenceStorage.getUsername(MainActivity.this));
        //////////////// onclick listener
        linear_rate_us.setOnClickListener(this);
        linear_favrates_screen.setOnClickListener(this);
        linear_support.setOnClickListener(this);
        linear_fb.setOnClickListener(this);
        linear_refer.setOnClickListener(this);
        linear_profile.setOnClickListener(this);
        linear_more.setOnClickListener(this);
        ////////////////// onclick listener ends
        rl_drawer_main_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        circularImageView = new CircularImageView(MainActivity.this);
        im_user_pic = (CircularImageView) findViewById(R.id.im_user_pic);
        im_user_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Tapping this image hides the keyboard and opens the left drawer, or closes it when it is
        // already open.
        Search_Image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplicationClass.hideSoftKeyboard(MainActivity.this);
                if (sliding_drawer_layout.isDrawerOpen(Gravity.LEFT)) {
                    sliding_drawer_layout.closeDrawer(Gravity.LEFT);
                } else {
                    sliding_drawer_layout.openDrawer(Gravity.LEFT);
                }
            }
        });
        // Shows how many favourites are stored, or 0 when the list is empty. onResume repeats this
        // so the count stays current after the favourites screen.
        if (SharedPreferenceStorage.getallFavratesList(MainActivity.this).size() > 0) {
            ArrayList<FavratesUtils> tmp = SharedPreferenceStorage.getallFavratesList(MainActivity.this);
            String size = String.valueOf(tmp.size());
            tv_slider_favrts_count.setText(size);
        } else {
            tv_slider_favrts_count.setText(String.valueOf(0));
        }
        intializingTypeface();
    }

    /**
     * Loads the fonts held by SharedPreferenceStorage and applies them to the drawer labels. It
     * must run after those views are found. Font_Regular and Font_Bold are also read later by
     * every adapter row.
     */
    private void intializingTypeface() {
        Font_Regular = SharedPreferenceStorage.GetRegularFont(this);
        Font_Bold = SharedPreferenceStorage.GetBoldFont(this);
        Font_Light = SharedPreferenceStorage.GetLightFont(this);
        tv_slider_rate_us.setTypeface(Font_Light);
        tv_favrates_screen.setTypeface(Font_Light);
        tv_support.setTypeface(Font_Light);
        tv_refer.setTypeface(Font_Light);
        tv_fb.setTypeface(Font_Light);
        tv_user_name.setTypeface(Font_Regular);
        tv_user_locality.setTypeface(Font_Light);
        tv_user_profile.setTypeface(Font_Light);
        tv_more.setTypeface(Font_Light);
        tv_slider_favrts_count.setTypeface(Font_Regular);
    }

    /**
     * Runs from GetImageData.onPostExecute, after the image references exist. The order of steps
     * is: views, the location permission request, an analytics event, network and GPS checks,
     * adapters and layout mode, search history, the drawer header, locality lookup, then the
     * click, text and key listeners. The location dialogs chosen here are shown after the progress
     * dialog has been dismissed.
     */
    private void setUpMainScreen() {
        intializing();
        permisssions();
        // The shared analytics instance is created on first use when it is still null. The same
        // create-if-null step appears before every logEvent in this class.
        if (BaseApplicationClass.firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_main_screen, bundle);
        } else {
            BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext());
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_main_screen, bundle);
        }
        // The network state is read once here. The click and key handlers call getNetworkInfo
        // again each time instead of trusting this value.
        gps = new GPSTracker(this);
        network = getNetworkInfo(this);
        // The same PlacesAdapter serves both the phone ListView and the tablet GridView. Only one
        // of the two is made visible below.
        ListView_places.setAdapter(places_adapter);
        gridView_Places.setAdapter(places_adapter);
        recyclerView.setAdapter(recyclerview_adapter);
        // Tablets show the category grid plus the horizontal brand strip. Phones show the single
        // list, where the brand strip sits inside the first row instead. places_row_layout
        // selects the row layout that PlacesAdapter inflates.
        if (AppUtils.isTablet(this)) {
            places_row_layout = 1;
            is_tablet = true;
            gridView_Places.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            ListView_places.setVisibility(View.GONE);
        } else {
            places_row_layout = 0;
            is_tablet = false;
            gridView_Places.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            ListView_places.setVisibility(View.VISIBLE);
        }
        // The stored search history is appended to search_favrates, which the TextWatcher filters
        // and manual_search extends and saves.
        if (SharedPreferenceStorage.getFavretsList(MainActivity.this) != null) {
            search_favrates.addAll(SharedPreferenceStorage.getFavretsList(MainActivity.this));
        }
        // The locality label starts with the address saved on an earlier run. A successful
        // geocoder lookup below replaces it.
        tv_user_locality.setText(SharedPreferenceStorage.getUseraddress(MainActivity.this));//addresss
        String profile = SharedPreferenceStorage.getUserpic(MainActivity.this);
        // A stored profile picture URI is loaded into the drawer avatar, scaled to a 65 dp square
        // and center-cropped.
        if (profile != null && profile.length() > 0 && !profile.equalsIgnoreCase(null) && !profile.equalsIgnoreCase("")) {
            Uri uri = Uri.parse(profile);
            Glide.with(MainActivity.this).load(uri).override(dpToPx(65), dpToPx(65)).centerCrop().into(im_user_pic);
        }
        // There are three outcomes. With no network, a dialog offers the network settings. With a
        // usable GPS and a latitude other than 0, the city is looked up. Otherwise a dialog asks
        // for a better location mode.
        if (!network) {
            dialog.createDAlertDialogsettings(MainActivity.this, "Please check internet connection,Do u want to go to settings?", "network");
        } else if (gps.canGetLocation()) {
            gps = new GPSTracker(MainActivity.this);
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Log.v("latitude", String.valueOf(latitude));
            // A new GPSTracker is read just above. A latitude of exactly 0 is treated as "no fix
            // yet", and the settings dialog is shown instead of a lookup.
            if (latitude == 0) {
                Log.v("okkk", "dfsd");
                dialog.createDAlertDialogsettings(this, "Problem with your location settings.Set location mode to high Accuracy or cellular networks", "locationmode_home");
            } else {

                geocoder = new Geocoder(MainActivity.this, Locale.getDefault());
                try {
                    // Asks for at most one address. With no address, one with no locality, or
                    // on IOException, the locality label keeps the address set just above from
                    // preferences.
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                        String city = addresses.get(0).getLocality();
                        String country = addresses.get(0).getCountryName();
                        // The label is the city and country joined by " , ", for example "Paris ,
                        // France". It is saved for the next start and shown in the drawer.
                        locality = city + " , " + country;
                        if (locality.length() > 0 && !locality.equalsIgnoreCase(null) && !locality.equalsIgnoreCase("")) {
                            SharedPreferenceStorage.setUseraddress(MainActivity.this, locality);//addresss
                        }
                        tv_user_locality.setText(locality);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            dialog.createDAlertDialogsettings(this, "Problem with your location settings.Set location mode to high Accuracy or cellular networks", "locationmode_home");
        }
        // The mic image (Grid) and the search row (rl) are routed to this activity's onClick,
        // which starts speech input or shows the keyboard.
        Grid.setOnClickListener(this);
        rl.setOnClickListener(this);

        // On each text change the four parallel search lists are rebuilt by a case-insensitive
        // prefix match against the current mode's labels, and the list adapter is swapped to
        // match.
        Edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Labels shorter than the typed text are skipped. An empty text matches every
                // label, but the adapter swap below puts the plain category adapter back in that
                // case.
                int length = Edit_search.getText().toString().length();
                search_Places.clear();
                search_images.clear();
                search_Places_type.clear();
                search_Places_type_name.clear();
                search_favrates_search.clear();
                favrts_lv.setVisibility(View.GONE);
                // Example in food mode: typing "ba" matches BAKERY (index 2) and BARS-PUBS (index
                // 3), so search_Places becomes [BAKERY, BARS-PUBS], search_Places_type becomes
                // [bakery, bar], and search_images gets food images 2 and 3.
                if (food_search) {
                    for (int i = 0; i < Food_Type_Name.length; i++) {
                        String item1 = Food_Type_Name[i];
                        String item_name = length <= item1.length() ? item1 != null && item1.toLowerCase().startsWith(s.toString().toLowerCase()) ? item1 : "" : "";
                        if (item_name != null && !item_name.equalsIgnoreCase("")) {
                            // Any category match empties the history suggestions, so suggestions
                            // appear only when no category matches.
                            search_favrates_search.clear();
                            search_images.add(array_images_food_web.get(i));
                            search_Places.add(Food_Type_Name[i]);
                            search_Places_type.add(Food_Type[i]);
                            search_Places_type_name.add(Food_Type_Name[i]);
                        }
                    }
                } else {
                    for (int j = 0; j < Place_Type_Name.length; j++) {
                        String item2 = Place_Type_Name[j];
                        String item_name2 = length <= item2.length() ? item2 != null && item2.toLowerCase().startsWith(s.toString().toLowerCase()) ? item2 : "" : "";
                        if (item_name2 != null && !item_name2.equalsIgnoreCase("")) {
                            search_favrates_search.clear();
                            search_images.add(images_web[j]);
                            search_Places.add(Place_Type_Name[j]);
                            search_Places_type.add(Place_Type[j]);
                            search_Places_type_name.add(Place_Type_Name[j]);
                        }
                    }
                }
                // History is consulted only when no category matched. It is filtered by prefix,
                // ignoring case and with no length limit. For example, a saved "pizza place" with
                // typed "piz" in food mode shows that one suggestion in favrts_lv, because no food
                // label starts with "piz".
                if (search_Places == null || search_Places.size() == 0) {
                    search_favrates_search.clear();
                    for (int k = 0; k < search_favrates.size(); k++) {
                        String item_name3 = search_favrates.get(k);
                        String item = item_name3 != null && item_name3.toLowerCase().startsWith(s.toString().toLowerCase()) ? item_name3 : "";
                        if (item != null && !item.equalsIgnoreCase("")) {
                            search_favrates_search.add(search_favrates.get(k));
                        }
                    }
                    if (search_favrates_search.size() > 0) {
                        favrts_lv.setVisibility(View.VISIBLE);
                        favrts_lv.setAdapter(searadapter2);
                    } else {
                        favrts_lv.setVisibility(View.GONE);
                    }
                }

                // On each change with text present, a new searchAdapter is attached over the
                // shared lists. search_row_layout is set first, because that adapter reads it when
                // it inflates rows.
                if (AppUtils.isTablet(MainActivity.this)) {
                    if (s.length() > 0) {
                        search_row_layout = 1;
                        gridView_Places.setAdapter(new searchAdapter());
                    } else {
                        gridView_Places.setAdapter(places_adapter);
                    }
                    gridView_Places.setVisibility(View.VISIBLE);
                    ListView_places.setVisibility(View.GONE);
                } else {
                    if (s.length() > 0) {
                        search_row_layout = 0;
                        ListView_places.setAdapter(new searchAdapter());
                    } else {
                        ListView_places.setAdapter(places_adapter);
                    }
                    gridView_Places.setVisibility(View.GONE);
                    ListView_places.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //////////////////////////// Edittext add key listener
        Edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                //If the keyevent is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    network = getNetworkInfo(MainActivity.this);
                    if (!network) {
                        dialog.createDAlertDialogsettings(MainActivity.this, "Please check internet connection,Do u want to go to settings?", "network");
                    } else {
                        gps = new GPSTracker(MainActivity.this);
                        latitude = gps.getLatitude();
                        // The query is logged and searched only with a non-zero latitude from a
                        // fresh GPSTracker. With a zero latitude the key press does nothing.
                        if (latitude != 0) {
                            String edittext_value = Edit_search.getText().toString().trim();
                            if (BaseApplicationClass.firebaseAnalytics != null) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putString(FirebaseAnalytics.Param.SEARCH_TERM, edittext_value);
                                BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_search_click, bundle1);
                            } else {
                                BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext());
                                Bundle bundle1 = new Bundle();
                                bundle1.putString(FirebaseAnalytics.Param.SEARCH_TERM, edittext_value);
                                BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_search_click, bundle1);
                            }
                            manual_search(edittext_value, "text");
                        }

                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Coarse location is requested with code 300, only on API 23 and up and only when it is not
     * granted yet. Lower API levels grant it at install time. The answer arrives in
     * onRequestPermissionsResult.
     */
    public void permisssions() {
        boolean result1 = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!result1) {
            /////////////////////////////// location permission /////////////////
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 300);
            }
        }
    }

    /**
     * Storage write permission is requested with code 301 under the same conditions as the
     * location request. A denial only shows a toast.
     */
    public void permisssions2() {
        boolean result12 = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!result12) {
            /////////////////////////////// storage permission /////////////////
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 301);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Codes 300 and 301 match the two request helpers above. Any other code is passed to the
        // superclass, which can forward it to fragments.
        switch (requestCode) {
            case 300:
                // A denied location request shows a toast and is asked again straight away, while
                // the system would still show its prompt: after "don't ask again" it would answer
                // at once. A cancelled request has no results. Storage denial (301) only shows a
                // toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        permisssions();
                    }
                    Toast.makeText(MainActivity.this, " location access is mandatory ", Toast.LENGTH_SHORT).show();

                }
                break;
            case 301:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainActivity.this, " Storage access is mandatory",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds a link for the Facebook app when it is installed. A versionCode of 3002850 or more
     * gets the facewebmodal form wrapping FACEBOOK_URL, and older builds get the page-id form.
     * When the package is missing, NameNotFoundException makes it return the plain web URL for the
     * browser.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    /**
     * One handler for every view registered with "this": the search row, the mic image and the
     * drawer rows. Drawer cases mostly close the drawer before leaving the screen.
     */
    @Override
    public void onClick(View v) {
        Edit_search.getText().toString();
        switch (v.getId()) {
            // Tapping the search row gives the box focus and asks for the keyboard.
            case R.id.relative:
                showSoftKeyboard(Edit_search);
                break;
            case R.id.grid:
                promptSpeechInput();
                break;
            case R.id.linear_more:
                sliding_drawer_layout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pub:Example Publisher"));
                startActivity(intent);
                break;
            case R.id.linear_rate:
                sliding_drawer_layout.closeDrawer(Gravity.LEFT);
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.selvivio.nearmeplaces&hl=en"));
                startActivity(intent2);
                break;
            // This case does not close the drawer. onResume closes it when the user comes back.
            case R.id.linear_fb:
                Intent intent3 = new Intent(Intent.ACTION_VIEW);
                intent3.setData(Uri.parse(getFacebookPageURL(this)));
                startActivity(intent3);
                break;
            case R.id.linear_refer:
                sliding_drawer_layout.closeDrawer(Gravity.LEFT);
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, "Near Me Places is a greate app to find anyplace or your favourit food : https://play.google.com/store/apps/details?id=com.selvivio.nearmeplaces&hl=en");
                i.setType("text/plain");
                startActivity(i);
                break;
            case R.id.linear_support:
                sliding_drawer_layout.closeDrawer(Gravity.LEFT);
                SendEmail();
                break;
            // Profile editing opens only with a non-zero latitude from a fresh GPS reading. It is
            // started for a result so that onActivityResult can refresh the drawer header
            // afterwards.
            case R.id.linear_editprofile:
                sliding_drawer_layout.closeDrawer(Gravity.LEFT);
                gps = new GPSTracker(MainActivity.this);
                latitude = gps.getLatitude();
                if (latitude == 0) {
                    dialog.createDAlertDialogsettings(this, "Problem with your location settings.Set location mode to high Accuracy or cellular networks", "locationmode_home");
                } else {
                    Intent edit_profile = new Intent(MainActivity.this, EditProfile.class);
                    startActivityForResult(edit_profile, EDIT_PROFILE_CODE);
                }
                break;
            // The favourites screen opens only when the stored list has entries. Otherwise a toast
            // explains that there are none.
            case R.id.linear_favrates:
                if (SharedPreferenceStorage.getallFavratesList(MainActivity.this).size() > 0) {
                    sliding_drawer_layout.closeDrawer(Gravity.LEFT);
                    Intent intent1 = new Intent(MainActivity.this, FavratesClass.class);
                    startActivity(intent1);
                } else {
                    Toast.makeText(MainActivity.this, "You have not added any favrates yet", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /////////////////////////////////// Promt speach system ///////////
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns true only when Wi-Fi is available or mobile data is connected, and the active
     * network also exists, is available and is connected. Any exception thrown on the way, such as
     * a null NetworkInfo for a missing radio, ends in false. The managers found are kept in the
     * public fields.
     */
    public Boolean getNetworkInfo(Context contex) {
        try {
            conmanger = (ConnectivityManager) contex.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifi = conmanger.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            gprs = conmanger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            //// if connection is selected
            if (wifi.isAvailable() || gprs.isConnected()) {
                NetworkInfo activeNetwork = conmanger.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Rows of the home screen for both the phone list and the tablet grid. getCount follows
     * food_search (10 or 64 rows), and getItem and getItemId just return the position.
     */
    private class PlacesAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        @Override
        public int getCount() {
            if (food_search) {
                return Food_Type_Name.length;
            } else {
                return Place_Type_Name.length;
            }
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewGroup) {
            final ViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // When places_row_layout is 0, the phone row layout list is inflated. Otherwise
                // list2 is used.
                if (places_row_layout == 0)
                    view = inflater.inflate(R.layout.list, null);
                else
                    view = inflater.inflate(R.layout.list2, null);
                holder = new ViewHolder();
                holder.listTextView = (TextView) view.findViewById(R.id.list_textView);
                holder.listImageview = (ImageView) view.findViewById(R.id.list_imageView);
                holder.list_im_loading = (ImageView) view.findViewById(R.id.im_laoding);
                holder.lisrFrame = (FrameLayout) view.findViewById(R.id.listrootlayout);
                holder.horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalscroll_offers);
                holder.ll_hsvw = (LinearLayout) view.findViewById(R.id.mygallery_offers);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Tablets show labels in the bold font and phones in the regular font. Both fonts are
            // read from the fields set by intializingTypeface.
            if (is_tablet)
                holder.listTextView.setTypeface(Font_Bold);
            else
                holder.listTextView.setTypeface(Font_Regular);

            if (food_search) {
                {
                    holder.listTextView.setText(Food_Type_Name[position]);
                    // On phones the first food row carries the brand strip. It is emptied and
                    // rebuilt on every bind, one item for each brand image (14), and the label is
                    // raised 75 dp so it sits above the strip.
                    if (position == 0 && places_row_layout == 0) {
                        holder.ll_hsvw.removeAllViews();
                        holder.horizontalScrollView.setVisibility(View.VISIBLE);
                        ///////// place name to down
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(dpToPx(15), 0, 0, dpToPx(75)); //substitute parameters for left, top, right, bottom
                        params.gravity = Gravity.BOTTOM;
                        holder.listTextView.setLayoutParams(params);
                        // The loop runs over the image list, and each index also reads
                        // sub_food_names. Both hold 14 entries in the same order.
                        for (int i = 0; i < array_sub_food_images_web.size(); i++) {
                            final LinearLayout layout_item = (LinearLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.horizontal_scrollview_item, null, false);
                            final CircularImageView image_item = (CircularImageView) layout_item.findViewById(R.id.im_hsvw);
                            Glide.with(MainActivity.this).using(new FirebaseImageLoader())
                                    .load(array_sub_food_images_web.get(i))
                                    .placeholder(R.drawable.italian)
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(image_item);
                            // The key stored as the tag is used to find the matching title. For
                            // example, a tag equal to sub_food_names[3] gives editname
                            // sub_food_names_title[3]. If no key matched, editname would stay
                            // "Food".
                            layout_item.setTag(sub_food_names[i]);
                            layout_item.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (BaseApplicationClass.firebaseAnalytics != null) {
                                        Bundle bundle = new Bundle();
                                        BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_fast_food_click, bundle);
                                    } else {
                                        BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext());
                                        Bundle bundle = new Bundle();
                                        BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_fast_food_click, bundle);
                                    }
                                    Intent intent = new Intent(MainActivity.this, ListOfPlacesFood.class);
                                    intent.putExtra("editname", "Food");
                                    for (int k = 0; k < sub_food_names.length; k++) {
                                        String sub_food = sub_food_names[k];
                                        if (sub_food.equalsIgnoreCase(layout_item.getTag().toString())) {
                                            intent.putExtra("editname", sub_food_names_title[k]);
                                            break;
                                        }
                                    }
                                    // A brand tap sends Result "food", the brand key as
                                    // Result_edit_text, and edit "false". This differs from a
                                    // category tap, which sends Result "restaurant" and a
                                    // position.
                                    intent.putExtra("Result", "food");
                                    intent.putExtra("Result_edit_text", layout_item.getTag().toString());
                                    intent.putExtra("edit", "false");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.open_next, R.anim.close_main);
                                }
                            });
                            holder.ll_hsvw.addView(layout_item);
                        }
                    } else {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.BOTTOM;
                        params.setMargins(dpToPx(15), 0, 0, dpToPx(15)); //substitute parameters for left, top, right, bottom
                        holder.listTextView.setLayoutParams(params);

                        // The strip is only touched when places_row_layout is 0, the case that
                        // inflates the layout it lives in.
                        if (places_row_layout == 0) {
                            holder.horizontalScrollView.setVisibility(View.GONE);
                        }
                    }

                    // The food image for this position is loaded from Firebase Storage through
                    // Glide. The placeholder shows until it arrives, and both source and resized
                    // data are kept in the disk cache.
                    Glide.with(MainActivity.this).using(new FirebaseImageLoader())
                            .load(array_images_food_web.get(position))
                            .placeholder(R.drawable.italian)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.listImageview);
                }
            } else {
                holder.listTextView.setText(Place_Type_Name[position]);
                // A recycled first food row still carries the strip and the raised title.
                if (places_row_layout == 0) {
                    holder.horizontalScrollView.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;
                    params.setMargins(dpToPx(15), 0, 0, dpToPx(15));
                    holder.listTextView.setLayoutParams(params);
                }
                Glide.with(MainActivity.this).using(new FirebaseImageLoader())
                        .load(images_web[position])
                        .placeholder(R.drawable.directionsbg)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.listImageview);
            }
            // A new listener is set on every bind so that it captures the current position, since
            // recycled views would otherwise act for an old row. Before leaving, it checks the
            // network, then a fresh GPS reading, and shows the matching settings dialog when
            // either fails.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    network = getNetworkInfo(MainActivity.this);
                    hideSoftKeyboard(MainActivity.this);
                    if (!network) {
                        dialog.createDAlertDialogsettings(MainActivity.this, "Please check internet connection,Do u want to go to settings?", "network");
                    } else {
                        gps = new GPSTracker(MainActivity.this);
                        latitude = gps.getLatitude();
                        if (latitude == 0) {
                            dialog.createDAlertDialogsettings(MainActivity.this, "Problem with your location settings.Set location mode to high Accuracy or cellular networks", "locationmode_home");
                        } else {
                            // Food rows start ListOfPlacesFood with Result "restaurant" and the
                            // label. Place rows start ListOfPlaces with the type key, for example
                            // position 4 giving Result "atm" and editname "ATM". Both send the
                            // position and edit "false".
                            if (food_search) {
                                if (BaseApplicationClass.firebaseAnalytics != null) {
                                    Bundle bundle = new Bundle();
                                    BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_food_click, bundle);
                                } else {
                                    BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext());
                                    Bundle bundle = new Bundle();
                                    BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_food_click, bundle);
                                }
                                Intent intent = new Intent(MainActivity.this, ListOfPlacesFood.class);
                                intent.putExtra("Result", "restaurant");
                                intent.putExtra("editname", Food_Type_Name[position]);
                                intent.putExtra("position", position);
                                intent.putExtra("edit", "false");
                                startActivity(intent);
                                overridePendingTransition(R.anim.open_next, R.anim.close_main);
                            } else {
                                if (BaseApplicationClass.firebaseAnalytics != null) {
                                    Bundle bundle = new Bundle();
                                    BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_all_features_click, bundle);
                                } else {
                                    BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext());
                                    Bundle bundle = new Bundle();
                                    BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_all_features_click, bundle);
                                }
                                Intent intent = new Intent(MainActivity.this, ListOfPlaces.class);
                                intent.putExtra("Result", Place_Type[position]);
                                intent.putExtra("editname", Place_Type_Name[position]);
                                intent.putExtra("position", position);
                                intent.putExtra("edit", "false");
                                startActivity(intent);
                                overridePendingTransition(R.anim.open_next, R.anim.close_main);
                            }
                        }
                    }
                }
            });
            return view;
        }

        public class ViewHolder {
            TextView listTextView;
            ImageView listImageview;
            ImageView list_im_loading;
            FrameLayout lisrFrame;
            HorizontalScrollView horizontalScrollView;
            LinearLayout ll_hsvw;
        }
    }


    /**
     * Builds a title-less, non-dimming dialog that lists the matching search history right under
     * the search box, at 90% of the visible width. It is shown only when search_favrates_search
     * has entries. Any exception is swallowed and no pop-up appears.
     */
    private void showPopup_favrts() {
        try {
            Rect rect = new Rect();
            customDialog = new Dialog(this);
            // setting custom layout
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setCancelable(true);
            // inflate view
            View layout = LayoutInflater.from(this).inflate(R.layout.pop_list_view, null);
            ListView listView_popup = (ListView) layout.findViewById(R.id.listView_popup_tasks);
            SearchAdaptetr2 popup_adapter = new SearchAdaptetr2();
            if (search_favrates_search.size() > 0) {
                listView_popup.setAdapter(popup_adapter);
            }

            // Position the pop-up just below the search box.
            Window window = customDialog.getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.LEFT | Gravity.TOP;
            int[] xy = {0, 0};
            Edit_search.getLocationOnScreen(xy);
            // The window is placed at the search box's screen position plus its height, for
            // example a box at y = 120 px with a height of 48 px gives y = 168 px.
            wlp.y = xy[1] + Edit_search.getHeight();
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
            customDialog.setContentView(layout);
            // finally show the pop_up
            customDialog.getWindow().setLayout((int) (rect.width() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            if (search_favrates_search.size() > 0) {
                customDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Static so that any activity can use it. It hides the keyboard using the window token of the
     * decor view, and also sets the window's soft input mode to always hidden, so the keyboard
     * stays closed when the window regains focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The keyboard is requested only if the view actually took focus. SHOW_IMPLICIT lets the
     * system decline the request.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    //// Send Email
    private void SendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        String androidVersion = Build.VERSION.RELEASE;
        String uriText =
                "mailto:" + Uri.encode("support@mail.example") +
                        "?subject=" + getResources().getString(R.string.email_subject) +
                        "&body=" + "\n\n\nApp name : " + getResources().getString(R.string.app_name) + "\nMobile model : " + BaseApplicationClass.getDeviceName() + "\nApp version : " + version + "\nAndroid version : " + androidVersion;
        Uri uri = Uri.parse(uriText);
        emailIntent.setData(uri);
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Converts with the screen's densityDpi over the 160 dpi baseline and drops the fraction. For
     * example, 65 dp at 480 dpi is 195 px, and 15 dp at 240 dpi is 22.5, returned as 22.
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().densityDpi;
        float dp2px = dp * (density / 160);
        return (int) dp2px;
    }

    /**
     * Returns the installed versionName, or null when there is no package manager or the package
     * lookup fails.
     */
    public static String CheckAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String version = null;
        if (packageManager != null) {
            try {
                version = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return version;
    }

    /**
     * Rows of the search history suggestions in favrts_lv, read live from search_favrates_search.
     * Tapping a suggestion copies it into the search box instead of starting a search.
     */
    class SearchAdaptetr2 extends BaseAdapter {
        private LayoutInflater inflater = null;

        @Override
        public int getCount() {
            return search_favrates_search.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each row reuses its ViewHolder and only sets the font and text. The suggestion list has
         * just one TextView per row.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.favrets_search_item, null);
                holder = new ViewHolder();
                holder.listTextView = (TextView) view.findViewById(R.id.sugestion);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (is_tablet)
                holder.listTextView.setTypeface(Font_Bold);
            else
                holder.listTextView.setTypeface(Font_Regular);

            holder.listTextView.setText(search_favrates_search.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplicationClass.firebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_favrates_search, bundle);
                    } else {
                        BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext());
                        Bundle bundle = new Bundle();
                        BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_favrates_search, bundle);
                    }
                    // The position is read at tap time from search_favrates_search, so the list
                    // must not have changed between drawing and tapping.
                    String place_name = search_favrates_search.get(position);
                    {
                        Edit_search.setText(place_name.trim());
                        Edit_search.setSelection(place_name.trim().length());
                        // setText has just run the TextWatcher synchronously, which can show the
                        // suggestion list again. Hiding it and detaching the adapter after that
                        // call keeps the list closed.
                        favrts_lv.setVisibility(View.GONE);
                        favrts_lv.setAdapter(null);
                    }
                }
            });
            return view;
        }

        class ViewHolder {
            TextView listTextView;
        }
    }

    /**
     * Rows for the current search matches, rebuilt as a new instance on each keystroke. It reads
     * the four parallel lists filled by the TextWatcher, so its rows and the lists always refer to
     * the same matches.
     */
    class searchAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        @Override
        public int getCount() {
            return search_Places.size();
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The row layout is chosen from search_row_layout, which the TextWatcher sets (0
                // on phones, 1 on tablets) before attaching this adapter.
                if (search_row_layout == 0)
                    view = inflater.inflate(R.layout.list, null);
                else
                    view = inflater.inflate(R.layout.list2, null);
                holder = new ViewHolder();
                holder.listTextView = (TextView) view.findViewById(R.id.list_textView);
                holder.listImageview = (ImageView) view.findViewById(R.id.list_imageView);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            //Check if tablet for textview
            if (is_tablet)
                holder.listTextView.setTypeface(Font_Bold);
            else
                holder.listTextView.setTypeface(Font_Regular);
            holder.listTextView.setText(search_Places.get(position));
            // Both modes load the matched image by position. Only the placeholder differs, giving
            // food rows a food picture while images load.
            if (food_search) {
                Glide.with(MainActivity.this).using(new FirebaseImageLoader())
                        .load(search_images.get(position))
                        .placeholder(R.drawable.italian)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.listImageview);
            } else {
                Glide.with(MainActivity.this).using(new FirebaseImageLoader())
                        .load(search_images.get(position))
                        .placeholder(R.drawable.directionsbg)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.listImageview);
            }
            // Matches the full list's click handling: it hides the keyboard, checks the network
            // and a fresh GPS reading, and shows a settings dialog on failure.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyboard(MainActivity.this);
                    network = getNetworkInfo(MainActivity.this);
                    if (!network) {
                        dialog.createDAlertDialogsettings(MainActivity.this, "Please check internet connection,Do u want to go to settings?", "network");
                    } else {
                        gps = new GPSTracker(MainActivity.this);
                        latitude = gps.getLatitude();
                        if (latitude == 0) {
                            dialog.createDAlertDialogsettings(MainActivity.this, "Problem with your location settings.Set location mode to high Accuracy or cellular networks", "locationmode_home");
                        } else {
                            if (food_search) {
                                if (BaseApplicationClass.firebaseAnalytics != null) {
                                    Bundle bundle = new Bundle();
                                    BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_food_click, bundle);
                                } else {
                                    BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext());
                                    Bundle bundle = new Bundle();
                                    BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_food_click, bundle);
                                }
                                // Both lists are disabled before the result screen starts, so
                                // further taps do nothing until onActivityResult enables them
                                // again.
                                ListView_places.setEnabled(false);
                                gridView_Places.setEnabled(false);
                                // As from the full list: the food screen, and the category's own index.
                                Intent intent = new Intent(MainActivity.this, ListOfPlacesFood.class);
                                intent.putExtra("Result", "restaurant");
                                intent.putExtra("editname", search_Places_type_name.get(position));
                                // Example: typing "CA" in food mode leaves one match, CAFES, at
                                // list index 0. indexOf then finds it at index 1 of
                                // Food_Type_Name, and that index is what gets sent.
                                intent.putExtra("position", Arrays.asList(Food_Type_Name).indexOf(search_Places_type_name.get(position)));
                                intent.putExtra("edit", "false");
                                Log.v("Result", search_Places_type.get(position));
                                Log.v("Result2", search_Places_type_name.get(position));
                                startActivityForResult(intent, SEARCH_RESULT_CODE);
                                overridePendingTransition(R.anim.open_next, R.anim.close_main);
                            } else {
                                if (BaseApplicationClass.firebaseAnalytics != null) {
                                    Bundle bundle = new Bundle();
                                    BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_all_features_click, bundle);
                                } else {
                                    BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext());
                                    Bundle bundle = new Bundle();
                                    BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_all_features_click, bundle);
                                }
                                ListView_places.setEnabled(false);
                                gridView_Places.setEnabled(false);
                                Intent intent = new Intent(MainActivity.this, ListOfPlaces.class);
                                // Unlike the food branch, which always sends "restaurant", place
                                // results send the matched type key, such as "cafe" for CAFE.
                                intent.putExtra("Result", search_Places_type.get(position));
                                intent.putExtra("editname", search_Places_type_name.get(position));
                                intent.putExtra("position", Arrays.asList(Place_Type_Name).indexOf(search_Places_type_name.get(position)));
                                intent.putExtra("edit", "false");
                                Log.v("Result", search_Places_type.get(position));
                                Log.v("Result2", search_Places_type_name.get(position));
                                startActivityForResult(intent, SEARCH_RESULT_CODE);
                                overridePendingTransition(R.anim.open_next, R.anim.close_main);
                            }
                        }
                    }
                }
            });
            return view;
        }

        class ViewHolder {
            TextView listTextView;
            ImageView listImageview;
        }
    }

    /**
     * Runs on every return to this screen, and also once before GetImageData has set the screen
     * up. That is why the drawer and count views are checked for null here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sliding_drawer_layout != null)
            sliding_drawer_layout.closeDrawer(Gravity.LEFT);
        // The first-visit name prompt opens at most once per instance. It keeps appearing on later
        // launches until a name is saved.
        if (SharedPreferenceStorage.getIsHomeVisitFirstTime(MainActivity.this) && !showing_name_dialog) {
            showing_name_dialog = true;
            popup_add_name();
        }
        // Refreshes the drawer's favourites count, since the favourites screen can change the
        // stored list while this screen is paused.
        if (SharedPreferenceStorage.getallFavratesList(MainActivity.this).size() > 0) {
            ArrayList<FavratesUtils> tmp = SharedPreferenceStorage.getallFavratesList(MainActivity.this);
            String size = String.valueOf(tmp.size());
            if (tv_slider_favrts_count != null)
                tv_slider_favrts_count.setText(size);
        } else {
            if (tv_slider_favrts_count != null)
                tv_slider_favrts_count.setText(String.valueOf(0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returned result. It enables the lists again, drops focus from the search
        // box and keeps the keyboard hidden. After a recreation the result can come before
        // GetImageData's setup has found the views, which then start enabled and unfocused.
        if (ListView_places != null) {
            ListView_places.setEnabled(true);
            gridView_Places.setEnabled(true);
            Edit_search.clearFocus();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        network = getNetworkInfo(this);
        if (requestCode == 7) {
            // Before GetImageData's setup there is no dialog yet: setup shows this one itself.
            if (!network && dialog != null) {
                dialog.createDAlertDialogsettings(MainActivity.this, "Please check internet connection,Do u want to go to settings?", "network");
            }
        }
        // Refreshes the drawer header from preferences after profile editing. Before setup there
        // is no header yet: setup reads the same preferences.
        if (requestCode == EDIT_PROFILE_CODE && tv_user_name != null) {
            tv_user_name.setText(SharedPreferenceStorage.getUsername(MainActivity.this));
            tv_user_locality.setText(SharedPreferenceStorage.getUseraddress(MainActivity.this));//addresss
            String profile = SharedPreferenceStorage.getUserpic(MainActivity.this);
            if (profile != null && profile.length() > 0 && !profile.equalsIgnoreCase(null) && !profile.equalsIgnoreCase("")) {
                Uri uri = Uri.parse(profile);
                Glide.with(MainActivity.this).load(uri).override(dpToPx(65), dpToPx(65)).centerCrop().into(im_user_pic);
            }
        }
        // Only the first recognised candidate is used. Passing source "mic" keeps manual_search
        // from showing its empty-text dialog for a blank result.
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == RESULT_OK && null != data) {
            ArrayList<String> result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Log.v("speech text", result.get(0));
            manual_search(result.get(0), "mic");
        }
    }

    /**
     * Runs a typed or spoken free-text search: it hides the keyboard, saves a non-blank query to
     * the history, and starts the list screen for the current mode with edit "true". A blank query
     * from typing shows a prompt, and a blank spoken query is ignored.
     */
    private void manual_search(String string, String src) {
        hideSoftKeyboard(MainActivity.this);
        if (string.trim().length() > 0) {
            // A speech result that returns before GetImageData's setup reads the history itself.
            if (search_favrates == null) {
                search_favrates = SharedPreferenceStorage.getFavretsList(MainActivity.this);
            }
            // The history check is exact and case-sensitive, so "Pizza" and "pizza" are stored as
            // two entries. The whole list is saved back each time something is added.
            if (!search_favrates.contains(string)) {
                search_favrates.add(string);
                SharedPreferenceStorage.setFavretsList(MainActivity.this, search_favrates);
            }
            if (food_search) {
                /////// Nearby places to food
                Intent intent = new Intent(MainActivity.this, ListOfPlacesFood.class);
                intent.putExtra("editname", string);
                // Spaces are removed for Result_edit_text, so "pizza place" is sent as
                // "pizzaplace". editname keeps the text as entered.
                String nospaceedit = string.replaceAll(" ", "");
                intent.putExtra("Result", "restaurant");
                intent.putExtra("Result_edit_text", nospaceedit);
                intent.putExtra("edit", "true");
                startActivity(intent);
                overridePendingTransition(R.anim.open_next, R.anim.close_main);
            } else {
                /////// Nearby places
                Intent intent = new Intent(MainActivity.this, ListOfPlaces.class);
                intent.putExtra("editname", string);
                String nospaceedit = string.replaceAll(" ", "");
                intent.putExtra("Result_edit_text", nospaceedit);
                intent.putExtra("edit", "true");
                startActivity(intent);
                overridePendingTransition(R.anim.open_next, R.anim.close_main);
            }
        } else {
            // Only typed searches get the "type your requirement" dialog.
            if (!src.equalsIgnoreCase("mic")) {
                dialog.createDAlertDialogDefault_mainActivity(MainActivity.this, "Please type your requirment");
            }
        }

    }

    /**
     * Shows a non-cancelable, transparent-backed dialog asking for the user's name, at 90% of the
     * visible width. Done with a blank or whitespace-only name does nothing, so the dialog stays
     * open until a real name is entered. Any exception while building it is swallowed.
     */
    private void popup_add_name() {
        Log.v("Enters", "popuppp");
        try {
            Rect rect = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            customDialog = new Dialog(MainActivity.this);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            customDialog.setCancelable(false);
            View layout = LayoutInflater.from(MainActivity.this).inflate(R.layout.popup_edittext, null);
            TextView tv_user = (TextView) layout.findViewById(R.id.header__tagline_pop_up);
            TextView select_code = (TextView) layout.findViewById(R.id.code);
            tv_user.setTypeface(Font_Regular);
            tv_user.setVisibility(View.GONE);
            final EditText edt_name = (EditText) layout.findViewById(R.id.edt_bname_taglinepoup);
            Button btnDone = (Button) layout.findViewById(R.id.done_edit_taglinepoup);
            btnDone.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    BaseApplicationClass.hideSoftKeyboard(MainActivity.this);
                    // A saved name is trimmed, stored, and clears the first-visit flag so onResume
                    // stops prompting. The drawer header is updated before the dialog closes.
                    if (edt_name.getText().toString().trim().length() > 0) {
                        String user = edt_name.getText().toString().trim();
                        SharedPreferenceStorage.setUsername(MainActivity.this, user);
                        SharedPreferenceStorage.setIsHomeVisitFirstTime(MainActivity.this, false);
                        tv_user_name.setText(user);
                        customDialog.dismiss();
                    }
                }
            });
            customDialog.setContentView(layout);
            customDialog.getWindow().setLayout((int) (rect.width() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            customDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Back closes an open drawer first. While the show-rate preference is "F", every back press
     * opens the rating dialog. Otherwise a double press is needed: a press at 0 s shows a toast, a
     * press at 1.5 s exits, and a press at 2.5 s starts over.
     */
    @Override
    public void onBackPressed() {
        // The drawer is looked up only once GetImageData's setup has run.
        if (sliding_drawer_layout != null && sliding_drawer_layout.isDrawerOpen(Gravity.LEFT)) {
            sliding_drawer_layout.closeDrawer(Gravity.LEFT);
        } else if (SharedPreferenceStorage.getShowRateDialog(this).equalsIgnoreCase("F")) {
            ExitDialog(MainActivity.this);
        } else {
            if (doubleBackToExitPressedOnce) {
                startAppAd.onBackPressed();
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Clears the flag 2000 ms after the first press, which ends the window for the exit
            // press.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * The tablet's horizontal brand strip, with one item for each brand image (14). Taps start the
     * same brand search as the strip inside the phone's first food row.
     */
    public class MainActivityAdapter extends RecyclerView.Adapter<MainActivityAdapter.MyViewHolder> {
        Context context;

        public MainActivityAdapter(Context context) {
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tablet_recyclerview, parent, false);

            return new MyViewHolder(view);
        }

        /**
         * Binds the brand image at this position and a click listener that captures the position.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Glide.with(MainActivity.this).using(new FirebaseImageLoader())
                    .load(array_sub_food_images_web.get(position))
                    .placeholder(R.drawable.italian)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);
            holder.ll_root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplicationClass.firebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_fast_food_click, bundle);
                    } else {
                        BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext());
                        Bundle bundle = new Bundle();
                        BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_fast_food_click, bundle);
                    }
                    Intent intent = new Intent(MainActivity.this, ListOfPlacesFood.class);
                    intent.putExtra("editname", "Food");
                    for (int k = 0; k < sub_food_names.length; k++) {
                        String sub_food = sub_food_names[k];
                        // Brand keys are distinct, so the loop stops at k equal to position and
                        // editname becomes the title at that same index.
                        if (sub_food.equalsIgnoreCase(sub_food_names[position])) {
                            intent.putExtra("editname", sub_food_names_title[k]);
                            break;
                        }
                    }
                    intent.putExtra("Result", "food");
                    intent.putExtra("Result_edit_text", sub_food_names[position]);
                    intent.putExtra("edit", "false");
                    startActivity(intent);
                    overridePendingTransition(R.anim.open_next, R.anim.close_main);

                }
            });
        }

        @Override
        public int getItemCount() {
            return array_sub_food_images_web.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CircularImageView imageView;
            private LinearLayout ll_root;

            /**
             * The image background is made transparent, so only the loaded picture shows in the
             * strip.
             */
            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.im_hsvw);
                imageView.setBackgroundColor(getResources().getColor(R.color.transparent));
                ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
            }
        }
    }

    /**
     * Rating dialog shown by the back button. OK stays disabled and half-transparent until a face
     * is picked. Picking face n lights faces one to n with face n's image and dims the rest to 0.5
     * alpha. Only the fifth face switches to the store path and its thank-you text. Cancel closes
     * both the dialog and the activity.
     */
    public void ExitDialog(final MainActivity mainac) {
        try {
            Rect rect = new Rect();
            Window window = mainac.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            final Dialog customDialog = new Dialog(mainac);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            customDialog.setCancelable(false);
            View layout = LayoutInflater.from(mainac).inflate(R.layout.rating_dialog, null);
            tv_btm_txt = (TextView) layout.findViewById(R.id.tv_bottom);
            tv_title = (TextView) layout.findViewById(R.id.tv_top_header);
            btncancel = (TextView) layout.findViewById(R.id.alert_cancel);
            btnokay = (TextView) layout.findViewById(R.id.alert_ok);
            btnokay.setTypeface(Font_Regular);
            btncancel.setTypeface(Font_Regular);
            // OK starts disabled, so pressing it before a face is picked does nothing.
            btnokay.setEnabled(false);
            btnokay.setAlpha(0.5f);

            String str_msg_title = mainac.getResources().getString(R.string.rate_dialog_btm_text) + " " + mainac.getResources().getString(R.string.app_name) + " " + mainac.getResources().getString(R.string.successfully_lable) + "\n" + mainac.getResources().getString(R.string.rate_dialog_btm_text_two) + " " + mainac.getResources().getString(R.string.app_name) + "?";
            tv_btm_txt.setText(str_msg_title.trim());
            String love_lable = mainac.getResources().getString(R.string.love_lable) + " " + mainac.getResources().getString(R.string.app_name);
            tv_title.setText(love_lable.trim());
            final ImageView im_one = (ImageView) layout.findViewById(R.id.im_emoji_one);
            final ImageView im_two = (ImageView) layout.findViewById(R.id.im_emoji_two);
            final ImageView im_three = (ImageView) layout.findViewById(R.id.im_emoji_three);
            final ImageView im_four = (ImageView) layout.findViewById(R.id.im_emoji_four);
            final ImageView im_five = (ImageView) layout.findViewById(R.id.im_emoji_five);
            // On API 21 and up, each face and both buttons get the selector background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (int i = 0; i < array_emojies.length; i++) {
                    ImageView imageview_item = (ImageView) layout.findViewById(array_emojies[i]);
                    imageview_item.setBackground(getResources().getDrawable(R.drawable.select_edit_footer_item));
                    btncancel.setBackground(getResources().getDrawable(R.drawable.select_edit_footer_item));
                    btnokay.setBackground(getResources().getDrawable(R.drawable.select_edit_footer_item));
                }

            }
            // The first face lights only itself. Faces one to four set the mail path and show the
            // "fail" text.
            im_one.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    to_palystore = false;
                    btnokay.setEnabled(true);
                    btnokay.setAlpha(1.0f);
                    im_one.setImageResource(R.mipmap.emoji_one);
                    im_one.setAlpha(1.0f);
                    im_two.setImageResource(R.mipmap.emoji_two_off);
                    im_two.setAlpha(0.5f);
                    im_three.setImageResource(R.mipmap.emoji_three_off);
                    im_three.setAlpha(0.5f);
                    im_four.setImageResource(R.mipmap.emoji_four_off);
                    im_four.setAlpha(0.5f);
                    im_five.setImageResource(R.mipmap.emoji_five_off);
                    im_five.setAlpha(0.5f);
                    String after_rate_txt = mainac.getResources().getString(R.string.after_rate_txt_fail) + "\n" + mainac.getResources().getString(R.string.after_rate_txt_fail_two);
                    tv_btm_txt.setText(after_rate_txt.trim());
                }
            });
            im_two.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    to_palystore = false;
                    btnokay.setEnabled(true);
                    btnokay.setAlpha(1.0f);
                    im_one.setImageResource(R.mipmap.emoji_two);
                    im_one.setAlpha(1.0f);
                    im_two.setImageResource(R.mipmap.emoji_two);
                    im_two.setAlpha(1.0f);
                    im_three.setImageResource(R.mipmap.emoji_three_off);
                    im_three.setAlpha(0.5f);
                    im_four.setImageResource(R.mipmap.emoji_four_off);
                    im_four.setAlpha(0.5f);
                    im_five.setImageResource(R.mipmap.emoji_five_off);
                    im_five.setAlpha(0.5f);
                    String after_rate_txt = mainac.getResources().getString(R.string.after_rate_txt_fail) + "\n" + mainac.getResources().getString(R.string.after_rate_txt_fail_two);
                    tv_btm_txt.setText(after_rate_txt.trim());
                }
            });
            im_three.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    to_palystore = false;
                    btnokay.setEnabled(true);
                    btnokay.setAlpha(1.0f);
                    im_one.setImageResource(R.mipmap.emoji_three);
                    im_one.setAlpha(1.0f);
                    im_two.setImageResource(R.mipmap.emoji_three);
                    im_two.setAlpha(1.0f);
                    im_three.setImageResource(R.mipmap.emoji_three);
                    im_three.setAlpha(1.0f);
                    im_four.setImageResource(R.mipmap.emoji_four_off);
                    im_four.setAlpha(0.5f);
                    im_five.setImageResource(R.mipmap.emoji_five_off);
                    im_five.setAlpha(0.5f);
                    String after_rate_txt = mainac.getResources().getString(R.string.after_rate_txt_fail) + "\n" + mainac.getResources().getString(R.string.after_rate_txt_fail_two);
                    tv_btm_txt.setText(after_rate_txt.trim());
                }
            });
            im_four.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    to_palystore = false;
                    btnokay.setEnabled(true);
                    btnokay.setAlpha(1.0f);
                    im_one.setImageResource(R.mipmap.emoji_four);
                    im_one.setAlpha(1.0f);
                    im_two.setImageResource(R.mipmap.emoji_four);
                    im_two.setAlpha(1.0f);
                    im_three.setImageResource(R.mipmap.emoji_four);
                    im_three.setAlpha(1.0f);
                    im_four.setImageResource(R.mipmap.emoji_four);
                    im_four.setAlpha(1.0f);
                    im_five.setImageResource(R.mipmap.emoji_five_off);
                    im_five.setAlpha(0.5f);
                    String after_rate_txt = mainac.getResources().getString(R.string.after_rate_txt_fail) + "\n" + mainac.getResources().getString(R.string.after_rate_txt_fail_two);
                    tv_btm_txt.setText(after_rate_txt.trim());
                }
            });
            // The fifth face is the only one that sets to_palystore, so OK will open the store
            // page instead of a feedback mail.
            im_five.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    to_palystore = true;
                    btnokay.setEnabled(true);
                    String after_rate_txt = mainac.getResources().getString(R.string.after_rate_txt_sucess) + "\n" + mainac.getResources().getString(R.string.after_rate_txt_sucess_two);
                    tv_btm_txt.setText(after_rate_txt.trim());
                    btnokay.setAlpha(1.0f);
                    im_one.setImageResource(R.mipmap.emoji_five);
                    im_one.setAlpha(1.0f);
                    im_two.setImageResource(R.mipmap.emoji_five);
                    im_two.setAlpha(1.0f);
                    im_three.setImageResource(R.mipmap.emoji_five);
                    im_three.setAlpha(1.0f);
                    im_four.setImageResource(R.mipmap.emoji_five);
                    im_four.setAlpha(1.0f);
                    im_five.setImageResource(R.mipmap.emoji_five);
                    im_five.setAlpha(1.0f);
                }
            });

            // OK acts on the last face picked, then closes the dialog. The activity stays open, so
            // the next back press decides again.
            btnokay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (to_palystore) {
                        rateUs();
                    } else {
                        SendEmailRating();
                    }
                    customDialog.dismiss();
                }
            });
            // Cancel closes the dialog, lets StartApp handle the exit, then finishes this
            // activity.
            btncancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                    startAppAd.onBackPressed();
                    MainActivity.this.finish();
                }
            });
            customDialog.setContentView(layout);
            customDialog.getWindow().setLayout((int) (rect.width() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            customDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thanks the user and sets the show-rate preference to "T", so later back presses use the
     * double-press exit instead of this dialog. It then opens the store page.
     */
    private void rateUs() {
        Toast.makeText(MainActivity.this, getResources().getString(R.string.thanks_msg), Toast.LENGTH_SHORT).show();
        SharedPreferenceStorage.setShowRateDialog(this, "T");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.selvivio.nearmeplaces&hl=en"));
        startActivity(intent);
    }

    /**
     * Like SendEmail, but the recipient comes from a string resource, the subject adds the app
     * name, and the body leaves out the device model.
     */
    private void SendEmailRating() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        String androidVersion = Build.VERSION.RELEASE;
        String uriText =
                "mailto:" + Uri.encode(getResources().getString(R.string.email_id_str)) +
                        "?subject=" + getResources().getString(R.string.email_subject_eating) + " " + getResources().getString(R.string.app_name) +
                        "&body=" + "\n\n\nApp name : " + getResources().getString(R.string.app_name) + "\nApp version : " + version + "\nAndroid version : " + androidVersion;
        Uri uri = Uri.parse(uriText);
        emailIntent.setData(uri);
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Compares the installed versionName with the stored store version, part by part. A prompt
     * appears only when the installed version is older.
     */
    private void appUpdate() {
        String current_app_version = CheckAppVersion(MainActivity.this);
        String store_app_version = SharedPreferenceStorage.getLatestVersionInPlayStore(MainActivity.this);
        String mandotory_opion = SharedPreferenceStorage.getUpdateMandatry(MainActivity.this);
        Log.v("store_app_version", store_app_version);
        Log.v("current_app_version", current_app_version);
        // Example: installed "1.9" against store "1.10" shows the dialog; "1.10" against "1.9"
        // does not.
        if (AppUtils.isOlderVersion(current_app_version, store_app_version)) {
            // A mandatory flag of "T" (case ignored) gives the dialog with no cancel button. Any
            // other stored value gives the dismissible version.
            if (mandotory_opion.equalsIgnoreCase("T")) {
                updateDialog("T");
            } else {
                updateDialog("F");
            }
        }
    }

    /**
     * Non-cancelable, so neither back nor an outside touch closes it. Update opens the store page.
     * Only the non-mandatory version ("F") adds a cancel button, so the mandatory one can be left
     * only through Update.
     */
    private void updateDialog(final String mandatory_opinion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getResources().getString(R.string.app_name));
        if (mandatory_opinion.equalsIgnoreCase("T")) {
            builder.setMessage(getString(R.string.update_str_mandatory));
        } else {
            builder.setMessage(getString(R.string.update_str_non_mandatory));
        }
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.update_lable), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.selvivio.nearmeplaces&hl=en"));
                startActivity(intent);
            }
        });
        if (!mandatory_opinion.equalsIgnoreCase("T")) {
            builder.setNegativeButton(getResources().getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
        builder.show();
    }

    /**
     * Startup task. onPreExecute shows a progress dialog on the main thread, doInBackground builds
     * the Storage references off the main thread, and onPostExecute closes the dialog and sets the
     * screen up. onCreate starts it last, after the storage field is assigned.
     */
    private class GetImageData extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        /**
         * The dialog is created here, during execute() in onCreate, so onDestroy can always reach
         * pd.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MainActivity.this);
            pd.setMessage(MainActivity.this.getString(R.string.please_wait_lable));
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A single try covers all three lists. If one reference throws, the ones after it are
            // not built, but setup still runs in onPostExecute.
            try {
                // Entry i is the picture for Place_Type[i]: 64 entries in the order of the type
                // arrays. The food list below follows Food_Type_Name (10 entries), and the brand
                // list follows sub_food_names (14 entries).
                images_web = new StorageReference[]{storage.getReferenceFromUrl("gs://your-storage-bucket/airport.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/amusment_park.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/aqurim.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/art_gallery.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/atm.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/bakery.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/bank.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/bar.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/bueaty_saloon.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/bicycle.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/book_store.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/bowling.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/bus_station.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/cafe.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/car_dealer.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/car_repair.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/car_wash.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/casino.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/church.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/clothing.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/dentist.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/doctor.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/electrician.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/firestatiion.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/flowrist.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/furniture.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/gas_station.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/supermarket.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/gym.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/hair_care.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/hindhu.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/homegoods.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/hospital.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/insurence.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/jewlery.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/laundry.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/lawyer.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/library.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/goverment.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/lodging.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/mosque.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/movie.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/musium.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/night_club.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/park.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/pet_care.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/pharmacy.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/plumber.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/police.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/post_office.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/real_estate.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/restaurent.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/school.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/show_store.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/shopping_mall.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/spa.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/stadium.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/subway.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/taxi.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/train.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/travel.JPG"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/university.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/pet_care.jpg"),
                        storage.getReferenceFromUrl("gs://your-storage-bucket/zoo.JPG")
                };
                ////////////////////// food image
                array_images_food_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/restaurent.jpg"));
                array_images_food_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/cafe.JPG"));
                array_images_food_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/bakery.jpg"));
                array_images_food_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/bar.JPG"));
                array_images_food_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/chinese.jpg"));
                array_images_food_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/italian.jpg"));
                array_images_food_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/north.jpeg"));
                array_images_food_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/south_indian.jpg"));
                array_images_food_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/mexican.jpg"));
                array_images_food_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/fastfood.jpg"));
                // The brand images must stay in the order of sub_food_names and
                // sub_food_names_title, because both brand strips pair them by index.
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/kfc.gif"));
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/mcdonalds.gif"));
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/starbucks.gif"));
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/pizzahut.jpg"));
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/subway.gif"));
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/burgerking.png"));
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/wendys.jpg"));
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/panerabread.png"));
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/sonicdriveins.png"));
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/dominospizza.png"));
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/tacobell.jpg"));
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/dunkindonuts.png"));
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/chickfila.jpg"));
                array_sub_food_images_web.add(storage.getReferenceFromUrl("gs://your-storage-bucket/arbys.png"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground. The home views exist only after the
         * setUpMainScreen call here, which is why other handlers check for null before it.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before setup so it does not cover the name prompt
            // or other dialogs shown during setup. A screen destroyed meanwhile gets no setup.
            pd.dismiss();
            if (isDestroyed()) {
                return;
            }
            setUpMainScreen();
            // Setup can leave the search box focused. Clearing focus and hiding the keyboard keeps
            // the keyboard closed when the home screen first appears.
            Edit_search.clearFocus();
            hideSoftKeyboard(MainActivity.this);
        }

    }

}
