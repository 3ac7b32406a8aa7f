// Stand-in for the ads service (com.google.android.gms.ads), which is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A full-screen ad; a load ends on the main looper after loadAd returns, then tells the listener
 * set by then. Showing only logs the ad unit id.
 */
public class InterstitialAd {
	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * No unit id check, unlike the real loadAd.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdLoaded();
			}
		});
	}

	public void show() {
		Log.i("InterstitialAd", "show " + adUnitId);
	}

}
