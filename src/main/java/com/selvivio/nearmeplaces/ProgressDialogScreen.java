/*
 * Shows one app-wide progress dialog with a spinning wheel image and keeps it in static fields so
 * another class can dismiss it later. showProgressDialog builds the dialog and posts message 1.
 * The handler then starts the rotation once the dialog is showing, checking again every 100 ms
 * until it is.
 */
package com.selvivio.nearmeplaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class ProgressDialogScreen {

	/**
	 * Pending copies of message 1 are removed before handling, so only one check chain keeps
	 * running.
	 */
	public static Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				myHandler.removeMessages(1);
				startWheelWhenShowing();
			}

		}

	};

	static Activity contextA;
	static Context progress_context;
	static ProgressDialog progressDialog;
	static ImageView progress_imageView;
	static Animation progress_animation;

	/**
	 * Each call overwrites the static references, so dismissDialog acts on the most recently shown
	 * dialog.
	 */
	public static void showProgressDialog(Activity context, String message) {

		progress_context = context;
		progressDialog = ProgressDialog.show(context, context.getResources()
				.getString(R.string.app_name), message);
		// The custom layout replaces the default content, and the wheel image is looked up inside
		// it.
		progressDialog.setContentView(R.layout.progress_wheel);
		progress_imageView = (ImageView) progressDialog.findViewById(R.id.progress_imageView);

		progressDialog
				.getWindow()
				.setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
		myHandler.sendEmptyMessage(1);
		progressDialog.setCancelable(false);

	}

	private static void startWheelWhenShowing() {

		if (progressDialog.isShowing()) {

			progress_animation = AnimationUtils.loadAnimation(progress_context,
					R.anim.progress_rotate);
			progress_imageView.startAnimation(progress_animation);

		} else {

			// The dialog is not showing yet, so this check runs again after 100 ms.
			myHandler.sendEmptyMessageDelayed(1, 100);

		}

	}

	/**
	 * Any exception, such as from fields that were never set, is swallowed, and the method returns
	 * true in every case.
	 */
	public static boolean dismissDialog() {

		try {
			progress_imageView.clearAnimation();
			progressDialog.dismiss();
		} catch (Exception e) {

		}
		return true;

	}

}
