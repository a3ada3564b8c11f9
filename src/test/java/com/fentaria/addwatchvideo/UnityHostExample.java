/*
 * Plays the host's side against AddThreeButton from start to finish and asserts nothing, so its
 * only output is the log.
 */
package com.fentaria.addwatchvideo;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does Unity's part, and no more: starts the activity, then calls the plug-in from a thread of its
 * own as the game's C# does, and clicks each button as a player would. Run it with
 * mvn -q test -Dtest=UnityHostExample; it prints the plug-in's log and the messages that reach
 * GameManager.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() throws InterruptedException {
		// Sends every log line to standard output, including the Unity tag that the UnityPlayer
		// stub writes.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		fromGame(() -> {
			AddThreeButton.SetAddImage1();
			AddThreeButton.SetAddImage2();
			AddThreeButton.SetAddImage3();
		});
		// The clicks run on the test's own thread, which Robolectric treats as the UI thread, once
		// fromGame has let the added views appear.
		AddThreeButton.Image1.performClick();
		AddThreeButton.Image2.performClick();
		AddThreeButton.Image3.performClick();
		fromGame(() -> {
			AddThreeButton.RemoveImage1();
			AddThreeButton.RemoveImage2();
			AddThreeButton.RemoveImage3();
		});
		fromGame(AddThreeButton::SetAddImage1);
	}

	/** Runs the calls on a thread of the game's, then lets Android's UI thread do what they posted. */
	static void fromGame(Runnable calls) throws InterruptedException {
		Thread game = new Thread(calls, "UnityMain");
		game.start();
		// Joining first means every post the calls make is already queued before the main looper
		// runs them, so callers can check the views as soon as fromGame returns.
		game.join();
		ShadowLooper.idleMainLooper();
	}
}
