/*
 * Shows a grid of photos for a place, reading its source from the static flag
 * PlaceDetails.is_results_from_api. When the flag is true it uses image URLs from the intent,
 * loaded with Glide; when false it uses photo metadata in PlaceDetails.download_bitmap2, fetched
 * through GeoDataClient. The grid stays hidden behind a progress dialog until an "adfinished"
 * broadcast reaches afterAdLoad. Tapping a cell opens LargeImageScrollingActivityNew with the URL
 * list, the tapped position, the forwarded intent extras and the cell's on-screen bounds. If the
 * chosen source is empty, the screen shows a toast and closes.
 */
package com.selvivio.nearmeplaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.BaseClasses.BaseApplicationClass;
import com.selvivio.nearmeplaces.receveries.AdClosedListener;
import com.selvivio.nearmeplaces.utils.AppUtils;
import com.selvivio.nearmeplaces.utils.LargeImageScrollingActivityNew;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.PlacePhotoResponse;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class Pics_Grid extends Activity {

    /**
     * Bound to this activity and passed to AppUtils.startLoadingAds in onCreate.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    private TextView top_tv;
    private ImageView top_im;
    GridView gridview;
    PicsAdapter adapter;
    boolean enableCaching = true;
    protected GeoDataClient mGeoDataClient;
    private String from_food = "N";
    private String is_favrt = "N";
    /**
     * This field and revi_list are filled from the intent and only forwarded to the large-image
     * screen on a tap.
     */
    private ArrayList<String> review_images = new ArrayList<String>();
    private ArrayList<Review_utils> revi_list = new ArrayList<Review_utils>();


    /**
     * The only place that makes the grid visible, so it stays hidden until the "adfinished"
     * broadcast arrives.
     */
    private void afterAdLoad() {
        ProgressDialogScreen.dismissDialog();
        gridview.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Any exception from unregistering is printed and ignored so teardown still completes.
        try {
            if (adClosedListener != null)
                unregisterReceiver(adClosedListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpReceivers() {

        // The receiver first runs AdClosedListener's own onReceive and then reveals the grid.
        intentFilterad = new IntentFilter("adfinished");

        adClosedListener = new AdClosedListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                afterAdLoad();


            }
        };

        // Registered here from onCreate and unregistered in onDestroy.
        registerReceiver(adClosedListener, intentFilterad);


    }


    AdClosedListener adClosedListener;
    IntentFilter intentFilterad;

    AdRequest adRequest2;
    InterstitialAd miInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState_detail) {

        super.onCreate(savedInstanceState_detail);
        // setUpReceivers runs before startLoadingAds, so the receiver is registered before ad
        // loading starts.
        StartAppSDK.init(Pics_Grid.this, ApplicationConstants.AD_start_app_Appid, false);
        setContentView(R.layout.pics_grid);
        setUpReceivers();


        AppUtils.startLoadingAds(ApplicationConstants.PICS_SCREEN, Pics_Grid.this, null, startAppAd);


        gridview = (GridView) findViewById(R.id.picd_gridview);
        mGeoDataClient = Places.getGeoDataClient(this);
        // Logs the pics-screen event, creating the shared FirebaseAnalytics instance first when
        // the application class has none yet.
        if (BaseApplicationClass.firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_all_pics_screen, bundle);
        } else {
            BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_all_pics_screen, bundle);
        }

        // The dialog and the hidden grid are undone together in afterAdLoad, or the dialog is
        // closed directly on the failure paths below.
        ProgressDialogScreen.showProgressDialog(this, getResources().getString(R.string.progress_dialog_message));
        gridview.setVisibility(View.GONE);

        top_tv = (TextView) findViewById(R.id.edit_search_2);
        top_im = (ImageView) findViewById(R.id.search2);

        // Both the back arrow and the title close the screen with the same transition as
        // onBackPressed.
        top_im.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.open_main, R.anim.close_next);
            }
        });
        top_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.open_main, R.anim.close_next);
            }
        });
        // An empty default lets the size check below work when the intent carries no extras.
        download_url = new ArrayList<String>();

        dialog = new Dialogs();

        Intent tn = getIntent();

        if (tn.getExtras() != null) {
            download_url = tn.getStringArrayListExtra("urls");

        }
        // Each optional extra overrides its "N" or empty default only when present.
        if (tn.hasExtra("food_saerch")) {

            from_food = tn.getStringExtra("food_saerch");

        }

        if (tn.hasExtra("list")) {

            revi_list = (ArrayList<Review_utils>) tn.getSerializableExtra("list");
        }
        if (tn.hasExtra("favrts")) {

            is_favrt = tn.getStringExtra("favrts");
        }

        // The list is replaced only when the extra holds at least one entry; otherwise the empty
        // default is kept.
        if (tn.getStringArrayListExtra("review_images") != null) {
            if (tn.getStringArrayListExtra("review_images").size() > 0) {
                review_images = tn.getStringArrayListExtra("review_images");
            }
        }


        // Flag false uses the metadata list and flag true uses the URLs; for example, flag true
        // with 0 URLs shows the toast, dismisses the dialog directly and finishes without waiting
        // for the ad broadcast.
        if (PlaceDetails.is_results_from_api==false) {
            if (PlaceDetails.download_bitmap2.size() > 0) {
                adapter = new PicsAdapter();
                gridview.setAdapter(adapter);

            } else {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                ProgressDialogScreen.dismissDialog();
                finish();
            }

        } else {

            if (download_url.size() > 0) {
                adapter = new PicsAdapter();
                gridview.setAdapter(adapter);

            } else {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                ProgressDialogScreen.dismissDialog();
                finish();
            }
        }


    }

    @Override

    public void onBackPressed() {

        // The override replaces the default exit animation with the same pair used by the header
        // clicks.
        super.onBackPressed();
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
        finish();
    }

    /**
     * Reads the static lists directly, so the count and every bind follow whichever list the flag
     * selects at that moment.
     */
    class PicsAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;

        @Override
        public int getCount() {
            if(PlaceDetails.is_results_from_api){
                return download_url.size();
            }else {

                return PlaceDetails.download_bitmap2.size();
            }
        }

        /**
         * Item and id are just the position; getView indexes the lists itself.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            final ViewHolder holder;

            // Inflates and looks up child views only for a new cell; recycled cells reuse the
            // holder stored in the tag.
            if (convertView == null) {
                LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater2.inflate(
                        R.layout.list2, null);
                holder = new ViewHolder();
                holder.image_layout = (FrameLayout) convertView
                        .findViewById(R.id.listrootlayout);
                holder.listImageview =
                        (ImageView) convertView.findViewById(R.id.list_imageView);

                holder.listTextView = (TextView) convertView.findViewById(R.id.list_textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The label is hidden and alpha reset on every bind, whether the cell is new or
            // recycled.
            holder.listTextView.setVisibility(View.GONE);
            // Connectivity is checked again for each cell; when offline no image is requested and
            // a settings dialog is raised instead.
            network = getNetworkInfo(Pics_Grid.this);
            holder.listImageview.setAlpha(1f);

            if (!network) {
                dialog.createDAlertDialogsettings(Pics_Grid.this, "Please check internet connection,Do u want to go to settings?", "network");
            } else {
                if (PlaceDetails.is_results_from_api) {


                    // Glide loads the URL at this position and scales it with fitCenter into the
                    // cell.
                    Glide.with(Pics_Grid.this).load(download_url.get(position)).fitCenter().into(holder.listImageview);


                } else {

                    // The photo is set only if the holder still shows this position.
                    holder.position = position;

                    // getPhoto takes the metadata entry for this position and returns a Task whose
                    // listener runs when the fetch finishes.
                    mGeoDataClient.getPhoto(PlaceDetails.download_bitmap2.get(position)).addOnCompleteListener(new OnCompleteListener<PlacePhotoResponse>() {
                        @Override
                        public void onComplete(@NonNull Task<PlacePhotoResponse> task) {
                            // A failed fetch leaves the cell without a photo.
                            if (!task.isSuccessful() || holder.position != position)
                                return;
                            PlacePhotoResponse photo = task.getResult();
                            Bitmap bitmap = photo.getBitmap();
                            holder.listImageview.setImageBitmap(bitmap);
                        }
                    });

                }
            }


            // Set again on every bind so the listener captures this cell's current position and
            // holder.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    network = getNetworkInfo(Pics_Grid.this);
                    if (!network) {
                        dialog.createDAlertDialogsettings(Pics_Grid.this, "Please check internet connection,Do u want to go to settings?", "network");
                    } else {

                        // getLocationOnScreen fills index 0 with x and index 1 with y, sent below
                        // as "left" and "top".
                        int[] screenLocation = new int[2];

                        holder.listImageview.getLocationOnScreen(screenLocation);
                        Intent larInt = new Intent(Pics_Grid.this, LargeImageScrollingActivityNew.class);

                        // pass all required animation values to Image activity
                        Log.v("test00", "LargeImageActivity");
                        Log.v("top00", String.valueOf(screenLocation[1]));
                        Log.v("Left00 ", String.valueOf(screenLocation[0]));
                        Log.v("Width00 ", String.valueOf(holder.listImageview.getWidth()));
                        Log.v("Height00 ", String.valueOf(holder.listImageview.getHeight()));

                        // The URL list is sent in both branches, and "food_saerch" is always sent
                        // as "Y" whatever value this screen received.
                        larInt.putStringArrayListExtra("imageArray", download_url);
                        larInt.putExtra("CurrentItem", position);
                        larInt.putExtra("food_saerch", "Y");
                        larInt.putExtra("favrts", is_favrt);
                        larInt.putExtra("list", revi_list);
                        larInt.putExtra("review_images", review_images);

                        larInt.putExtra("left", screenLocation[0]).
                                putExtra("top", screenLocation[1]).
                                putExtra("width", holder.listImageview.getWidth()).
                                putExtra("height", holder.listImageview.getHeight());
                        startActivity(larInt);
                    }
                }

            });
            return convertView;
        }

        /**
         * position records the last position bound to this cell, which the photo callback compares
         * against.
         */
        class ViewHolder {

            FrameLayout image_layout;
            ImageView listImageview;
            TextView listTextView;
            int position;

        }

    }

    /**
     * Returns true only when Wi-Fi is available or mobile is connected, and the active network is
     * also available and connected; for example, Wi-Fi available with no active network gives
     * false. Any exception, such as from a null NetworkInfo, falls through to return
     * network_available, which is still false.
     */
    public Boolean getNetworkInfo(Context context) {
        // To check the device Network
        boolean network_available = false;
        try {
            conmanger = (ConnectivityManager) context

                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            wifi = conmanger.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            gprs = conmanger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wifi.isAvailable() || gprs.isConnected()) {
                NetworkInfo info = conmanger.getActiveNetworkInfo();
                if (info != null && info.isAvailable() && info.isConnected()) {

                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return network_available;

    }

    /**
     * Overwritten by each getNetworkInfo call.
     */
    public ConnectivityManager conmanger;
    public NetworkInfo wifi, gprs;
    /**
     * Holds the result of the most recent connectivity check made in getView.
     */
    private boolean network;
    private Dialogs dialog;
    ArrayList<String> download_url;
}
