/*
 * Drives the FingerCutter game activity under Robolectric by dispatching touch actions to the
 * finger view and stepping the main looper in 100 ms chunks, so timed animations and delayed posts
 * advance on demand. The helpers stack: touch sends one action, idleUntil and idle move the clock,
 * and win and cut script a release after "go" or a finger held until the blade lands. Tests check
 * the shown and stored scores, the game-over dialog's retry and home buttons, vibration and shout
 * on a cut, and back.
 */
package com.norverio.ads.fingercutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FingerCutterTest {
	private FingerCutter game;
	private ViewGroup layout;

	@Before
	public void open() {
		// With the Choreographer paused, animation frames run only as idleFor advances the main
		// looper's clock.
		ShadowChoreographer.setPaused(true);
		// setup runs create, start and resume, so the layout is live before each test.
		game = Robolectric.buildActivity(FingerCutter.class).setup().get();
		layout = game.findViewById(R.id.layout);
	}

	private void touch(int action) {
		// Every event sits at (0,0) with zero down and event times; callers vary only the action.
		game.findViewById(R.id.fingerCenter)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/** Steps of 100 ms, since the Choreographer is paused. */
	private void idleUntil(BooleanSupplier done) {
		// Gives up after 100 steps, about 10 seconds of looper time, so a condition that never
		// holds ends the wait and the caller's asserts fail instead of the test hanging.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void idle(int ms) {
		// The end time is fixed once before waiting, so idle(1000) takes ten steps.
		long end = SystemClock.uptimeMillis() + ms;
		idleUntil(() -> SystemClock.uptimeMillis() >= end);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Presses, releases once "go" shows, then waits for the blade to come back to rest. */
	private void win() {
		touch(MotionEvent.ACTION_DOWN);
		idleUntil(() -> game.bladeStart);
		touch(MotionEvent.ACTION_UP);
		idle(1000);
	}

	/** Holds the finger until the blade lands; returns what the cut adds to the screen. */
	private View cut() {
		// The child count is taken before pressing, so the first view added afterwards is the one
		// the cut produced.
		int children = layout.getChildCount();
		ShapeHolder blade = ReflectionHelpers.getField(game, "blade");
		float rest = blade.getY();
		// A one-element array lets the lambda keep a running maximum, since captured locals must
		// be effectively final.
		float[] lowest = { rest };
		touch(MotionEvent.ACTION_DOWN);
		idleUntil(() -> {
			// Screen Y grows downward, so the largest Y seen is the lowest point the blade
			// reached.
			lowest[0] = Math.max(lowest[0], blade.getY());
			return layout.getChildCount() > children;
		});
		// The blade must have moved down, and then be back at exactly its resting Y.
		assertTrue(lowest[0] > rest);
		assertEquals(rest, blade.getY(), 0);
		return layout.getChildAt(children);
	}

	@Test
	public void releaseAfterGoScores() {
		win();
		assertEquals("100", text(layout, R.id.score));
		assertEquals("100", text(layout, R.id.bestScore));
		// The best score is also stored in MyPreferences under KeyConstant.bestScore.
		assertEquals(100, new MyPreferences(game).getInt(KeyConstant.bestScore, 0));
		// A null img means no blood view was added by the won round.
		assertNull(game.img);
		win();
		// A second win adds another 100 to the running score.
		assertEquals("200", text(layout, R.id.score));

		// Pressing again just after a won release starts a new countdown; the blade stays up.
		touch(MotionEvent.ACTION_DOWN);
		idleUntil(() -> game.bladeStart);
		touch(MotionEvent.ACTION_UP);
		touch(MotionEvent.ACTION_DOWN);
		idle(1000);
		assertNull(game.img);
	}

	@Test
	public void earlyReleaseEndsTheRoundAndRetryResetsTheScore() {
		win();
		touch(MotionEvent.ACTION_DOWN);
		// Releasing 1000 ms after pressing, before bladeStart is waited for, ends the round; the
		// dialog shows the 100 from the first win.
		idle(1000);
		touch(MotionEvent.ACTION_UP);
		GameOverDialog over = (GameOverDialog) ShadowDialog.getLatestDialog();
		assertEquals("100", text(over.getWindow().getDecorView(), R.id.score));
		assertEquals("100", text(over.getWindow().getDecorView(), R.id.bestscore_go));

		// Retry must close the dialog, reset the score to 0 and keep the activity open.
		over.findViewById(R.id.retry).performClick();
		assertFalse(over.isShowing());
		assertEquals("0", text(layout, R.id.score));
		assertFalse(game.isFinishing());
	}

	@Test
	public void holdingOnCutsTheFinger() {
		// Gives every data source an empty MediaInfo so the shadow MediaPlayer can prepare and
		// start the shout.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		new MyPreferences(game).saveBoolean(KeyConstant.vibration, false);
		View blood = cut();
		assertSame(game.img, blood);
		// With vibration saved off, the cut must not vibrate.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		// The game-over dialog appears only after the cut, once a further second has passed.
		assertNull(ShadowDialog.getLatestDialog());
		idle(1000);
		GameOverDialog over = (GameOverDialog) ShadowDialog.getLatestDialog();
		over.findViewById(R.id.retry).performClick();
		idle(100);
		// An index of -1 means retry removed the blood view from the layout.
		assertEquals(-1, layout.indexOfChild(blood));

		new MyPreferences(game).saveBoolean(KeyConstant.vibration, true);
		blood = cut();
		// With vibration on, a cut vibrates for 1500 ms and starts the shout player.
		assertEquals(1500, shadowOf(vibrator).getMilliseconds());
		MediaPlayer shout = ReflectionHelpers.getField(game, "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(shout).getState());
		idle(1000);
		over = (GameOverDialog) ShadowDialog.getLatestDialog();
		assertTrue(over.isShowing());
		over.findViewById(R.id.home).performClick();
		idle(100);
		assertEquals(-1, layout.indexOfChild(blood));
		// Home both removes the blood view and finishes the game.
		assertTrue(game.isFinishing());
	}

	@Test
	public void backLeavesTheGame() {
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

}
