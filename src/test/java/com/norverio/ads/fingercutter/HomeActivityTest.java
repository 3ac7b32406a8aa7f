/*
 * Checks the HomeActivity screen under Robolectric: launch through the manifest's launcher intent,
 * sound and vibration switches stored through MyPreferences, the play and help buttons, and the
 * back flow with its rating dialog. open builds a resumed activity and idles the main looper, so
 * work posted during setup, such as the interstitial's load callback, runs before asserts.
 * pressBack reads the activity's private toast and returns the latest alert dialog for the rating
 * tests.
 */
package com.norverio.ads.fingercutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private HomeActivity open() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Runs tasks posted during setup, such as InterstitialAd's load callback on the main
		// looper.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private int imageOf(Activity activity, int id) {
		// Returns the resource id the drawable was made from, so icon state compares directly with
		// R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The program's start: the launcher activity that the manifest names, opened as a device does. */
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Sound is saved off before launch, so the screen must show the off icon; vibration is
		// unset and shows the on icon.
		new MyPreferences(app).saveBoolean(KeyConstant.sound, false);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class is loaded by name from the launch intent's component, the way a
		// device resolves the launcher.
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(home instanceof HomeActivity);
		assertEquals(R.drawable.ic_sound_off, imageOf(home, R.id.sound));
		assertEquals(R.drawable.ic_vibration, imageOf(home, R.id.vibration));
		assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
		// Exactly one AdView log entry means loadAd ran once.
		assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
		// The first interstitial log carries the ad unit id that was set, and is written only once
		// show runs after the load callback.
		assertEquals("show " + home.getString(R.string.mobidi),
				ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
	}

	@Test
	public void switchesFlipTheStoredSettings() {
		HomeActivity home = open();
		// From the defaults, one click on each switch turns it off.
		home.findViewById(R.id.sound).performClick();
		home.findViewById(R.id.vibration).performClick();
		assertEquals(R.drawable.ic_sound_off, imageOf(home, R.id.sound));
		assertEquals(R.drawable.ic_vibration_off, imageOf(home, R.id.vibration));

		// A fresh instance reads the same stored settings.
		HomeActivity again = open();
		assertEquals(R.drawable.ic_sound_off, imageOf(again, R.id.sound));
		assertEquals(R.drawable.ic_vibration_off, imageOf(again, R.id.vibration));
	}

	@Test
	public void playStartsTheGame() {
		HomeActivity home = open();
		home.findViewById(R.id.play).performClick();
		assertEquals(FingerCutter.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpShowsHowToPlay() {
		HomeActivity home = open();
		home.findViewById(R.id.help).performClick();
		HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		// The first child of the dialog's content frame is the TextView holding the help text.
		TextView text = (TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(home.getString(R.string.help), text.getText().toString());
	}

	private AlertDialog pressBack(HomeActivity home) {
		Toast toast = ReflectionHelpers.getField(home, "toast");
		toast.setView(new View(home));
		home.onBackPressed();
		// The latest alert dialog is the rating dialog that back opens.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backAsksForARatingThenExits() {
		HomeActivity home = open();
		AlertDialog rate = pressBack(home);
		assertTrue(rate.isShowing());
		// The toast shown on back is the activity's own toast field.
		assertSame(ReflectionHelpers.getField(home, "toast"), ShadowToast.getLatestToast());
		// Neutral exits, so the activity finishes once the looper is idled.
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());

		home = open();
		rate = pressBack(home);
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Rate Us opens the store page for this package through a market ACTION_VIEW intent.
		assertEquals("market://details?id=" + home.getPackageName(), market.getDataString());
		// After rating, back creates no new alert and does not finish the activity.
		assertSame(rate, pressBack(home));
		assertFalse(home.isFinishing());

		// With no app for the store link, Rate Us leaves the home screen up.
		home.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().remove("hide").commit();
		// checkActivities(true) makes startActivity throw ActivityNotFoundException when no
		// activity matches, as with no store app installed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		pressBack(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());
	}

}
