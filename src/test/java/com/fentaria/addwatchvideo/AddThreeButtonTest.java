/*
 * Tests AddThreeButton under Robolectric with UnityPlayerActivity as the host, at hdpi unless a
 * test says otherwise. checkButton adds a button as the game would, then checks its parent, size
 * and margins, its bitmap, and the one GameManager message its click sends; it also checks that
 * remove hides the button and that a later add shows the same view again.
 */
package com.fentaria.addwatchvideo;

import static com.fentaria.addwatchvideo.UnityHostExample.fromGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class AddThreeButtonTest {

	private Activity activity;

	@Before
	public void startUnity() {
		// The image fields are static and an add reuses a view already stored there, so without
		// clearing them a test would get the view built for an earlier test's activity.
		AddThreeButton.Image1 = null;
		AddThreeButton.Image2 = null;
		AddThreeButton.Image3 = null;
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	@Test
	public void restartButton() throws Exception {
		// Image1 is an 80 dp square, 265 dp from the left and 3 dp from the top, and its click
		// calls OnRestart.
		checkButton(AddThreeButton::SetAddImage1, AddThreeButton::RemoveImage1, () -> AddThreeButton.Image1,
				"image1.png", 80, 265, 3, "OnRestart");
	}

	@Test
	public void tipsButton() throws Exception {
		checkButton(AddThreeButton::SetAddImage2, AddThreeButton::RemoveImage2, () -> AddThreeButton.Image2,
				"image2.png", 50, 0, 652, "ShowTips");
	}

	@Test
	public void targetCameraButton() throws Exception {
		checkButton(AddThreeButton::SetAddImage3, AddThreeButton::RemoveImage3, () -> AddThreeButton.Image3,
				"image3.png", 50, 0, 699, "showTarget1Cam");
	}

	@Test
	@Config(qualifiers = "w800dp-mdpi")
	public void screen800PxWideGetsTheRestartButton4DpDown() throws Exception {
		// At mdpi a dp is one pixel, so the top margin here is 4 dp, against 3 dp at hdpi in
		// restartButton.
		fromGame(AddThreeButton::SetAddImage1);
		assertEquals(4, params(AddThreeButton.Image1).topMargin);
	}

	@Test
	@Config(qualifiers = "h2150dp-mdpi")
	public void screen2150PxHighMovesTipsAndCameraUp() throws Exception {
		fromGame(() -> {
			AddThreeButton.SetAddImage2();
			AddThreeButton.SetAddImage3();
		});
		// On this tall screen tips sits at 575 dp and the camera button at 615 dp, against 652 and
		// 699 in the hdpi tests.
		assertEquals(575, params(AddThreeButton.Image2).topMargin);
		assertEquals(615, params(AddThreeButton.Image3).topMargin);
	}

	@Test
	public void removeBeforeAnyAddDoesNothing() throws Exception {
		fromGame(() -> {
			AddThreeButton.RemoveImage1();
			AddThreeButton.RemoveImage2();
			AddThreeButton.RemoveImage3();
		});
		assertNull(AddThreeButton.Image1);
		assertNull(AddThreeButton.Image2);
		assertNull(AddThreeButton.Image3);
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-440dpi")
	public void screenMetricsArePixelsAndDpRoundsToNearest() {
		// 440 dpi is 2.75 pixels a dp, so 320 dp is 880 px, 480 dp is 1320 px, 80 dp is 220 px,
		// and 1 dp is 2.75 px, rounded to 3.
		assertEquals(880, AddThreeButton.GetWidth(activity));
		assertEquals(1320, AddThreeButton.GetHeight(activity));
		assertEquals(220, AddThreeButton.dpToPx(80, activity));
		assertEquals(3, AddThreeButton.dpToPx(1, activity));
	}

	private void checkButton(Runnable add, Runnable remove, Supplier<ImageView> button, String asset,
			int sizeDp, int leftDp, int topDp, String method) throws Exception {
		fromGame(add);
		ImageView view = button.get();
		assertSame(activity.findViewById(android.R.id.content), view.getParent());
		MarginLayoutParams params = params(view);
		assertEquals(px(sizeDp), params.width);
		assertEquals(px(sizeDp), params.height);
		assertEquals(px(leftDp), params.leftMargin);
		assertEquals(px(topDp), params.topMargin);
		// sameAs compares size and pixels, so the view must hold the asset's own bitmap, for
		// example 240 px wide for 80 dp, and not one resized to the view's 120 px.
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		try (InputStream in = activity.getAssets().open(asset)) {
			Bitmap expected = BitmapFactory.decodeStream(in);
			assertEquals(sizeDp * 3, expected.getWidth()); // the art is drawn at 3 px a dp
			assertTrue(shown.sameAs(expected));
		}

		view.performClick();
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
		assertEquals(1, sent.size());
		assertEquals("UnitySendMessage: GameManager." + method + "(0)", sent.get(0).msg);

		fromGame(remove);
		assertEquals(View.GONE, view.getVisibility());
		fromGame(add);
		assertSame(view, button.get());
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	private static MarginLayoutParams params(ImageView view) {
		return (MarginLayoutParams) view.getLayoutParams();
	}

	/** Pixels at hdpi, 1.5 a dp. */
	private static int px(int dp) {
		// For example, 265 dp is 397.5 px, which rounds to 398.
		return Math.round(dp * 1.5f);
	}
}
