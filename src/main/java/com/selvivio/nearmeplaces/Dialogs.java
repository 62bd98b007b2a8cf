/*
 * Builds three variants of one modal, title-less message dialog from the shared dialog layout,
 * each sized to 90% of the calling activity's visible display width. Every variant casts its
 * Context to Activity to read that window's frame, and some button handlers also finish the
 * activity or launch from it. The variants differ only in what the buttons do: close the dialog
 * and finish the activity, open a settings screen picked by a condition word, or just close the
 * dialog. Any exception while building is caught and swallowed, and then no dialog appears.
 */
package com.selvivio.nearmeplaces;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Dialogs {

	/**
	 * None of these methods assigns these typefaces, so the text views are handed whatever value
	 * the fields hold, null unless changed.
	 */
	private Typeface Font_Regular = null;
	private Typeface Font_Light = null;
	private Typeface Font_Thin = null;

	/**
	 * Shows msg with a single OK button. The dialog is not cancelable, so back and outside taps do
	 * nothing; OK closes it and also finishes the hosting activity.
	 */
	public void createDAlertDialogDefault(final Context context, String msg) {

		try {
			Rect rectangle = new Rect();

			Window window1 = ((Activity) context).getWindow();
			// The visible display frame is the window area not covered by system bars; its width
			// sets the dialog width below.
			window1.getDecorView().getWindowVisibleDisplayFrame(rectangle);

			final Dialog customDialog = new Dialog(context);
			// A window feature has to be requested before content is set, so dropping the title
			// comes before setContentView.
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Clears the default dialog background so only the inflated layout's own drawing
			// shows.
			customDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			customDialog.setCancelable(false);
			customDialog.getWindow().setWindowAnimations(
					R.style.ErrorDialogAnimation);

			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.dialog, null);

			TextView ok = (TextView) view.findViewById(R.id.alert_ok);
			LinearLayout temp = (LinearLayout) view
					.findViewById(R.id.buttons_layout);
			// These padding values are raw pixels, so the gap looks different across screen
			// densities.
			temp.setPadding(20, 0, 20, 20);
			TextView msg_txtview = (TextView) view.findViewById(R.id.alert_msg);
			ok.setTypeface(Font_Regular);
			msg_txtview.setTypeface(Font_Light);
			msg_txtview.setText(msg);
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismissing first keeps the dialog from outliving the activity that finish
					// then closes.
					customDialog.dismiss();

					((Activity) context).finish();

				}
			});

			customDialog.setContentView(view);
			Window window = customDialog.getWindow();
			// Example: a 720-pixel-wide frame gives 720 × 0.90 = 648.0, cast to 648; the cast
			// truncates, so 1079 gives 971.1 and then 971. Height wraps the content.
			double x1 = rectangle.width();
			x1 = x1 * 0.90;
			int c = (int) x1;
			window.setLayout(c, LayoutParams.WRAP_CONTENT);

			customDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Two-button variant whose condition picks the OK label and target. "network" opens general
	 * system settings with request code 7, while "location" and "locationmode" open location
	 * source settings with code 3, so the activity's result handler can tell them apart. Cancel
	 * only closes, except for "locationmode", where it also finishes the activity. Any other
	 * condition keeps the layout's default label and cancel visibility, and OK then only closes.
	 */
	public void createDAlertDialogsettings(final Context context, String msg,
			final  String condition) {

		try {
			Rect rectangle = new Rect();

			Window window1 = ((Activity) context).getWindow();
			window1.getDecorView().getWindowVisibleDisplayFrame(rectangle);

			final Dialog customDialog = new Dialog(context);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			customDialog.setCancelable(false);
			customDialog.getWindow().setWindowAnimations(
					R.style.ErrorDialogAnimation);

			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.dialog, null);

			final TextView ok = (TextView) view.findViewById(R.id.alert_ok);
			TextView cancle = (TextView) view.findViewById(R.id.alert_cancle);
			// The cancel button is made visible only for the three known conditions.
			if (condition == "network") {
				ok.setText("Network Settings");
				cancle.setVisibility(View.VISIBLE);
			} else if (condition == "location") {
				ok.setText("Settings");
				cancle.setVisibility(View.VISIBLE);
			} else if (condition == "locationmode") {
				ok.setText("Settings");
				cancle.setVisibility(View.VISIBLE);
			}

			LinearLayout temp = (LinearLayout) view
					.findViewById(R.id.buttons_layout);
			temp.setPadding(20, 0, 20, 20);
			TextView msg_txtview = (TextView) view.findViewById(R.id.alert_msg);
			ok.setTypeface(Font_Regular);
			msg_txtview.setTypeface(Font_Light);
			cancle.setTypeface(Font_Regular);
			msg_txtview.setText(msg);
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customDialog.dismiss();
					if (condition == "network") {
						final Intent intent = new Intent(
								Settings.ACTION_SETTINGS);
						((Activity) context).startActivityForResult(intent, 7);
					} else if (condition == "locationmode") {
						final Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						((Activity) context).startActivityForResult(intent, 3);
					} else if (condition == "location") {
						final Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						((Activity) context).startActivityForResult(intent, 3);
					}
				}
			});
			cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customDialog.dismiss();
					if (condition == "locationmode") {
						((Activity) context).finish();
					}
				}
			});

			customDialog.setContentView(view);
			Window window = customDialog.getWindow();
			double x1 = rectangle.width();
			x1 = x1 * 0.90;
			int c = (int) x1;
			window.setLayout(c, LayoutParams.WRAP_CONTENT);

			customDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Same dialog as the default variant, except OK only closes it and the activity keeps running.
	 */
	public void createDAlertDialogDefault_mainActivity(final Context context,
			String msg) {

		try {
			Rect rectangle = new Rect();

			Window window1 = ((Activity) context).getWindow();
			window1.getDecorView().getWindowVisibleDisplayFrame(rectangle);

			final Dialog customDialog = new Dialog(context);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			customDialog.setCancelable(false);
			customDialog.getWindow().setWindowAnimations(
					R.style.ErrorDialogAnimation);

			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.dialog, null);

			TextView ok = (TextView) view.findViewById(R.id.alert_ok);
			LinearLayout temp = (LinearLayout) view
					.findViewById(R.id.buttons_layout);
			temp.setPadding(20, 0, 20, 20);
			TextView msg_txtview = (TextView) view.findViewById(R.id.alert_msg);

			msg_txtview.setText(msg);
			ok.setTypeface(Font_Regular);
			msg_txtview.setTypeface(Font_Light);
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});

			customDialog.setContentView(view);
			Window window = customDialog.getWindow();
			double x1 = rectangle.width();
			x1 = x1 * 0.90;
			int c = (int) x1;
			window.setLayout(c, LayoutParams.WRAP_CONTENT);

			customDialog.show();
		} catch (Exception e) {
		}
	}
}
