/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a full screen ad that never loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String ad_unit_id) {
	}

	/**
	 * The listener is dropped, so no ad event ever reaches the app, unlike the real class, which
	 * calls it when an ad loads, fails or closes.
	 */
	public void setAdListener(AdListener listener) {
	}

	// No ad ever loads, so isLoaded() stays false
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
