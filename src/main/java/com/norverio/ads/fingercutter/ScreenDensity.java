package com.norverio.ads.fingercutter;

import android.app.Activity;

/**
 * Screen size in pixels, which the game screen sizes its bitmaps and the blade's fall from.
 */
public class ScreenDensity {

	/**
	 * Raw pixels from the current display metrics, not density-independent units.
	 */
	public static int Width(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int Height(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

}
