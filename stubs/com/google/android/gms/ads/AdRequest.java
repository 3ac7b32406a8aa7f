// Stand-in for the ads service (com.google.android.gms.ads), which is not rebuilt here.
package com.google.android.gms.ads;

/**
 * A request for an ad; it carries nothing.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

}
