/*
 * Shows a route to one destination as a turn-by-turn list and a map. onCreate copies the steps,
 * per-step distances, durations, turn words and coordinates from the intent extras into lists,
 * adding a destination entry to each. It then hides the map and list until an "adfinished"
 * broadcast reveals them. onMapReady places a green destination marker, aims the camera at it and
 * draws the route as a blue line. Tapping a row drops an orange marker at that step's coordinate,
 * replacing the earlier one. Back, the back arrow and the title all finish with result code 2.
 */
package com.selvivio.nearmeplaces;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.BaseClasses.BaseApplicationClass;
import com.selvivio.nearmeplaces.receveries.AdClosedListener;
import com.selvivio.nearmeplaces.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class Direction extends AppCompatActivity implements OnMapReadyCallback {
	RelativeLayout map_layout;
	/**
	 * Row i shows directions[i], distance[i], duration[i] and the icon for turns[i], while
	 * getCount uses only directions, so the other three need at least as many entries or getView
	 * throws.
	 */
	ArrayList<String> directions;
	ArrayList<String> distance;
	ArrayList<String> duration;

	ArrayList<String> turns;

	ListView list_directions;
	private DirectionsAdapter directions_adapter;
	private RelativeLayout rl_map_layout;
	GoogleMap map;
	MapFragment mapFragment;
	/**
	 * Route points drawn in list order as one polyline.
	 */
	ArrayList<LatLng> coordinates;
	/**
	 * MovingMarker is the orange marker for the last tapped row; add records whether one is on the
	 * map, so the next tap removes it first.
	 */
	Marker MovingMarker;
	Marker DestinationMarker;
	LatLng endlocation;
	double destlatitude;
	double destlongitude;
	String PlaceName;

	boolean add = false;
	PolylineOptions lineOptions = null;
	/**
	 * Step coordinates kept as strings and parsed only when a row is tapped; row i uses entry i,
	 * and the last entry is the destination.
	 */
	ArrayList<String> move_lon_dummy;
	ArrayList<String> movew_lat_dummy;
	ArrayList<Double> move_lon;
	ArrayList<Double> movew_lat;
	LatLng movingLocation;
	TextView top_text;
	ImageView topleft;

	private Typeface Font_Regular = null;
	private Typeface Font_Light = null;
	private Typeface Font_Thin = null;

	AdRequest adRequest2;
	boolean enableCaching = true;
	InterstitialAd miInterstitialAd;

	/** for AD */
	IntentFilter intentFilterad;
	AdClosedListener adClosedListener;

	private StartAppAd startAppAd = new StartAppAd(this);

	/**
	 * Closes the progress dialog and reveals the map and list that onCreate hid; runs when the
	 * ad-closed broadcast arrives.
	 */
	private void afterAdLoad() {
		ProgressDialogScreen.dismissDialog();
		rl_map_layout.setVisibility(View.VISIBLE);
		list_directions.setVisibility(View.VISIBLE);
	}

	/*** for Ad */

	private void setUpReceivers() {
		// The map and directions appear only after this action is broadcast, so without it they
		// stay hidden.
		intentFilterad = new IntentFilter("adfinished");
		adClosedListener = new AdClosedListener() {
			public void onReceive(Context context, Intent intent) {
				// The base receiver's handling runs first, then the screen is revealed.
				super.onReceive(context, intent);
				afterAdLoad();
			}
		};

		// Registered once per onCreate and paired with the unregister in onDestroy.
		registerReceiver(adClosedListener, intentFilterad);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(adClosedListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ad SDK is initialised before the layout and before ads start loading below.
		StartAppSDK.init(this, ApplicationConstants.AD_start_app_Appid, false);
		setContentView(R.layout.directions);

		// Registering first means the receiver exists before any ad work starts.
		setUpReceivers();
		/** Ad Load Start Here */
		AppUtils.startLoadingAds(ApplicationConstants.DIRECTIONS_SCREEN, this, null, startAppAd);

		/** analytics */
		if (BaseApplicationClass.firebaseAnalytics != null) {
			Bundle params = new Bundle();
			BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_directions_screen,
					params);
		} else {
			// When no screen has yet created the shared analytics instance, it is created here and
			// the same screen event is logged.
			BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics
					.getInstance(getApplicationContext());
			Bundle params = new Bundle();
			BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_directions_screen,
					params);

		}

		list_directions = (ListView) findViewById(R.id.listView);
		rl_map_layout = (RelativeLayout) findViewById(R.id.fragment_layout);
		mapFragment = (MapFragment) getFragmentManager().findFragmentById(
				R.id.Map);
		// The callback arrives on the main thread after onCreate returns, so the destination and
		// route fields set further down are ready when onMapReady reads them.
		mapFragment.getMapAsync(this);
		// Both stay hidden until afterAdLoad runs.
		rl_map_layout.setVisibility(View.GONE);
		list_directions.setVisibility(View.GONE);
		top_text = (TextView) findViewById(R.id.edit_search_2);
		top_text.setTypeface(Font_Thin);
		ColorDrawable dc = new ColorDrawable(getResources().getColor(
				R.color.light_divider));
		list_directions.setDivider(dc);
		// With a height of 0, the divider drawable set just above is not drawn.
		list_directions.setDividerHeight(0);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) list_directions
				.getLayoutParams();
		// The cast requires the list's parent to supply margin layout params; the values are raw
		// pixels.
		mlp.setMargins(15, 0, 15, 0);
		topleft = (ImageView) findViewById(R.id.search2);
		directions_adapter = new DirectionsAdapter();

		// Empty defaults, so without extras the adapter reports zero rows.
		directions = new ArrayList<String>();
		distance = new ArrayList<String>();
		duration = new ArrayList<String>();
		turns = new ArrayList<String>();

		coordinates = new ArrayList<LatLng>();
		movew_lat_dummy = new ArrayList<String>();
		move_lon_dummy = new ArrayList<String>();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			// Each parallel list gets one closing entry so all of them keep the same length. The
			// final row reads "You are at destination", has "reached" as its turn, and has "0"
			// distance and duration so those fields are hidden. The extras must contain these
			// lists, or add fails. Each list is a copy: the intent's own lists come back to the
			// screen that a turn of the phone recreates, and must not carry this entry.
			directions = new ArrayList<String>(extras.getStringArrayList("Directions"));
			directions.add("You are at destination");
			turns = new ArrayList<String>(extras.getStringArrayList("Turns"));
			turns.add("reached");

			distance = new ArrayList<String>(extras.getStringArrayList("Distance"));
			distance.add("0");
			duration = new ArrayList<String>(extras.getStringArrayList("Duration"));
			duration.add("0");

			// Unlike the lists above, the route points are used as the intent returns them,
			// without a copy.
			coordinates = getIntent().getParcelableArrayListExtra("coordinates");

			// getDouble yields 0.0 for a missing key, which would place the destination at 0,0.
			destlatitude = extras.getDouble("des_lat");
			destlongitude = extras.getDouble("des_lon");
			PlaceName = extras.getString("PlaceName");

			movew_lat_dummy = new ArrayList<String>(extras.getStringArrayList("move_lats"));
			move_lon_dummy = new ArrayList<String>(extras.getStringArrayList("mov_lons"));
			// Adding the destination gives the final "You are at destination" row a coordinate, so
			// tapping it centers on the destination.
			movew_lat_dummy.add(String.valueOf(destlatitude));
			move_lon_dummy.add(String.valueOf(destlongitude));

		}
		list_directions.setAdapter(directions_adapter);

		topleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				// Result code 2 with an empty intent is what the calling screen receives on every
				// way out of this one.
				setResult(2, i);

				finish();
				// The transition is overridden right after finish so the exit uses these
				// animations.
				Direction.this.overridePendingTransition(R.anim.open_main,
						R.anim.close_next);
			}
		});

		top_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				setResult(2, i);
				finish();
				Direction.this.overridePendingTransition(R.anim.open_main,
						R.anim.close_next);
			}
		});

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		// The location layer needs a location permission; the destination and the route are drawn
		// either way
		if (ActivityCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat
						.checkSelfPermission(
								this,
								android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			map.setMyLocationEnabled(true);
			map.getUiSettings().setZoomControlsEnabled(true);
		}

		endlocation = new LatLng(destlatitude, destlongitude);
		// The destination marker's title shows PlaceName when tapped.
		DestinationMarker = map.addMarker(new MarkerOptions()
				.position(endlocation)
				.title(PlaceName)
				.icon((BitmapDescriptorFactory
						.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)))
				.draggable(false));

		// Zoom 14 frames the area around the destination; bearing 90 turns the map so east is up,
		// and tilt 40 angles the view in degrees.
		CameraPosition cameraPosition_new = new CameraPosition.Builder()
				.target(endlocation).zoom(14).bearing(90).tilt(40).build();

		lineOptions = new PolylineOptions();

		map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition_new));
		// Adding all the points in the route to LineOptions

		lineOptions.addAll(coordinates);
		// Width is in pixels.
		lineOptions.width(4);
		lineOptions.color(Color.BLUE);

		// Drawing polyline in the Google Map
		map.addPolyline(lineOptions);
	}

	/**
	 * Reads the activity's lists directly, so each position maps to the same index in all of them.
	 */
	private class DirectionsAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public DirectionsAdapter() {

		}

		public class ViewHolder {
			TextView listdirection;
			TextView listDistance;
			TextView listDuration;
			ImageView topleft, image_direction;
			TextView listkm;

		}

		public int getCount() {

			return directions.size();
		}

		public Object getItem(int position) {

			// Returns the position itself rather than row data.
			return position;
		}

		public long getItemId(int i) {

			return i;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder = null;
			// A new row view is inflated only when none is recycled; the holder keeps its child
			// views so recycled rows skip findViewById.
			if (convertView == null) {
				vi = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.directions_list, null);
				holder = new ViewHolder();

				holder.listdirection = (TextView) vi
						.findViewById(R.id.directionstring);
				holder.listdirection.setTypeface(Font_Regular);

				holder.listDistance = (TextView) vi
						.findViewById(R.id.textview_distance);
				holder.listDistance.setTypeface(Font_Thin);

				holder.listDuration = (TextView) vi
						.findViewById(R.id.textview_duration);
				holder.listDuration.setTypeface(Font_Thin);
				holder.image_direction = (ImageView) vi
						.findViewById(R.id.image_directions);
				holder.listkm = (TextView) vi.findViewById(R.id.textview_kms);
				vi.setTag(holder);
			} else {

				holder = (ViewHolder) vi.getTag();

			}

			// Loaded on every bind, so each row replays the 600 ms slide whenever it is shown,
			// including while scrolling back.
			Animation a = AnimationUtils.loadAnimation(Direction.this,
					R.anim.slid);

			// Flattens whitespace for one line. Example: "Turn\n left  on\tMain " trims and
			// collapses spaces to "Turn\n left on\tMain", the newline becomes ", " giving "Turn,
			// left on\tMain", the tab gives "Turn,  left on, Main", and the final collapse gives
			// "Turn, left on, Main".
			String dire = directions.get(position).trim();
			dire = dire.replaceAll(" +", " ");
			dire = dire.replaceAll("\\n", ", ");
			dire = dire.replaceAll("\\\n", ", ");
			dire = dire.replaceAll("\\t", ", ");
			dire = dire.replaceAll("[\\r]", ", ");
			dire = dire.replaceAll("\\s+", " ");
			holder.listdirection.setText(dire);
			holder.listDistance.setText(distance.get(position));
			// A "0" value hides the distance and its km label; the else branch restores them on
			// recycled rows that had been hidden.
			if (distance.get(position).equalsIgnoreCase("0")) {
				holder.listDistance.setVisibility(View.GONE);
				holder.listkm.setVisibility(View.GONE);
			} else {
				holder.listDistance.setVisibility(View.VISIBLE);
				holder.listkm.setVisibility(View.VISIBLE);
			}
			if (duration.get(position).equalsIgnoreCase("0")) {
				holder.listDuration.setVisibility(View.GONE);
			} else {
				holder.listDuration.setVisibility(View.VISIBLE);
			}

			holder.listDuration.setText(duration.get(position));
			// The checks run in order, so when a turn string contains several of these words, the
			// last match sets the image; with no match (as on the destination row) there is none.
			holder.image_direction.setImageDrawable(null);
			if (turns.get(position).contains("turn-right")) {
				holder.image_direction.setImageResource(R.drawable.roadright);
			}
			if (turns.get(position).contains("turn-left")) {
				holder.image_direction.setImageResource(R.drawable.roadleft);
			}
			if (turns.get(position).contains("head")) {
				holder.image_direction.setImageResource(R.drawable.roadforward);
			}
			if (turns.get(position).contains("reached")) {
			}
			a.setDuration(600);
			vi.startAnimation(a);
			vi.setEnabled(true);
			// Each bind sets a new listener that captures this row's position.
			vi.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (add) {
						MovingMarker.remove();
					}

					add = true;
					// The coordinate strings must parse as numbers, or parseDouble throws inside
					// the tap.
					double mov_lat = Double.parseDouble(movew_lat_dummy
							.get(position));
					double mov_lon = Double.parseDouble(move_lon_dummy
							.get(position));
					movingLocation = new LatLng(mov_lat, mov_lon);
					MovingMarker = map
							.addMarker(new MarkerOptions()
									.position(movingLocation)
									.icon((BitmapDescriptorFactory
											.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)))
									.draggable(false));
					// Zoom 18 is much closer than the overview's 14, focusing on the single step.
					CameraPosition cameraPosition_new = new CameraPosition.Builder()
							.target(movingLocation).zoom(18).bearing(90)
							.tilt(40).build();
					map.animateCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition_new));

				}
			});

			return vi;

		}
	}

	@Override
	public void onBackPressed() {
		// Returns the same result code 2 as the back arrow and title taps, set before
		// super.onBackPressed finishes the activity.
		setResult(2, new Intent());
		super.onBackPressed();
		Direction.this.overridePendingTransition(R.anim.open_main,
				R.anim.close_next);
		finish();

	}

}
