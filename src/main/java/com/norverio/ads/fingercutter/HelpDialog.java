package com.norverio.ads.fingercutter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Tells how a round is played; closes on back or a touch outside.
 */
public class HelpDialog extends Dialog {

	/**
	 * Dialog with its default theme; the layout is set in onCreate.
	 */
	public HelpDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since Android refuses window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_dialog);
	}

}
