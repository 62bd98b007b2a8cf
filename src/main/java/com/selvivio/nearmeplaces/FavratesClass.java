/*
 * Shows the user's saved favourite places, headed by their profile picture over a blurred
 * background. onCreate starts the StartApp SDK before the layout and ads, logs a Firebase screen
 * event, and then runs the setup step. That step binds views, builds a list adapter over the
 * favourites from SharedPreferenceStorage, and fills the header. The header uses either the stored
 * picture through Glide with a RenderScript blur of it, or a round first-letter avatar with a
 * blurred built-in drawable. onResume reloads the favourites and rebuilds the adapter, and tapping
 * a row opens PlaceDetails with that place's coordinates, id, name and address.
 */
package com.selvivio.nearmeplaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.BaseClasses.BaseApplicationClass;
import com.selvivio.nearmeplaces.utils.AppUtils;
import com.selvivio.nearmeplaces.utils.CircularImageView;
import com.selvivio.nearmeplaces.utils.ColorGenerator;
import com.selvivio.nearmeplaces.utils.SharedPreferenceStorage;
import com.selvivio.nearmeplaces.utils.TextDrawable;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class FavratesClass extends AppCompatActivity implements View.OnClickListener {

    private TextView top_bar,top_bar_tv;
    private BaseApplicationClass baseapp;
    private ImageView im_top_blur,im_top_user_pic_char,topbar_back;
    private CircularImageView im_top_user_pic;
    private RelativeLayout rl_blur;
    private ListView revw_list;
    /**
     * Created with this activity and passed to AppUtils.startLoadingAds along with the ads layout.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    private AdView adView1;
    private InterstitialAd miInterstitialAd;
    private RelativeLayout rel_adview;
    private AdRequest adRequest1, adRequest2;
    private String user_name;
    /**
     * Palette for the letter avatar; it is always asked for key "1", so the avatar colour does not
     * depend on the name.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    /**
     * Read directly by PlacesAdapter; onResume replaces it and builds a new adapter so the rows
     * follow the new list.
     */
    private ArrayList<FavratesUtils> favrates_list;
    private PlacesAdapter adapter;
    private Typeface Font_Regular = null;
    private Typeface Font_Light = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView and before ads start loading below.
        StartAppSDK.init(this, ApplicationConstants.AD_start_app_Appid, false);
        setContentView(R.layout.review_screen);

        rel_adview = (RelativeLayout) findViewById(R.id.adsLayout);
        AppUtils.startLoadingAds(ApplicationConstants.FAVRATES_SCREEN, this, rel_adview, startAppAd);

        // Both branches log the same event; the else branch first creates the shared
        // FirebaseAnalytics instance and keeps it for later screens.
        if(BaseApplicationClass.firebaseAnalytics!=null){
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_favrts_screen,bundle);
        }else{
            BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
            Bundle bundle = new Bundle();
            BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_favrts_screen,bundle);
        }

        intializing();
    }

    public void intializing() {

        baseapp = new BaseApplicationClass();
        rl_blur = (RelativeLayout) findViewById(R.id.rl_top_pic);
        rl_blur.setVisibility(View.VISIBLE);
        top_bar_tv = (TextView) findViewById(R.id.edit_search_2);
        topbar_back = (ImageView) findViewById(R.id.search2);
        revw_list = (ListView) findViewById(R.id.listView_places);
        im_top_blur = (ImageView) findViewById(R.id.top_blur);
        im_top_user_pic_char = (ImageView) findViewById(R.id.im_user_pic_char);
        im_top_user_pic = (CircularImageView) findViewById(R.id.im_user_pic);
        favrates_list = SharedPreferenceStorage.getallFavratesList(this);
        // With no favourites no adapter is set here, and the list stays empty.
        if(favrates_list.size()>0) {
            adapter = new PlacesAdapter();
            revw_list.setAdapter(adapter);
        }
        top_bar_tv.setOnClickListener(this);
        topbar_back.setOnClickListener(this);
        top_bar_tv.setText(R.string.favrates_lable);

        String profile_pic = SharedPreferenceStorage.getUserpic(FavratesClass.this);
        if(profile_pic!=null&&profile_pic.length() > 0 && !profile_pic.equalsIgnoreCase(null)
                && !profile_pic.equalsIgnoreCase("")){
            Uri profile_uri = Uri.parse(profile_pic);
            // Glide resizes and crops to 65 dp, converted through dpToPx.
            Glide.with(this).load(profile_uri).override(dpToPx(65), dpToPx(65))
                    .centerCrop().into(im_top_user_pic);

            im_top_user_pic_char.setVisibility(View.GONE);
            im_top_user_pic.setVisibility(View.VISIBLE);

            try {
                // The full image is decoded again for the blur; any failure, such as a missing
                // file, is caught and leaves the blur view unset.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), profile_uri);
                // Wrapping in a BitmapDrawable and calling getBitmap returns the same bitmap
                // decoded above.
                Bitmap drawable_bitmap = new BitmapDrawable(getResources(), bitmap).getBitmap();

                // Radius 20 lies within the 1–25 range that ScriptIntrinsicBlur accepts.
                Bitmap blur_bitmap = blurRenderScript(drawable_bitmap, 20);
                im_top_blur.setImageBitmap(blur_bitmap);

            }catch (Exception e){
                e.printStackTrace();
            }


        }else{
            user_name = SharedPreferenceStorage.getUsername(FavratesClass.this);
            // The avatar shows only the first character of the stored name, so that name needs at
            // least one character.
            TextDrawable drawable1 = TextDrawable.builder().round().build(String.valueOf(user_name.charAt(0)),
                    mColorGenerator.getColor("1"));
            im_top_user_pic_char.setImageDrawable(drawable1);
            im_top_user_pic_char.setVisibility(View.VISIBLE);
            im_top_user_pic.setVisibility(View.GONE);

            Drawable drawable = getResources().getDrawable(R.drawable.italian);
            // The cast relies on R.drawable.italian being a bitmap resource.
            Bitmap drawable_bitmap = (((BitmapDrawable) drawable).getBitmap());
            Bitmap blur_bitmap = blurRenderScript(drawable_bitmap, 20);
            im_top_blur.setImageBitmap(blur_bitmap);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon and the title both close the screen with the same transition.
            case R.id.search2:
                overridePendingTransition(R.anim.open_main, R.anim.close_next);
                finish();
                break;
            case R.id.edit_search_2:
                overridePendingTransition(R.anim.open_main, R.anim.close_next);
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the transition and finish here follow
        // it.
        super.onBackPressed();
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
        finish();
    }

    /**
     * Rows come straight from the outer favrates_list, so the list must not shrink while this
     * adapter is attached without a new adapter being set.
     */
    private class PlacesAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;

        public PlacesAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return favrates_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index, not the FavratesUtils entry; rows read favrates_list
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a ViewHolder stored as the tag.
            if (convertView == null) {
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.favrates_list_item, null);
                holder = new ViewHolder();
                holder.place_name = (TextView) convertView.findViewById(R.id.tv_place_name);
                holder.place_address = (TextView) convertView.findViewById(R.id.tv_place_address);
                holder.im_place_pic = (ImageView) convertView.findViewById(R.id.im_place_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.place_name.setTypeface(Font_Regular);
            holder.place_address.setTypeface(Font_Light);

            holder.place_name.setText(favrates_list.get(position).placename);
            holder.place_address.setText(favrates_list.get(position).placesaddress);


            // placesType is used as the image source string for Glide; a blank value falls back to
            // the built-in italian drawable.
            if (favrates_list.get(position).placesType.trim().length() > 0 && !favrates_list.get(position).placesType.equalsIgnoreCase("")) {
                Glide.with(FavratesClass.this).load(favrates_list.get(position).placesType.trim()).into(holder.im_place_pic);
            } else {
                Glide.with(FavratesClass.this).load(R.drawable.italian).into(holder.im_place_pic);
            }


            // The listener is set again on every bind, so a recycled row opens the place at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FavratesClass.this, PlaceDetails.class);
                    Bundle b = new Bundle();
                    // The bundle carries the coordinates, place id, name and vicinity, with a
                    // fixed type "restaurant" and the flags "food" = "T" and "foodsearch" = "Y".
                    b.putDouble("sendLatitude", favrates_list.get(position).dest_lat);
                    b.putDouble("sendlongituted", favrates_list.get(position).dest_long);
                    b.putString("type", "restaurant");
                    b.putString("food", "T");
                    b.putString("place_Id", favrates_list.get(position).Placeid);
                    b.putString("PlaceName", favrates_list.get(position).placename);
                    b.putString("PlaceVicinity", favrates_list.get(position).placesaddress);
                    b.putString("foodsearch", "Y");
                    intent.putExtras(b);
                    startActivity(intent);
                    overridePendingTransition(R.anim.open_next, R.anim.close_main);
                }
            });


            return convertView;
        }

        public class ViewHolder {
            TextView place_name, place_address;
            ImageView im_place_pic;
        }
    }

    /**
     * Scales by densityDpi/160 and truncates, e.g. 65 dp at 320 dpi gives 65 × 2 = 130 px.
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().densityDpi;
        float pixels = dp * (density / 160f);
        return (int) pixels;
    }

    @SuppressLint("NewApi")
    private Bitmap blurRenderScript(Bitmap smallBitmap, int radius) {

        try {
            smallBitmap = RGB565toARGB888(smallBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = Bitmap.createBitmap(
                smallBitmap.getWidth(), smallBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        RenderScript renderScript = RenderScript.create(FavratesClass.this);

        Allocation blurInput = Allocation.createFromBitmap(renderScript, smallBitmap);
        Allocation blurOutput = Allocation.createFromBitmap(renderScript, bitmap);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        blur.setInput(blurInput);
        blur.setRadius(radius); // radius must be 0 < r <= 25
        blur.forEach(blurOutput);

        // Copies the blurred pixels from the output allocation back into the returned bitmap
        // before the context is destroyed.
        blurOutput.copyTo(bitmap);
        renderScript.destroy();

        return bitmap;

    }

    /**
     * getPixels returns every pixel as one packed ARGB int whatever the source format, so the copy
     * gives the same image in ARGB_8888; a 100×50 image needs an array of 5000 ints.
     */
    private Bitmap RGB565toARGB888(Bitmap img) throws Exception {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            result = null;
        }
        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on first start the adapter is built twice.
        super.onResume();
        favrates_list = SharedPreferenceStorage.getallFavratesList(FavratesClass.this);

        if(favrates_list.size()>0) {
            // The old adapter is removed before the new one is attached, and an empty list leaves
            // no adapter at all.
            revw_list.setAdapter(null);
            adapter = new PlacesAdapter();
            revw_list.setAdapter(adapter);
        } else{
            revw_list.setAdapter(null);
        }
    }
}
