/*
 * Holds one permission name string as a constant, grouped under a nested permission class.
 */
package com.norverio.ads.fingercutter;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "droid.finger.cutter.finger.slider.permission.C2D_MESSAGE";
	}
}
