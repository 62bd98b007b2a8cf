/*
 * Shows places passed in by the launching Intent as green markers on a Google map and opens a
 * details screen for a tapped place. The Intent carries parallel lists of coordinates, ids, names,
 * vicinities and open status, which must share one order because every lookup uses a common index.
 * onCreate sets up ads and analytics, creates the empty lists, then fills them from the extras;
 * once the map is ready, setUpMap centres it on the GPS fix and adds one marker per coordinate. A
 * marker tap copies the matching place into the marker fields, which the info window adapter and
 * the info window click both read.
 */
package com.selvivio.nearmeplaces;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.BaseClasses.BaseApplicationClass;
import com.selvivio.nearmeplaces.utils.AppUtils;
import com.selvivio.nearmeplaces.utils.SharedPreferenceStorage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdate;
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

import java.util.ArrayList;

public class MapWithAllPlaces extends AppCompatActivity implements View.OnClickListener
                    ,GoogleMap.OnMarkerClickListener,GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {

    /**
     * Marker positions built from the parsed coordinates; setUpMap adds one marker for each.
     */
    private ArrayList<LatLng> MapLocs;
    private GoogleMap googleMap;
    private GPSTracker gps;
    private InterstitialAd miInterstitialAd;
    private AdView adView1;
    private AdRequest adRequest1, adRequest2;
    private RelativeLayout rel_adview;
    /**
     * Raw strings from the Intent; the name, vicinity, id and status lists are read at the index
     * matched in onMarkerClick, so each needs at least as many entries as latupdate.
     */
    private ArrayList<String> lat, lon,Place_ids,PlaceName,PlaceVicinity,open_now;
    /**
     * Parsed coordinates, used both to build MapLocs and to match a tapped marker back to its
     * place index.
     */
    private ArrayList<Double> latupdate, lonupdate;
    LatLng location;
    /**
     * Coordinates of the last tapped place, forwarded to PlaceDetails.
     */
    private Double sendinglat, sendinglon;
    String opened;
    private ArrayList<PlaceUtils> DestinationPlaces;
    String markername;
    String markervicinity;
    /**
     * Refers to the marker added last in setUpMap; markerinfo shows the info window of this
     * marker.
     */
    Marker presentdetails;
    String markerid;
    String Place;
    private StartAppAd startAppAd = new StartAppAd(this);
    String marker_distance;
    private Typeface Font_Regular = null;
    private Typeface Font_Light = null;
    /**
     * Default "N", replaced by the foodsearch extra and passed on to PlaceDetails unchanged.
     */
    private String food_search = "N";
    /**
     * Builds the screen, then fills the place lists from the Intent extras before the map callback
     * uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, ApplicationConstants.AD_start_app_Appid, false);
        setContentView(R.layout.mapwithallplaces);
        rel_adview = (RelativeLayout) findViewById(R.id.adsLayout);
        AppUtils.startLoadingAds(ApplicationConstants.MAPS_SCREEN, this, rel_adview, startAppAd);

        // Creates the shared analytics instance if none exists yet, so the screen event is logged
        // on both paths.
        if (BaseApplicationClass.firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_all_places_maps_screen,bundle);
        } else {
            BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_all_places_maps_screen,bundle);
        }
        Intent incomedata = getIntent();
        // Must run before the extras are read, because it creates latupdate, lonupdate and MapLocs
        // that the loop below appends to.
        intialization();

        if(incomedata.getExtras()!=null) {
            if (incomedata.getStringArrayListExtra("lat") != null && incomedata.getStringArrayListExtra("lon") != null) {
                lat = incomedata.getStringArrayListExtra("lat");
                lon = incomedata.getStringArrayListExtra("lon");

                // Each string pair is parsed with Double.valueOf, so a non-numeric entry throws
                // NumberFormatException. Both lists grow together, so index i is the pair just
                // added; lat ["12.9","13.0"] with lon ["77.5","77.6"] yields two LatLng points.
                for (int i = 0; i <= lat.size() - 1; i++) {
                    latupdate.add(Double.valueOf(lat.get(i)));
                    lonupdate.add(Double.valueOf(lon.get(i)));
                    if (latupdate.size() == lonupdate.size()) {
                        location = new LatLng(latupdate.get(i), lonupdate.get(i));
                        MapLocs.add(location);
                    }

                }
            }
            // A missing extra leaves the empty list from intialization in place.
            if(incomedata.getStringArrayListExtra("Place_ids")!=null){
                Place_ids=incomedata.getStringArrayListExtra("Place_ids");
            }

            if(incomedata.getStringExtra("foodsearch")!=null){
                food_search=incomedata.getStringExtra("foodsearch");
            }

            if(incomedata.getStringArrayListExtra("PlaceName")!=null){
                PlaceName=incomedata.getStringArrayListExtra("PlaceName");
            }
            if(incomedata.getStringArrayListExtra("PlaceVicinity")!=null){
                PlaceVicinity=incomedata.getStringArrayListExtra("PlaceVicinity");
            }
            if(incomedata.getStringArrayListExtra("Open_now_status")!=null){
                open_now=incomedata.getStringArrayListExtra("Open_now_status");
                Place=incomedata.getStringExtra("type");
            }
            if(incomedata.getStringExtra("type")!=null){
                Place=incomedata.getStringExtra("type");
            }
        }
    }


    /**
     * Loads fonts, requests the map asynchronously and creates every list empty, so absent extras
     * leave empty lists rather than null.
     */
    private void intialization() {
        Font_Light = SharedPreferenceStorage.GetLightFont(MapWithAllPlaces.this);
        Font_Regular = SharedPreferenceStorage.GetRegularFont(MapWithAllPlaces.this);

        MapLocs = new ArrayList<>();
        gps = new GPSTracker(MapWithAllPlaces.this);
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called with this map once it is available, which then runs setUpMap.
        mapFragment.getMapAsync(this);
        latupdate = new ArrayList<>();
        lonupdate = new ArrayList<>();
        lat = new ArrayList<>();
        lon = new ArrayList<>();
        Place_ids = new ArrayList<>();
        PlaceName = new ArrayList<>();
        PlaceVicinity = new ArrayList<>();
        open_now = new ArrayList<>();
        MapLocs = new ArrayList<>();


    }

    /**
     * Bundles the place recorded by the last onMarkerClick and opens PlaceDetails. Bundle keys are
     * matched by exact string, so names such as sendlongituted must stay as written.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {

        Intent i = new Intent(MapWithAllPlaces.this, PlaceDetails.class);
        Bundle b = new Bundle();
        opened.trim();
        b.putDouble("sendLatitude", sendinglat);
        b.putDouble("sendlongituted", sendinglon);
        b.putString("type", Place);
        b.putString("place_Id", markerid);
        b.putString("PlaceName", markername);
        b.putString("Open_now_status", opened);
        b.putString("PlaceVicinity", markervicinity);
        b.putString("foodsearch",food_search);
        i.putExtras(b);
        startActivity(i);
        overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Keeps the map for later marker and adapter calls, then draws the markers.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        setUpMap();
    }

    /**
     * Finds the place whose stored coordinates equal the marker position exactly, which holds
     * because markers were created from those same doubles. Every matching index is applied in
     * turn, so with duplicate coordinates the last one wins. Returning false lets the map run its
     * default behaviour, moving to the marker and showing its info window.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        LatLng position=marker.getPosition();


         double latt= position.latitude;
        double lang=position.longitude;

        PlaceUtils plutil=new PlaceUtils();


        // Match the clicked marker to its place by coordinates
        for(int j=0;j<latupdate.size();j++){
            // The Double values are unboxed here, so this is a numeric comparison, not a reference
            // check.
            if(latt==latupdate.get(j)&&lang==lonupdate.get(j)){
                markername=PlaceName.get(j);
                markervicinity=PlaceVicinity.get(j);
                markerid=Place_ids.get(j);
                sendinglat=latupdate.get(j);
                sendinglon=lonupdate.get(j);
                opened=open_now.get(j);
                markerinfo();
            }
        }
        return false;
    }


    /**
     * Sets marker and info window listeners, centres the camera when location permission is
     * granted, and adds every marker.
     */
    public void setUpMap() {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnInfoWindowClickListener(this);

        // Without fine or coarse location permission there is no fix: the map gets no location
        // layer and no camera move, but the markers are still added.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            // Centres on the GPS tracker's current coordinates at zoom 13, rotated so east is at
            // the top and tilted 40 degrees.
            CameraPosition camPos = new CameraPosition.Builder()
                    .target(new LatLng(gps.getLatitude(), gps.getLongitude()))
                    .zoom(13)
                    .bearing(90)
                    .tilt(40)
                    .build();
            CameraUpdate camUpd = CameraUpdateFactory
                    .newCameraPosition(camPos);
            googleMap.animateCamera(camUpd);
            location = new LatLng(gps.getLatitude(), gps.getLongitude());
        }

        // presentdetails keeps only the marker from the last pass; with an empty MapLocs it stays
        // null.
        for(int m=0 ;m<=MapLocs.size()-1;m++){
            presentdetails = googleMap.addMarker(new MarkerOptions()
                    .position(MapLocs.get(m))
                    .icon(BitmapDescriptorFactory
                           .defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        }

    }

    /**
     * Installs a new info window adapter each time a marker is tapped. The adapter reads the
     * marker fields when the window is drawn, not when it is set, so it shows whichever place was
     * recorded last.
     */
    public void markerinfo(){
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View v = getLayoutInflater().inflate(
                        R.layout.infowindow, null);
                marker.getPosition();


                CardView cv = (CardView) v
                        .findViewById(R.id.cardview);
                ViewGroup.LayoutParams params1 = cv.getLayoutParams();
                int width1 = AppUtils
                        .getScreenWidth(MapWithAllPlaces.this);
                params1.width = (int) AppUtils.calculation(80, width1);
                cv.setLayoutParams(params1);

                TextView tvTitle = (TextView) v
                        .findViewById(R.id.title);
                TextView distance = (TextView) v.findViewById(R.id.vicinity);
                distance.setTypeface(Font_Regular);
                TextView opennow = (TextView) v.findViewById(R.id.vt_distance);
                opennow.setTypeface(Font_Regular);
                // The empty-string prefix turns a null field into the text "null" instead of
                // throwing.
                tvTitle.setText("" + markername);
                distance.setText("" + markervicinity);
                // On tablets the three texts get fixed larger sizes in sp.
                if (AppUtils.isTablet(MapWithAllPlaces.this)) {
                    tvTitle.setTextSize(19);
                    distance.setTextSize(16);
                    opennow.setTextSize(16);
                }

                // The status string is compared after trimming; any value other than true or
                // false, such as the "FALSE" marker for unknown hours, leaves the line blank.
                if(opened.trim().equalsIgnoreCase("true")){
                    opennow.setText("Open");
                    opennow.setTextColor(getResources().getColor(R.color.green));
                }else if(opened.trim().equals("false")){
                    opennow.setText("Closed");
                    opennow.setTextColor(getResources().getColor(R.color.red));
                }else{
                    opennow.setText("");
                }

                    return v;
            }

        });
        // Draws the window for the last marker added, using the fields just recorded.
        presentdetails.showInfoWindow();

    }

    /**
     * Uses the same transition animations as the forward move to PlaceDetails.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }
}
