/*
 * Shows short toasts through the application context and drives the shared SPDLoading dialog for
 * ActivityBase screens. Every showLoading overload funnels into the three-argument version, which
 * returns early for a null or destroyed activity. It dismisses the dialog before setting its text
 * and showing it again. Exceptions from the dialog are logged, not rethrown.
 */
package com.galvavik.android.common.util;

import android.widget.Toast;

import com.galvavik.android.common.SPDApplication;
import com.galvavik.android.common.activity.ActivityBase;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.ui.SPDLoading;

public class SPDUtils {
	private static String TAG = SPDUtils.class.getSimpleName();

	public static void showToast(String msg) {
		Toast.makeText(SPDApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * msg is a string resource id, resolved against the application's resources.
	 */
	public static void showToast(int msg) {
		showToast(SPDApplication.getInstance().getApplicationContext().getResources().getString(msg));
	}

	public static void showLoading(ActivityBase activity) {
		showLoading(activity, null, "");
	}

	public static void showLoading(ActivityBase activity, String text) {
		showLoading(activity, text, "");
	}

	public static void showLoading(ActivityBase activity, int hint) {
		showLoading(activity, activity.getResources().getString(hint), "");
	}

	public static void showLoading(ActivityBase activity, String text, String tag) {
		if (activity == null || activity.hasDestory()) {
			return;
		}
		try {
			// Dismissing first means a call made while the dialog is visible re-shows it with the
			// new text.
			SPDLoading.getInstance().dismiss();
			SPDLoading.getInstance().setText(text);
			SPDLoading.getInstance().show(activity.getFragmentManager(), tag);
		} catch (Exception e) {
			SPDLog.e(TAG, "Exception", e);
		}
	}

	/**
	 * Dismisses the shared dialog whichever activity is passed.
	 */
	public static void hideLoading(ActivityBase activity) {
		try {
			SPDLoading.getInstance().dismiss();
		} catch (Exception e) {
			SPDLog.e(TAG, "Exception", e);
		}

	}

	/**
	 * Reports the shared dialog's state, not a per-activity state.
	 */
	public static boolean isShowLoading(ActivityBase activity) {
		return SPDLoading.getInstance().isShowLoading();
	}

}
