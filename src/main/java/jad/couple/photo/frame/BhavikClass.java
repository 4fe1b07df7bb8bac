package jad.couple.photo.frame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Shared helpers: network check and store page.
 */
public class BhavikClass {

	// True when there is an active, connected network
	public static boolean isOnline(Context context) {
		ConnectivityManager connectivity_manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();
		return network_info != null && network_info.isConnected();
	}

	// Opens the store page of this app, or the web page when no store app takes it
	public static void RateApp(Activity activity) {
		OpenStorePage(activity, activity.getPackageName());
	}

	public static void OpenStorePage(Activity activity, String pakage_name) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + pakage_name)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + pakage_name)));
		}
	}
}
