/*
 * Shows the splash image and app name, then waits three seconds on a background thread before
 * opening MainActivity. The splash then finishes itself, so pressing back does not return to it.
 */
package com.selvivio.nearmeplaces;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivio.nearmeplaces.BaseClasses.BaseApplicationClass;
import com.selvivio.nearmeplaces.utils.SharedPreferenceStorage;
import com.squareup.picasso.Picasso;

public class SplashScreen extends AppCompatActivity {

	private Runnable m_runnable_thread;

	private BaseApplicationClass baseApp;


	private GPSTracker gps;
	private TextView tv_appname,tv_splash_msg;
	private ImageView im_image;

	private Double latitude = 0.0,longitude =  latitude;
	// Font
	private Typeface Font_Regular = null;
	private Typeface Font_Light = null;
	private Typeface Font_Thin = null;

	private Dialog customDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		baseApp = (BaseApplicationClass) getApplication();

		tv_appname = (TextView)findViewById(R.id.tv_app_name);
		tv_splash_msg = (TextView)findViewById(R.id.tv_desp);
		im_image = (ImageView)findViewById(R.id.im_splash);


		Picasso.with(SplashScreen.this).load(R.drawable.splash).into(im_image);

		intializingTypeface();


		m_runnable_thread = new Runnable() {

			public void run() {

				try {
					// The wait runs off the main thread so the splash layout keeps drawing; if the
					// thread is interrupted, the navigation below happens at once.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Intent localIntent = new Intent(SplashScreen.this, MainActivity.class);
				startActivity(localIntent);
				finish();



			}

		};

		try {

			new Thread(null, m_runnable_thread).start();

		} catch (Exception e) {

		}

	}

	/**
	 * Loads the regular and light fonts from SharedPreferenceStorage, though only the regular one
	 * is applied, to the app name.
	 */
	private void intializingTypeface() {

		Font_Regular = SharedPreferenceStorage.GetRegularFont(SplashScreen.this);
		Font_Light = SharedPreferenceStorage.GetLightFont(SplashScreen.this);

		tv_appname.setTypeface(Font_Regular);

	}



	@Override
	protected void onResume() {
		super.onResume();

	}
	

	
}
