/*
 * Loads ads into the app's activities: a banner into a view found by id, only while a network
 * connection is active, and a full-screen interstitial that is shown as soon as it finishes
 * loading. Both methods catch and ignore every exception, so a failed load leaves the screen as it
 * was.
 */
package com.norverio.ads.fingercutter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {
	public static void onResumeAd(Activity activity, int id) {
		boolean status = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Counts as connected only if an active network exists and reports itself connected;
			// otherwise the banner is left untouched.
			if (connectivityManager.getActiveNetworkInfo() != null
					&& connectivityManager.getActiveNetworkInfo().isConnected())
				status = true;

			if (status == true) {
				AdView adView = activity.findViewById(id);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.setVisibility(View.VISIBLE);
				adView.loadAd(adRequest);

			}
		} catch (Exception e) {
		}
	}

	public static void onCreateAd(final Activity activity) {
		try {
			final InterstitialAd interstitial = new InterstitialAd(activity);
			interstitial.setAdUnitId(activity.getString(R.string.mobidi));
			AdRequest adRequestint = new AdRequest.Builder().build();
			interstitial.loadAd(adRequestint);
			// Showing from the load callback means the ad appears only once its content is ready.
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					interstitial.show();
				}
			});
		} catch (Exception e) {
		}
	}

}
