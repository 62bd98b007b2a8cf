/*
 * Shows a list of place reviews handed over by the launching screen, each row with the reviewer's
 * name, text, rating, a relative age label and a round avatar. onCreate registers a receiver for
 * the "adfinished" broadcast, starts ad loading, logs an analytics event and shows a progress
 * dialog with the list hidden. The receiver's callback dismisses the dialog and reveals the list.
 * The inner adapter reads the activity's revi_list field on every call and turns each review's
 * timestamp into a label through convertion, which compares it with currenttime(). Both top bar
 * views close the screen with a custom exit animation.
 */
package com.selvivio.nearmeplaces;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.BaseClasses.BaseApplicationClass;
import com.selvivio.nearmeplaces.receveries.AdClosedListener;
import com.selvivio.nearmeplaces.utils.AppUtils;
import com.selvivio.nearmeplaces.utils.ColorGenerator;
import com.selvivio.nearmeplaces.utils.TextDrawable;
import com.selvivio.nearmeplaces.utils.lazylist.ImageLoaderCircle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReviewsClass extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Built at field initialization with this activity and handed to AppUtils.startLoadingAds in
	 * onCreate.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);


	TextView top_bar_tv;
	ImageView topbar_back;

	ListView revw_list;

	// Font
	private Typeface Font_Regular = null;
	private Typeface Font_Light = null;
	private Typeface Font_Thin = null;

	private PlacesAdapter adapter;

	ImageLoaderCircle imageLoaderCircle;

	private BaseApplicationClass baseapp;

	/**
	 * Reviews to display. onCreate replaces the empty list created in intializing with the "list"
	 * intent extra. The adapter sees the replacement because it reads this field on each call
	 * rather than keeping its own reference.
	 */
	private ArrayList<Review_utils> revi_list;

	Resources mResources;

	/**
	 * Supplies the avatar background for reviews without a picture, keyed by row position rather
	 * than by reviewer.
	 */
	private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
	private boolean is_tablet = false;

	private AdView adView1;
	private RelativeLayout rel_adview;
	private AdRequest adRequest1, adRequest2;
	private InterstitialAd miInterstitialAd;
	private IntentFilter intentFilterad;
	AdClosedListener adClosedListener;


	/**
	 * Runs when the "adfinished" broadcast arrives and ends the loading state that onCreate began
	 * by showing the dialog and hiding the list.
	 */
	private void afterAdLoad() {

		ProgressDialogScreen.dismissDialog();
		revw_list.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is wrapped and any exception is only logged, letting destruction
		// finish.
		try {
			if (adClosedListener != null) unregisterReceiver(adClosedListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setUpReceivers() {
		// Only broadcasts with this exact action reach the receiver; until one arrives the
		// progress dialog stays up and the list stays hidden.
		intentFilterad = new IntentFilter("adfinished");
		adClosedListener = new AdClosedListener() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The base AdClosedListener handling runs first, then this screen's own step.
				super.onReceive(context, intent);


				afterAdLoad();

			}
		};
		registerReceiver(adClosedListener, intentFilterad);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ad SDK is initialized before startLoadingAds receives startAppAd below.
		StartAppSDK.init(this, ApplicationConstants.AD_start_app_Appid, false);
		setContentView(R.layout.review_screen);
		// Registering before ads start loading means an "adfinished" broadcast sent during loading
		// is not missed.
		setUpReceivers();
		rel_adview = (RelativeLayout) findViewById(R.id.adsLayout);
		AppUtils.startLoadingAds(ApplicationConstants.REVIEWS_SCREEN, this, rel_adview, startAppAd);

		// The shared analytics instance is created if it is absent, so the screen event is logged
		// on both paths.
		if (BaseApplicationClass.firebaseAnalytics != null) {
			Bundle params = new Bundle();
			BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_reviews_screen, params);

		} else {
			BaseApplicationClass.firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
			Bundle params = new Bundle();
			BaseApplicationClass.firebaseAnalytics.logEvent(ApplicationConstants.fire_base_event_reviews_screen, params);
		}

		// Must be set before intializing runs, because that method reads it to enlarge the top bar
		// text.
		is_tablet = AppUtils.isTablet(ReviewsClass.this);

		revw_list = (ListView) findViewById(R.id.listView_places);

		// The list stays hidden behind the dialog until afterAdLoad reveals it.
		ProgressDialogScreen.showProgressDialog(this, getResources().getString(R.string.progress_dialog_message));
		revw_list.setVisibility(View.GONE);

		// Called only after revw_list is found, since intializing attaches the adapter to it; the
		// empty list it creates is replaced on the next line.
		intializing();
		// The extra must be present, because the adapter's getCount calls size() on this field.
		revi_list = (ArrayList<Review_utils>) getIntent().getSerializableExtra("list");

	}

	public void intializing() {

		imageLoaderCircle = new ImageLoaderCircle(getApplication());
		baseapp = new BaseApplicationClass();

		top_bar_tv = (TextView) findViewById(R.id.edit_search_2);
		// setTextSize takes sp, so tablets get 17 sp while phones keep the layout's size.
		if (is_tablet) top_bar_tv.setTextSize(17);

		topbar_back = (ImageView) findViewById(R.id.search2);

		revi_list = new ArrayList<Review_utils>();

		adapter = new PlacesAdapter();

		mResources = getResources();

		revw_list.setAdapter(adapter);

		top_bar_tv.setOnClickListener(this);
		topbar_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		// The title text and the back icon both leave the screen the same way, through
		// onBackPressed and its exit animation.
		switch (id) {

			case R.id.edit_search_2:
				onBackPressed();
				break;
			case R.id.search2:
				onBackPressed();
				break;

			default:
				break;
		}

	}


	/**
	 * Binds revi_list to the rows and recycles row views through ViewHolder objects stored as view
	 * tags.
	 */
	private class PlacesAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public class ViewHolder {

			TextView user_name;
			TextView desp;
			TextView rating;
			ImageView usr_pic;

			TextView rew_time;

			FrameLayout lisrFrame;


		}

		@Override
		public int getCount() {

			return revi_list.size();

		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself, not the review, so callers needing the data must index
			// revi_list.
			return position;

		}

		@Override
		public long getItemId(int position) {

			return position;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			View vi = convertView;

			// A new row is inflated and its child views are looked up once; recycled rows reuse
			// the holder kept in the tag.
			if (vi == null) {

				inflater = (LayoutInflater) ReviewsClass.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.review_list_item, null);

				holder = new ViewHolder();

				holder.user_name = (TextView) vi.findViewById(R.id.usr_name);
				holder.rew_time = (TextView) vi.findViewById(R.id.time);
				holder.desp = (TextView) vi.findViewById(R.id.desp);
				holder.rating = (TextView) vi.findViewById(R.id.rating);

				holder.usr_pic = (ImageView) vi.findViewById(R.id.usr_img);


				// Tablet sizes are applied only at inflation, which is enough because recycled
				// rows keep their text sizes.
				if (is_tablet) {
					holder.user_name.setTextSize(18);
					holder.rew_time.setTextSize(14);
					holder.desp.setTextSize(16);
					holder.rating.setTextSize(16);
				}

				vi.setTag(holder);

			} else {

				holder = (ViewHolder) vi.getTag();

			}


			holder.rew_time.setTypeface(Font_Light);
			holder.desp.setTypeface(Font_Light);
			holder.rating.setTypeface(Font_Regular);

			holder.user_name.setText(revi_list.get(position).user_name);
			holder.desp.setText(revi_list.get(position).review_desp);
			holder.rating.setText(revi_list.get(position)._rating);

			String user_pic = revi_list.get(position).user_pic;

			// review_tiime holds epoch milliseconds as text; Long.parseLong throws
			// NumberFormatException on anything else, such as an empty string.
			holder.rew_time.setText(convertion(Long.parseLong(revi_list.get(position).review_tiime)));

			if (revi_list.get(position).user_pic != null && revi_list.get(position).user_pic.length() > 0) {


				// An address without a scheme, such as one starting with two slashes, gets "http:"
				// prefixed so the loader receives a full address. Otherwise user_pic already holds
				// the raw value.
				if (!revi_list.get(position).user_pic.startsWith("http"))
					user_pic = "http:" + revi_list.get(position).user_pic;

				imageLoaderCircle.DisplayImage(user_pic,
						holder.usr_pic, 1);

			} else {
				// Color Generator


				TextDrawable drawable = TextDrawable.builder().round().build(String.valueOf(revi_list.get(position).user_name.charAt(0)), mColorGenerator.getColor(position));

				// Reviews with no picture get a round letter avatar: the first character of the
				// user name on a color chosen by row position.
				holder.usr_pic.setImageDrawable(drawable);
			}


			return vi;
		}
	}

	/**
	 * Formats as abbreviated month, day and four-digit year in the default locale and time zone;
	 * for example, a timestamp of 0 in UTC gives Jan 1, 1970.
	 */
	public static String getFormattedDateFromTimestamp(long timestampInMilliSeconds) {
		Date date = new Date();
		date.setTime(timestampInMilliSeconds);
		String formattedDate = new java.text.SimpleDateFormat("MMM d, yyyy").format(date);
		return formattedDate;
	}

	/**
	 * Works like getFormattedDateFromTimestamp but with a caller-chosen SimpleDateFormat pattern;
	 * an invalid pattern throws IllegalArgumentException.
	 */
	public static String getDate(long milliSeconds, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		// Create a calendar object that will convert the date and time value in milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	public String convertion(Long start_time) {

		String time_done = "";

		// Positive for past reviews. A timestamp in the future gives a negative difference, which
		// falls into the first bucket.
		Long difference = currenttime() - start_time;

		Long minute = 60 * 1000L;
		Long hour = minute * 60;
		Long day = hour * 24;
		Long day2 = day * 2;
		Long day3 = day * 3;
		Long day4 = day * 4;
		Long day5 = day * 5;
		Long day6 = day * 6;
		Long week = day * 7;
		Long week2 = week * 2;
		Long week3 = week * 3;
		// A month here is four weeks (28 days) and a year is twelve of those (336 days), so labels
		// drift from calendar months. For example, 60 days exceeds month2 (56 days), is within
		// month3, and reads as twomonth.
		Long month = week * 4;
		Long month2 = month * 2;
		Long month3 = month * 3;
		Long month4 = month * 4;
		Long month5 = month * 5;
		Long month6 = month * 6;
		Long month7 = month * 7;
		Long month8 = month * 8;
		Long month9 = month * 9;
		Long month10 = month * 10;
		Long month11 = month * 11;
		Long month12 = month * 12;
		Long year2 = month12 * 2;
		Long year3 = month12 * 3;
		Long year4 = month12 * 4;
		Long year5 = month12 * 5;


		// The first bucket whose upper bound is not below the difference gives the label
		if (hour.equals(Math.max(difference, hour))) {

			time_done = getResources().getString(R.string.moment);
		} else if (day.equals(Math.max(difference, day))) {

			time_done = getResources().getString(R.string.today);
		} else if (day2.equals(Math.max(difference, day2))) {
			time_done = getResources().getString(R.string.one1day);
		} else if (day3.equals(Math.max(difference, day3))) {

			time_done = getResources().getString(R.string.twoday);
		} else if (day4.equals(Math.max(difference, day4))) {

			time_done = getResources().getString(R.string.threeday);
		} else if (day5.equals(Math.max(difference, day5))) {

			time_done = getResources().getString(R.string.fourday);
		} else if (day6.equals(Math.max(difference, day6))) {

			time_done = getResources().getString(R.string.fiveday);
		} else if (week.equals(Math.max(difference, week))) {

			time_done = getResources().getString(R.string.sixday);
		} else if (week2.equals(Math.max(difference, week2))) {

			time_done = getResources().getString(R.string.oneweek);

		} else if (week3.equals(Math.max(difference, week3))) {

			time_done = getResources().getString(R.string.twoweek);

		} else if (month.equals(Math.max(difference, month))) {

			time_done = getResources().getString(R.string.threeweek);
		} else if (month2.equals(Math.max(difference, month2))) {

			time_done = getResources().getString(R.string.onemonth);

		} else if (month3.equals(Math.max(difference, month3))) {

			time_done = getResources().getString(R.string.twomonth);

		} else if (month4.equals(Math.max(difference, month4))) {

			time_done = getResources().getString(R.string.threemonth);

		} else if (month5.equals(Math.max(difference, month5))) {

			time_done = getResources().getString(R.string.fourmonth);

		} else if (month6.equals(Math.max(difference, month6))) {

			time_done = getResources().getString(R.string.fivemonth);

		} else if (month7.equals(Math.max(difference, month7))) {

			time_done = getResources().getString(R.string.sixmonth);

		} else if (month8.equals(Math.max(difference, month8))) {

			time_done = getResources().getString(R.string.sevenmonth);

		} else if (month9.equals(Math.max(difference, month9))) {

			time_done = getResources().getString(R.string.eightmonth);

		} else if (month10.equals(Math.max(difference, month10))) {

			time_done = getResources().getString(R.string.ninemonth);

		} else if (month11.equals(Math.max(difference, month11))) {

			time_done = getResources().getString(R.string.tenmonth);

		} else if (month12.equals(Math.max(difference, month12))) {

			time_done = getResources().getString(R.string.elevnmonth);

		} else if (year2.equals(Math.max(difference, year2))) {

			time_done = getResources().getString(R.string.oneyr);

		} else if (year3.equals(Math.max(difference, year3))) {

			time_done = getResources().getString(R.string.twoyr);

		} else if (year4.equals(Math.max(difference, year4))) {

			time_done = getResources().getString(R.string.threeyr);

		} else if (year5.equals(Math.max(difference, year5))) {

			time_done = getResources().getString(R.string.fouryr);

		}

		// Stays empty when the difference exceeds year5, which is 1,680 days.
		return time_done;
	}


	/**
	 * The current time in epoch milliseconds, the scale of the review timestamps.
	 */
	public Long currenttime() {
		java.util.Calendar calendar1 = java.util.Calendar.getInstance();

		java.util.Calendar calendar2 = java.util.Calendar.getInstance();

		calendar1.set(1970, 1, 1);

		calendar2.set(java.util.Calendar.YEAR, calendar2.get(Calendar.YEAR));
		calendar2.set(java.util.Calendar.MONTH, calendar2.get(Calendar.MONTH) + 1);
		calendar2.set(java.util.Calendar.DAY_OF_MONTH, calendar2.get(Calendar.DAY_OF_MONTH));

		long milliseconds1 = calendar1.getTimeInMillis();
		long milliseconds2 = calendar2.getTimeInMillis();
		// Despite its name this holds the current epoch clock reading, and it alone is returned.
		// The lines below print to standard output on every call, once per bound row.
		long difference = System.currentTimeMillis();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedSeconds = difference / secondsInMilli;
		long elapsedMinutes = difference / minutesInMilli;
		long elapsedHours = difference / hoursInMilli;
		long elapsedDays = difference / daysInMilli;

		System.out.println("\nThe Date Different Example");
		System.out.println("Time in milliseconds: " + difference + " milliseconds.");

		return difference;

	}


	@Override
	public void onBackPressed() {

		super.onBackPressed();

		// super.onBackPressed has just finished the activity, so these animations replace the
		// default closing transition.
		overridePendingTransition(R.anim.open_main, R.anim.close_next);

		finish();
	}


}
