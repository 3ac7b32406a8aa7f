package com.norverio.ads.fingercutter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings and best score, kept under the keys of KeyConstant; every instance reads the same
 * stored values.
 */
public class MyPreferences {
	private SharedPreferences prefs;

	public MyPreferences(Context context) {
		// HomeActivityTest edits the file named MyPrefs directly, so the two names must match.
		prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void saveInt(String key, int value) {
		// commit writes to disk before returning.
		prefs.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

}
