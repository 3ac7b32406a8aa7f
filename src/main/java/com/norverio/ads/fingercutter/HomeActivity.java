/*
 * Home screen: starts the game, opens help, and toggles the sound and vibration flags that
 * FingerCutter reads under the same preference keys. An interstitial loads on create and on help,
 * and a banner reloads on each resume. Back is a two-step exit guarded by a toast, and each first
 * press may also show a rating prompt until the user chooses to rate.
 */
package com.norverio.ads.fingercutter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

public class HomeActivity extends Activity implements
		android.view.View.OnClickListener {
	private PackageManager pm;
	private String packName;
	private MyPreferences pref;
	private MyPreferences prefs;
	private ImageView sound;
	private ImageView vibration;
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		findViewById(R.id.play).setOnClickListener(this);
		findViewById(R.id.help).setOnClickListener(this);
		sound=findViewById(R.id.sound);
		AdsManager.onCreateAd(this);
		toast=Toast.makeText(HomeActivity.this, "press again for exit", Toast.LENGTH_SHORT);
		vibration=findViewById(R.id.vibration);
		ImageView title=findViewById(R.id.title);
		title.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate));
		sound.setOnClickListener(this);
		vibration.setOnClickListener(this);
		prefs=new MyPreferences(this);
		setSound(prefs.getBoolean(KeyConstant.sound, true));
		setVibration(prefs.getBoolean(KeyConstant.vibration, true));
		pref = new MyPreferences(this);
		pm = getPackageManager();
		packName = getPackageName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			startActivity(new Intent(getApplicationContext(),
					FingerCutter.class));
			break;
		case R.id.help:
			AdsManager.onCreateAd(this);
			new HelpDialog(this).show();
			break;
		case R.id.sound:
			// Flags default to true, so the first tap on a fresh install turns sound off; the
			// stored value, not the icon, decides what the game does.
			boolean soundFlag=prefs.getBoolean(KeyConstant.sound, true);
			prefs.saveBoolean(KeyConstant.sound, !soundFlag);
			setSound(!soundFlag);
			break;
		case R.id.vibration:
			boolean vibFlag=prefs.getBoolean(KeyConstant.vibration, true);
			prefs.saveBoolean(KeyConstant.vibration, !vibFlag);
			setVibration(!vibFlag);
			break;
		default:
			break;
		}
	}

	/**
	 * Only changes the icon; the caller writes the preference.
	 */
	private void setSound(boolean soundFlag) {
		if(soundFlag)
			sound.setImageResource(R.drawable.ic_sound);
		else
			sound.setImageResource(R.drawable.ic_sound_off);
	}
	
	private void setVibration(boolean vibFlag) {
		if(vibFlag)
			vibration.setImageResource(R.drawable.ic_vibration);
		else
			vibration.setImageResource(R.drawable.ic_vibration_off);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the banner whenever this screen returns to the foreground, including on coming
		// back from the game.
		AdsManager.onResumeAd(this, R.id.adView);
	}

	/**
	 * First back press shows the toast; a second while it is visible exits. The rating dialog
	 * still appears with each toast until "hide" is stored.
	 */
	@Override
	public void onBackPressed() {
		// The toast's window is visible only while it is on screen, which tells a first press
		// apart from a second one within the toast's short duration.
		if (toast.getView().getWindowVisibility() != View.VISIBLE) {
			showRateDialog();
			toast.show();
		}else {
			toast.cancel();
			super.onBackPressed();
		}
	}

	public void showRateDialog() {

		// The hide flag lives in the MyPrefs shared preferences; once Rate Us commits it as true,
		// this method shows nothing.
		final SharedPreferences mypref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		if (!mypref.getBoolean("hide", false)) {
			
			
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeActivity.this);
			final SharedPreferences.Editor editor = mypref.edit();
			
			alertDialog.setTitle("Rate Us");
			alertDialog.setCancelable(false);
			alertDialog.setMessage("Rate Us 5 Star To serve you better");

			alertDialog.setPositiveButton("Rate Us",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							editor.putBoolean("hide", true);
							editor.commit();
							
							
							// market: URI opens the store page; with no handler for it,
							// nothing opens.
							String url1 = "market://details?id=" + packName;
							Intent irate = new Intent(Intent.ACTION_VIEW);
							irate.setData(Uri.parse(url1));
							try {
								startActivity(irate);
							} catch (ActivityNotFoundException e) {
							}
						}

					});

			// No only closes the prompt; the exit toast shown with it still lets a second back
			// press quit.
			alertDialog.setNegativeButton("NO             ",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();

						}
					});
			
			alertDialog.setNeutralButton("Exit",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Exit finishes the home screen directly, without a second back press.
							HomeActivity.this.finish();

						}
					});

			alertDialog.show();
		}
	}
}
