/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the ad events, none of which it sends.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int error_code) {
	}

	public void onAdClosed() {
	}
}
