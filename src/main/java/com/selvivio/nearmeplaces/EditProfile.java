/*
 * Lets the user view and edit their profile: name, picture, the address worked out from the
 * current GPS position, and whether places show as a list or a grid. onCreate fills the screen
 * from SharedPreferenceStorage, and the setup step reads GPS once, then either shows a
 * location-settings dialog (latitude 0.0) or reverse-geocodes the position. The edit label sets
 * is_editing and calls uiChanges to show the editors. A gallery pick fills retrive_bitmap in
 * onActivityResult. The done button re-reads GPS and calls uiChanges again, which checks name and
 * picture, stores the name, and hands a newly picked bitmap to saveImageDuplicate.
 */
package com.selvivio.nearmeplaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.utils.CircularImageView;
import com.selvivio.nearmeplaces.utils.SharedPreferenceStorage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditProfile extends AppCompatActivity implements View.OnClickListener{

    private TextView tv_name,tv_adddress,tv_edit_lable,tv_favrates,tv_complete_address;
    private ImageView im_back,im_done,im_edit,im_list_,im_grid;
    private EditText edt_name;
    private LinearLayout linear_name,linear_address,linear_list_selection;
    private Typeface Font_Regular = null;
    private Typeface Font_Light = null;
    /**
     * Request code sent with the gallery intent and checked in onActivityResult to tell its result
     * from any other.
     */
    private int PICK_IMAGE_REQUEST = 101;
    /**
     * Set only by a successful gallery pick, so a non-null value means a new picture was chosen on
     * this screen; uiChanges uses that both to pass the picture check and to decide whether to
     * save a file.
     */
    private Bitmap retrive_bitmap;
    private CircularImageView im_user_pic;
    private String str_name;
    private String str_address;
    /**
     * Stored picture URI string read in onCreate; a non-empty value lets uiChanges accept the
     * profile without a new pick.
     */
    private String str_image;
    private String str_favrates_size;
    /**
     * A latitude of exactly 0.0 is taken as "no location fix" in both setup and uiChanges.
     */
    private Double latitude = 0.0, longitude = 0.0;
    private Geocoder geocoder;
    private GPSTracker gps;
    private CircularImageView circularImageView;
    /**
     * Chooses the branch in uiChanges: true shows the editors, false validates and saves.
     */
    private boolean is_editing = false;
    private Dialogs dialog;

    public ConnectivityManager conmanger;
    public NetworkInfo wifi, gprs;
    private boolean network = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);

        // Views must be bound here before the stored values are written into them below.
        intializing();

        str_name = SharedPreferenceStorage.getUsername(this);
        str_address = SharedPreferenceStorage.getUseraddress(this);
        str_image = SharedPreferenceStorage.getUserpic(this);

        str_favrates_size = String.valueOf(SharedPreferenceStorage.getallFavratesList(this).size());

        tv_name.setText(str_name);
        edt_name.setText(str_name);
        // Puts the cursor after the last character, e.g. a 5-character name puts it at index 5.
        edt_name.setSelection(str_name.length());
        tv_adddress.setText(str_address);
        tv_favrates.setText("favourites : "+str_favrates_size);

        // Only a non-empty stored URI is loaded; 75 dp goes through dpToPx so the size matches the
        // screen density.
        if(str_image!=null&&str_image.length() > 0 && !str_image.equalsIgnoreCase(null)
                && !str_image.equalsIgnoreCase("")){
            Uri profile_uri = Uri.parse(str_image);
            Picasso.with(this).load(profile_uri).resize(dpToPx(75), dpToPx(75))
                    .centerCrop().into(im_user_pic);
        }
    }

    private void intializing(){
        circularImageView = new CircularImageView(this);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_adddress = (TextView)findViewById(R.id.tv_user_locality);
        tv_edit_lable = (TextView)findViewById(R.id.edit_lable);
        tv_favrates = (TextView)findViewById(R.id.tv_favrates);
        tv_complete_address = (TextView)findViewById(R.id.tv_full_address);
        im_back = (ImageView) findViewById(R.id.search2);
        im_done = (ImageView) findViewById(R.id.im_done);
        im_edit = (ImageView) findViewById(R.id.im_pic_edit);
        im_list_ = (ImageView) findViewById(R.id.im_list);
        im_grid = (ImageView) findViewById(R.id.im_grid);
        edt_name =(EditText) findViewById(R.id.edt_name);
        linear_name= (LinearLayout)findViewById(R.id.linear_edit_name);
        linear_address = (LinearLayout) findViewById(R.id.linear_address);
        linear_list_selection = (LinearLayout)findViewById(R.id.linear_list_selection);
        im_user_pic = (CircularImageView) findViewById(R.id.im_user_pic);

        // The screen starts in viewing mode; the picture is disabled so tapping it cannot open the
        // gallery until editing starts.
        im_done.setVisibility(View.GONE);
        tv_edit_lable.setVisibility(View.VISIBLE);
        linear_name.setVisibility(View.GONE);
        im_edit.setVisibility(View.GONE);
        im_user_pic.setEnabled(false);

        im_done.setOnClickListener(this);
        im_back.setOnClickListener(this);
        tv_edit_lable.setOnClickListener(this);
        im_user_pic.setOnClickListener(this);
        im_list_.setOnClickListener(this);
        im_grid.setOnClickListener(this);

        intializingTypeface();

        dialog = new Dialogs();
        // Coordinates are read once here; the done button makes a new tracker so uiChanges
        // geocodes a fresh position.
        gps = new GPSTracker(this);
        latitude = gps.getLatitude();
        longitude = gps.getLongitude();
        if (latitude == 0.0) {
            dialog.createDAlertDialogsettings(this, "Problem with your location settings.Set location mode to high Accuracy or cellular networks","locationmode_home");
        }
        else{
            addressupdate();
        }

        // "l" selects the list; any other stored value lights the grid button.
        if(SharedPreferenceStorage.getPlacesListType(this).equalsIgnoreCase("l")){
            im_list_.setColorFilter(ApplicationConstants.color_theme);
            im_grid.setColorFilter(ApplicationConstants.color_black);
        }else{
            im_grid.setColorFilter(ApplicationConstants.color_theme);
            im_list_.setColorFilter(ApplicationConstants.color_black);
        }
    }

    private void intializingTypeface(){
        Font_Regular = SharedPreferenceStorage.GetRegularFont(this);
        Font_Light = SharedPreferenceStorage.GetLightFont(this);
        tv_name.setTypeface(Font_Regular);
        tv_adddress.setTypeface(Font_Regular);
        tv_favrates.setTypeface(Font_Regular);
        edt_name.setTypeface(Font_Regular);
        tv_complete_address.setTypeface(Font_Light);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_done:
                // is_editing is cleared before uiChanges so it takes the validate-and-save branch,
                // and GPS is read again first so that branch sees the current position.
                is_editing = false;
                gps = new GPSTracker(this);
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                Log.v("askjdch",String.valueOf(latitude));
                uiChanges();
                break;
            case R.id.im_user_pic:
                // The picked image comes back in onActivityResult under PICK_IMAGE_REQUEST.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE_REQUEST);
                break;
            case R.id.edit_lable:
                is_editing = true;
                uiChanges();
                break;
            case R.id.search2:
                onBackPressed();
                break;
            case R.id.im_list:
                im_list_.setColorFilter(ApplicationConstants.color_theme);
                im_grid.setColorFilter(ApplicationConstants.color_black);
                SharedPreferenceStorage.setPlacesListType(this,"l");
                // Both layout buttons store the hint flag as "F" along with the chosen layout.
                SharedPreferenceStorage.setShowListplacesHint(this, "F");
                break;
            case R.id.im_grid:
                im_grid.setColorFilter(ApplicationConstants.color_theme);
                im_list_.setColorFilter(ApplicationConstants.color_black);
                SharedPreferenceStorage.setPlacesListType(this,"g");
                SharedPreferenceStorage.setShowListplacesHint(this, "F");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a result without a URI leaves the current picture and retrive_bitmap
        // unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            Uri uri = data.getData();

            try {
                // Getting the Bitmap from Gallery
                retrive_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // Setting the Bitmap to ImageView
                im_user_pic.setImageBitmap(retrive_bitmap);

                // Picasso then reloads the same URI resized and centre-cropped to 75 dp, replacing
                // the full-size bitmap on screen; retrive_bitmap keeps the full-size decode that
                // saveImageDuplicate writes.
                Picasso.with(this).load(uri).resize(dpToPx(75), dpToPx(75))
                        .centerCrop().into(im_user_pic);

            } catch (IOException e) {
                // On a failed decode, retrive_bitmap keeps whatever it held before.
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes retrive_bitmap as a JPEG into the app-private "NearMePlaces" directory and, once it is
     * written, stores its file URI as the user picture. File names have one-second resolution, so
     * two saves in the same second reuse one name and the older file is deleted first. Saves in
     * different seconds leave earlier files in place.
     */
    private void saveImageDuplicate() {
        File myDir = getDir("NearMePlaces",Context.MODE_PRIVATE);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        String fname = "IMG_"+timeStamp+".jpg";
        final File file = new File (myDir, fname);
        if (file.exists ()) file.delete ();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 25 on a 0–100 scale, so the file is heavily compressed.
            retrive_bitmap.compress(Bitmap.CompressFormat.JPEG, 25, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            // A file that could not be written is not stored as the picture.
            e.printStackTrace();
            return;
        }
        String track_file_path = file.getAbsolutePath();
        Uri u = Uri.fromFile(file);

        // The URI is stored as its string form, which onCreate turns back into a Uri with
        // Uri.parse.
        SharedPreferenceStorage.setUserpic(this, String.valueOf(u));
        // Clears the first-home-visit flag once a picture has been saved.
        SharedPreferenceStorage.setIsHomeVisitFirstTime(this, false);

    }

    /**
     * Reverse-geocodes the current coordinates, asking for at most one result. It stores "locality
     * , country" as the user address when there is a locality, and shows a comma-joined full
     * address of the parts that the answer has. With no address, or on IOException, both the
     * preference and the text stay unchanged.
     */
    private void addressupdate(){
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // getFromLocation runs synchronously on the calling thread, here the UI thread, and
            // asks for at most one address.
            List<Address> address = geocoder.getFromLocation(latitude, longitude, 1);
            if (address == null || address.isEmpty()) {
                return;
            }
            String str_full_address = address.get(0).getAddressLine(0);
            String str_locality = address.get(0).getLocality();
            String str_adminarea = address.get(0).getAdminArea();
            String str_country = address.get(0).getCountryName();
            String str_postcode = address.get(0).getPostalCode();
            String str_c_locality = address.get(0).getSubLocality();

            // Same value as str_locality; the sub-locality is the separate str_c_locality.
            String str_city = address.get(0).getLocality();

            if (str_locality != null) {
                // For example, locality "Pune" and country "India" are stored as "Pune , India".
                // Only the preference changes here; the locality label is filled from it in
                // onCreate.
                SharedPreferenceStorage.setUseraddress(this,str_locality+" , "+str_country);
            }

            // Parts that the geocoder leaves out are skipped, not shown as "null".
            List<String> parts = new ArrayList<>(Arrays.asList(str_full_address, str_c_locality, str_city, str_adminarea, str_country));
            // For example, parts [line, null, city, area, country] become [line, city, area,
            // country].
            parts.removeAll(Collections.singleton(null));
            // The separator is a bare comma, so that example shows "line,city,area,country".
            String update_full_address = TextUtils.join(",", parts);
            Log.v("full_address",""+update_full_address);
            tv_complete_address.setText(update_full_address);

       } catch (IOException e) {
            e.printStackTrace();
       }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; MainActivity is then started with
        // the custom transition, and finish is called again.
        super.onBackPressed();
        startActivity(new Intent(EditProfile.this,MainActivity.class));
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
        finish();
    }

    /**
     * Switches between editing and viewing mode, and on leaving editing applies the save rules.
     */
    public void uiChanges(){
        // Editing hides the address, the layout choice and the back button, and shows the name
        // editor, done button and picture-edit icon.
        if(is_editing) {
            im_user_pic.setEnabled(true);
            im_done.setVisibility(View.VISIBLE);
            tv_edit_lable.setVisibility(View.GONE);
            linear_name.setVisibility(View.VISIBLE);
            im_edit.setVisibility(View.VISIBLE);
            linear_address.setVisibility(View.GONE);
            linear_list_selection.setVisibility(View.GONE);
            im_back.setVisibility(View.GONE);
        }
        else {
            // With no location fix, a settings dialog is shown and the editing views stay visible,
            // so nothing is saved.
            if (latitude == 0.0) {
                dialog.createDAlertDialogsettings(this, "Problem with your location settings.Set location mode to high Accuracy or cellular networks","locationmode_home");
            } else {
                // The address is refreshed before the checks, so it updates even if the name or
                // picture check then fails.
                addressupdate();
                // Trimmed first, so a name of only spaces counts as empty.
                str_name = edt_name.getText().toString().trim();
                if (str_name.length() > 0) {
                    // A picture is required: either one picked on this screen or a stored URI from
                    // onCreate.
                    if (retrive_bitmap != null || str_image.length() > 0) {
                        im_done.setVisibility(View.GONE);
                        tv_edit_lable.setVisibility(View.VISIBLE);
                        linear_name.setVisibility(View.GONE);
                        im_edit.setVisibility(View.GONE);
                        im_user_pic.setEnabled(false);
                        linear_address.setVisibility(View.VISIBLE);
                        linear_list_selection.setVisibility(View.VISIBLE);
                        im_back.setVisibility(View.VISIBLE);

                        SharedPreferenceStorage.setUsername(this, str_name);

                        // Only a newly picked bitmap is written; otherwise the stored picture URI
                        // stays as it is.
                        if(retrive_bitmap != null) {
                            saveImageDuplicate();
                        }

                        tv_name.setText(str_name);
                    } else {
                        Toast.makeText(this, "Profile pic is mandatory", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "name is mandatory", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Scales by densityDpi/160 and truncates, e.g. 75 dp at 480 dpi gives 75 × 3 = 225 px.
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().densityDpi;
        float pixels = dp * (density / 160f);
        return (int) pixels;
    }
}
