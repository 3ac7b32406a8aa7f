/*
 * Runs one finger-cutting round: pressing the finger image starts a countdown of three number
 * images plus a random extra delay, then a short "go" stage, after which a blade falls onto the
 * finger. The touch listener, the two timer stages and the fall animation share touchFlag,
 * bladeStart, countdownTimer and fallAnim to decide the outcome. Releasing after "go" but before
 * the blade lands scores 100 and may store a new best; releasing earlier ends the round at once;
 * still holding when the fall ends shows blood, vibration and sound, then the game-over dialog.
 */
package com.norverio.ads.fingercutter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class FingerCutter extends Activity implements View.OnTouchListener {
	private RelativeLayout container;
	/**
	 * Drawables shown on successive countdown ticks, indexed by count from 0 to 2.
	 */
	private int[] count_img = { R.drawable.ic_one, R.drawable.ic_two,
			R.drawable.ic_three };
	private Bitmap fing2, fing;
	private CountDownTimer countdownTimer;
	private TextView score, bestScore;
	private int count, height, width;
	private ImageView time_img, fingerCenter, hintFing;
	private RelativeLayout mainLayout;
	private MyAnimationView animView;
	private MyRopeView ropeView;
	private MyFrameView frameView;
	private Bitmap hintBitmap;
	ValueAnimator fallAnim = null;
	private ShapeHolder blade;
	private Random random = new Random();
	private int myscore = 0;
	private MediaPlayer mediaPlayer;
	/**
	 * True from a press until its release, or until a finished fall has handled it as a cut;
	 * onAnimationEnd reads it to tell a cut from an escape.
	 */
	private boolean touchFlag;
	private MyPreferences prefs;
	private int myBestScore = 0;
	public ImageView img;
	/**
	 * Set by the go stage; a release while it is still false means the finger was lifted too
	 * early.
	 */
	protected boolean bladeStart = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finger_cutter);

		mainLayout = findViewById(R.id.layout);
		container = findViewById(R.id.container);

		blade = null;

		width = ScreenDensity.Width(FingerCutter.this);
		height = ScreenDensity.Height(FingerCutter.this);

		// Later children of the container draw on top, so the blade covers the frame and the frame
		// covers the rope. Constructing MyAnimationView fills the blade field that the rope view
		// reads when drawing, using width and height set just above.
		animView = new MyAnimationView(this);
		ropeView = new MyRopeView(this);
		frameView = new MyFrameView(this);
		container.addView(ropeView);
		container.addView(frameView);
		container.addView(animView);

		score = findViewById(R.id.score);
		bestScore = findViewById(R.id.bestScore);
		prefs = new MyPreferences(this);
		myBestScore = prefs.getInt(KeyConstant.bestScore, 0);
		bestScore.setText("" + myBestScore);
		time_img = findViewById(R.id.time_pic);
		fingerCenter = findViewById(R.id.fingerCenter);
		hintFing = findViewById(R.id.hint_fing);

		fing = BitmapFactory.decodeResource(getResources(), R.drawable.finger);
		// Released and pressed finger images share one size, width/1.95 by height/7, so swapping
		// them on touch does not shift the layout.
		fing = Bitmap.createScaledBitmap(fing, (int) (width / 1.95),
				height / 7, true);
		fing2 = BitmapFactory.decodeResource(getResources(), R.drawable.finger2);
		fing2 = Bitmap.createScaledBitmap(fing2, (int) (width / 1.95),
				height / 7, true);
		fingerCenter.setImageBitmap(fing);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(width / 18, 0, 0, height / 24);
		fingerCenter.setLayoutParams(lp);
		fingerCenter.setOnTouchListener(this);

		hintFing.setVisibility(View.VISIBLE);
		hintFing.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fing_anim));
		hintBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.hint_fing);
		hintBitmap = Bitmap.createScaledBitmap(hintBitmap, width / 11,
				height / 8, true);
		hintFing.setImageBitmap(hintBitmap);
		hintFing.setPadding(width / 15, 0, 0, height / 24);

	}

	/**
	 * Called by the game-over dialog; rereads the stored best so the next round compares against
	 * any best saved during the last one.
	 */
	public void retry() {
		myscore = 0;
		score.setText("" + myscore);
		myBestScore = prefs.getInt(KeyConstant.bestScore, 0);
		hintFing.setVisibility(View.VISIBLE);
		hintFing.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fing_anim));

	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each press restarts the countdown and clears bladeStart, so a new round always
			// begins in the too-early state.
			startCountdown();
			touchFlag = true;
			bladeStart = false;
			fingerCenter.setImageBitmap(fing2);
			hintFing.clearAnimation();
			hintFing.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_UP:
			fingerCenter.setImageBitmap(fing);
			// touchFlag is already false if the fall ended while held, so a release after a cut
			// neither scores nor opens a second dialog.
			if (touchFlag) {
				if (!bladeStart) {
					// Null layout and image tell the dialog there is no blood overlay to remove.
					new GameOverDialog(FingerCutter.this, null, null,
							bestScore.getText().toString(), score.getText()
									.toString()).show();
				} else {

					hintFing.setVisibility(View.VISIBLE);
					hintFing.startAnimation(AnimationUtils.loadAnimation(this,
							R.anim.fing_anim));

					// Each escape adds 100; the stored best is overwritten as soon as the running
					// score passes the best read at start or retry.
					myscore = myscore + 100;
					score.setText("" + myscore);
					if (myBestScore < myscore) {
						bestScore.setText("" + myscore);
						prefs.saveInt(KeyConstant.bestScore, myscore);
					}

				}
				// Cleared before ending the fall below, so onAnimationEnd only resets the blade
				// instead of treating this release as a cut.
				touchFlag = false;

			}

			// Jumps a running fall to its end; onAnimationEnd then puts the blade back at its
			// start height.
			if (fallAnim != null)
				fallAnim.end();

			// countdownTimer holds whichever stage is running, number countdown or go stage, so
			// cancelling it here keeps the round from reaching the drop.
			if (countdownTimer != null) {

				countdownTimer.cancel();
				countdownTimer = null;
				time_img.clearAnimation();
				time_img.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}
		return true;
	}

	private void startCountdown() {

		// The whole wait is 4000 to 5999 ms: for num 1500 the timer runs 4500 ms, ticking about
		// once a second; the first three ticks show the number images, later ticks hide the image,
		// and onFinish starts the go stage.
		int num = 1000 + random.nextInt(2000);
		count = 0;
		time_img.setVisibility(View.VISIBLE);
		time_img.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.count_anim));
		countdownTimer = new CountDownTimer(num + 3000, 1000) {
			public void onTick(long millisUntilFinished) {
				if (count < 3) {
					time_img.setImageResource(count_img[count]);
					count++;
				} else {

					time_img.clearAnimation();
					time_img.setVisibility(View.GONE);
				}

			}

			public void onFinish() {
				startGoCountdown();
			}
		}.start();

	}

	protected void startGoCountdown() {

		// One 300 ms tick sets bladeStart, opening the release window, then the blade drops when
		// it finishes; kept in countdownTimer so that a release cancels the drop.
		countdownTimer = new CountDownTimer(300, 300) {

			public void onTick(long millisUntilFinished) {
				time_img.setVisibility(View.VISIBLE);
				time_img.startAnimation(AnimationUtils.loadAnimation(
						FingerCutter.this, R.anim.count_anim));
				time_img.setImageResource(R.drawable.ic_go);
				bladeStart = true;
			}

			public void onFinish() {

				animView.startAnimation();
				time_img.clearAnimation();
				time_img.setVisibility(View.GONE);
			}
		}.start();

	}

	/**
	 * Fills its whole view with the frame drawable, decoding and scaling it again on every draw.
	 */
	public class MyFrameView extends View {

		public MyFrameView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Bitmap frame = BitmapFactory.decodeResource(getResources(),
					R.drawable.frame);
			frame = Bitmap.createScaledBitmap(frame, getWidth(), getHeight(),
					true);
			canvas.drawBitmap(frame, 0, 0, null);

		}

	}

	/**
	 * Draws a rope 70 px wide hanging from height/8.5 at the horizontal centre, its length equal
	 * to the blade's current y, so it stretches as the blade falls.
	 */
	public class MyRopeView extends View {

		public MyRopeView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Bitmap rope = BitmapFactory.decodeResource(getResources(),
					R.drawable.rope);
			rope = Bitmap
					.createScaledBitmap(rope, 70, (int) blade.getY(), true);
			canvas.drawBitmap(rope, getWidth() / 2,
					(float) (getHeight() / 8.5), null);

		}

	}

	public class MyAnimationView extends View implements
			ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

		public final ArrayList<ShapeHolder> balls = new ArrayList<ShapeHolder>();

		public MyAnimationView(Context context) {
			super(context);
			// Assigns the activity's blade field, which both this view and MyRopeView draw from.
			blade = createBlade(0f, 0f);

		}

		/**
		 * Built once, on the first start: animates the blade's y from height/7.68, the same value
		 * createBlade and onAnimationEnd use, to this view's height minus height/7 over 300 ms
		 * with an accelerating curve; the end point uses this view's height at that first start.
		 */
		private void createAnimation() {
			if (fallAnim == null) {
				fallAnim = ObjectAnimator.ofFloat(blade, "y", (int) (height / 7.68),
						(getHeight() - height / 7)).setDuration(300);
				fallAnim.setInterpolator(new AccelerateInterpolator(2));
				fallAnim.addUpdateListener(this);
				fallAnim.addListener(this);
			}

		}

		public void startAnimation() {
			createAnimation();
			fallAnim.start();
		}


		private ShapeHolder createBlade(float x, float y) {

			Bitmap blade = BitmapFactory.decodeResource(getResources(),
					R.drawable.blade);

			Matrix mat = new Matrix();
			mat.postRotate(5); // tilt the blade by 5 degrees
			// Scaled to width/1.74 by height/7.68 before rotating; the rotated bitmap is slightly
			// larger so it can hold the tilted image.
			blade = Bitmap.createScaledBitmap(blade, (int) (width / 1.74),
					(int) (height / 7.68), true);
			blade = Bitmap.createBitmap(blade, 0, 0, blade.getWidth(),
					blade.getHeight(), mat, true);

			ShapeHolder shapeHolder = new ShapeHolder(blade);
			shapeHolder.setX(x);
			// y starts at height/7.68 plus the offset; x is only a translation, since onDraw
			// centres the bitmap horizontally.
			shapeHolder.setY((int) (height / 7.68) + y);

			return shapeHolder;
		}

		@Override
		protected void onDraw(Canvas canvas) {

			canvas.save();
			canvas.translate(blade.getX(), blade.getY());
			// Drawn centred at the translated origin, so x shifts the blade away from centre and y
			// sets how far it has dropped.
			canvas.drawBitmap(blade.getShape(),
					getWidth() / 2 - blade.getShape().getWidth() / 2, 0, null);
			canvas.restore();

		}

		public void onAnimationUpdate(ValueAnimator animation) {

			// Both views redraw on every frame because the rope length follows the blade's y.
			ropeView.invalidate();
			invalidate();

		}

		public void onAnimationStart(Animator animation) {
		}

		public void onAnimationEnd(Animator animation) {
			// touchFlag still true means the finger was held as the blade landed, which counts as
			// a cut.
			if (touchFlag) {
				score.setText("" + myscore);
				touchFlag = false;
				img = new ImageView(FingerCutter.this);
				img.setImageResource(R.drawable.blood);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setLayoutParams(new RelativeLayout.LayoutParams(width,
						height));
				// The full-screen blood overlay is handed to the dialog, whose dismiss removes it.
				mainLayout.addView(img);
				if (prefs.getBoolean(KeyConstant.vibration, true)) {
					((Vibrator) getSystemService(FingerCutter.VIBRATOR_SERVICE))
							.vibrate(1500);
				}
				if (prefs.getBoolean(KeyConstant.sound, true)) {
					playShout();
				}

				// Waits one second so the blood and shout are seen before the game-over dialog
				// opens.
				new CountDownTimer(1000, 1000) {

					public void onTick(long millisUntilFinished) {

					}

					public void onFinish() {

						new GameOverDialog(FingerCutter.this, mainLayout, img,
								bestScore.getText().toString(), score.getText()
										.toString()).show();

					}
				}.start();

			}

			// Every end, cut or not, returns the blade to its start position for the next round.
			blade.setX(0);
			blade.setY((int) (height / 7.68));

			invalidate();
		}

		public void onAnimationCancel(Animator animation) {
		}

		public void onAnimationRepeat(Animator animation) {
		}

	}

	public void playShout() {
		try {

			// A new player each call; the one from the last cut is released first.
			if (mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = new MediaPlayer();
			AssetFileDescriptor descriptor = this.getAssets().openFd(
					"shout.mp3");
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mediaPlayer.prepare();
			mediaPlayer.setVolume(1f, 1f);
			mediaPlayer.setLooping(false);
			mediaPlayer.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishes the game first, then loads an interstitial on this activity, which shows once
		// loaded.
		AdsManager.onCreateAd(this);
	}

}
