// Stand-in for the ads service (com.google.android.gms.ads), which is not rebuilt here.
package com.google.android.gms.ads;

/**
 * Told when an ad has finished loading.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

}
