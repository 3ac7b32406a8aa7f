/*
 * Preference key names for sound, vibration and best score, shared across screens.
 */
package com.norverio.ads.fingercutter;

public class KeyConstant {
	public static String sound="sound";
	public static String vibration="vibration";
	public static String bestScore="bestscore";

}
