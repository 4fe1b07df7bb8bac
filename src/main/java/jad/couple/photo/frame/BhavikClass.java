/*
 * Static helpers the screens share: a connectivity check run before network work, opening a store
 * page with a web fallback, and decoding a picture file at a reduced size. None of them keep
 * state; each works only from the Context or Activity passed in.
 */
package jad.couple.photo.frame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

/**
 * Shared helpers: network check, store page and picture decoding.
 */
public class BhavikClass {

	// True when there is an active, connected network
	public static boolean isOnline(Context context) {
		ConnectivityManager connectivity_manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// before isConnected.
		return network_info != null && network_info.isConnected();
	}

	// Opens the store page of this app, or the web page when no store app takes it
	public static void RateApp(Activity activity) {
		OpenStorePage(activity, activity.getPackageName());
	}

	/**
	 * The store app's market: link is tried first. When no activity handles it, startActivity
	 * throws ActivityNotFoundException, and the same package is opened as a web page instead. An
	 * exception from the second start is not caught.
	 */
	public static void OpenStorePage(Activity activity, String pakage_name) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + pakage_name)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + pakage_name)));
		}
	}

	// Decodes a picture file at a power-of-two fraction of its size, no smaller than the screen, so
	// that a full-size camera photo fits in memory
	public static Bitmap decodeFile(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight; no pixels are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screen_size = Math.max(metrics.widthPixels, metrics.heightPixels);
		int picture_size = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// Halving continues while the next halving still leaves the longer side at least as long
		// as the screen's longer side. Example: a 4000-pixel side on a 470-pixel screen goes 1, 2,
		// 4, 8; the next step would give 4000/16 = 250 < 470, so it stops and decodes at 500.
		while (picture_size / (options.inSampleSize * 2) >= screen_size) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
