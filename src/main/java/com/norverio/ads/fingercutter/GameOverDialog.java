/*
 * Shows the last score and best score after a round and offers home or retry. layout and img, when
 * both are given, name a blood overlay that the dismiss listener removes from the game screen; the
 * early-release path passes null for both, so nothing is removed. Home loads an interstitial and
 * finishes the game activity; retry dismisses and calls FingerCutter.retry to reset the round.
 */
package com.norverio.ads.fingercutter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GameOverDialog extends Dialog implements android.view.View.OnClickListener {
	private RelativeLayout layout;
	private ImageView img;
	private FingerCutter context;
	private TextView best;
	private TextView score;
	private String mybest;
	private String myscore;
	

	public GameOverDialog(FingerCutter context,
			RelativeLayout mainLayout, ImageView img, String best, String score) {
		super(context);
		this.context = context;
		layout = mainLayout;
		this.img = img;
		mybest = best;
		myscore = score;
	}

	protected void onCreate(Bundle savedInstanceState) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// Neither back nor an outside touch closes it, so home or retry is the only way out.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(R.layout.game_over_dialog);
		best = findViewById(R.id.bestscore_go);
		score = findViewById(R.id.score);
		best.setText("" + mybest);
		score.setText("" + myscore);
		findViewById(R.id.home).setOnClickListener(GameOverDialog.this);
		findViewById(R.id.retry).setOnClickListener(GameOverDialog.this);
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(layout!=null&&img!=null)
					layout.removeView(img);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			AdsManager.onCreateAd(context);
			dismiss();
			context.finish();
			break;
		case R.id.retry:
			dismiss();
			context.retry();
			break;
		default:
			break;
		}
		
	}

}
