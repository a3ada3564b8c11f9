/*
 * Puts up to three tappable image buttons over the Unity player's content view and hides them
 * again, with each tap forwarding a message to the Unity object "GameManager". Each button keeps
 * its ImageView in a static field: the first AddImageN call creates it, sizes and positions it in
 * dp, attaches it to UnityPlayerActivity.activity and sets its click handler. Later AddImageN
 * calls only make it visible and reload its bitmap. The RemoveImage methods hide the view with
 * GONE rather than detaching it, so a later add reuses the same view. Bitmaps come from files in
 * the app's assets folder.
 */
package com.fentaria.addwatchvideo;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * A holder of static methods only; all three ImageView fields are shared process-wide, so one set
 * of buttons exists at a time.
 */
public class AddThreeButton{

	public static String TAG = "zjz";
	/**
	 * Scales dp by the display density and rounds to the nearest pixel, e.g. 265 dp at density
	 * 2.75 gives 728.75, which rounds to 729 px.
	 */
	public static int dpToPx(int dp, Activity activity) {
		float density = activity.getResources().getDisplayMetrics().density; 
		return Math.round(dp * density);
	}
	/**
	 * Logs the display's density values at error level, then returns the screen width in pixels
	 * for the current orientation; AddImage1 uses it to choose a top margin.
	 */
	public static int GetWidth(Activity activity){
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();

		// 密度和密度比例系数
		float density = dm.density;
		int densityDPI = dm.densityDpi;

		// dpi
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;

		// 日志显示
		Log.e(TAG + " DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
		Log.e(TAG + " DisplayMetrics", "density=" + density + "; densityDPI=" + densityDPI);

		return dm.widthPixels;	
	}

	/**
	 * Same logging as GetWidth but returns the height in pixels, which AddImage2 and AddImage3
	 * compare against 2150.
	 */
	public static int GetHeight(Activity activity){
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();

		// 密度和密度比例系数
		float density = dm.density;
		int densityDPI = dm.densityDpi;

		// dpi
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;

		// 日志显示
		Log.e(TAG + " DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
		Log.e(TAG + " DisplayMetrics", "density=" + density + "; densityDPI=" + densityDPI);

		return dm.heightPixels;
	}
	/**
	 * Stays non-null once created; hiding does not reset it, so it decides between the create path
	 * and the reuse path.
	 */
	public static ImageView Image1 = null;
	public static void AddImage1(Context mcontext,Activity activity) {
		Log.i(TAG, "====>AddImage1: ====width===" + GetWidth(activity));
		// Below 800 px wide the button sits 3 dp from the top; otherwise it sits 4 dp down, e.g. a
		// width of 720 takes this branch.
		if(GetWidth(activity) < 800){
			// The size, margins and click handler are set only here, on first creation, so a later
			// call with a different screen size does not move an existing view.
			if (Image1 == null) {
				Image1 = new ImageView(mcontext);
				Bitmap bitmap = getImageFromAssetsFile("image1.png",activity);
				Image1.setImageBitmap(bitmap);
				// An 80x80 dp square with a left margin of 265 dp, placed with top-left margins
				// only.
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(80,activity),dpToPx(80,activity));
				layoutParams.setMargins(dpToPx(265,activity), dpToPx(3,activity), 0, 0);
				Image1.setLayoutParams(layoutParams);
				Log.i(TAG, "AddImage: 777==1==" + layoutParams.width);
				Log.i(TAG, "AddImage: 778" + UnityPlayerActivity.activity);		
				// The view is attached to UnityPlayerActivity.activity, not to the activity
				// parameter; that parameter only supplies the UI thread, density and assets.
				activity.runOnUiThread(new Runnable(){	
					@Override
					public void run() {
						UnityPlayerActivity.activity.addContentView(Image1,
								layoutParams);	
					}				
				});

				Image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i(TAG, "onClick: Image1");
						// UnitySendMessage calls the method OnRestart on the Unity GameObject
						// named GameManager, passing the string "0".
						UnityPlayer.UnitySendMessage("GameManager","OnRestart","0");
					}
				});

			} else {
				// Reuse path: it undoes a GONE set by RemoveImage and reloads image1.png, leaving
				// the existing layout and listener as they are.
				Log.i(TAG, "====>AddAllSkin: 22222");
				Image1.setVisibility(View.VISIBLE);
				Log.i(TAG, "====>AddAllSkin: 3333");
				Bitmap bitmap = getImageFromAssetsFile("image1.png",activity);
				Image1.setImageBitmap(bitmap);
			}
		}else{
			if (Image1 == null) {
				Image1 = new ImageView(mcontext);
				Bitmap bitmap = getImageFromAssetsFile("image1.png",activity);
				Image1.setImageBitmap(bitmap);
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(80,activity),dpToPx(80,activity));
				// This differs from the narrow-screen branch only in the 4 dp top margin; both
				// reuse paths are identical.
				layoutParams.setMargins(dpToPx(265,activity), dpToPx(4,activity), 0, 0);
				Image1.setLayoutParams(layoutParams);
				Log.i(TAG, "AddImage: 777" + activity);
				Log.i(TAG, "AddImage: 778" + UnityPlayerActivity.activity);		
				activity.runOnUiThread(new Runnable(){	
					@Override
					public void run() {
						UnityPlayerActivity.activity.addContentView(Image1,
								layoutParams);	
					}				
				});
				Image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i(TAG, "onClick: Image1");
						UnityPlayer.UnitySendMessage("GameManager","OnRestart","0");
					}
				});

			} else {
				Log.i(TAG, "====>AddAllSkin: 22222");
				Image1.setVisibility(View.VISIBLE);
				Log.i(TAG, "====>AddAllSkin: 3333");
				Bitmap bitmap = getImageFromAssetsFile("image1.png",activity);
				Image1.setImageBitmap(bitmap);
			}
		}
	}


	/**
	 * Entry point without arguments that reads the static activity and mcontext of
	 * UnityPlayerActivity and runs AddImage1 on the UI thread. Because that run is already on the
	 * UI thread, the runOnUiThread inside AddImage1 executes immediately.
	 */
	public static void SetAddImage1(){
		Log.i(TAG, "SetAddImage1: ");
		UnityPlayerActivity.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AddImage1(UnityPlayerActivity.mcontext,UnityPlayerActivity.activity);
			}
		});
	}


	/**
	 * Hides Image1 using the static UnityPlayerActivity.activity.
	 */
	public static void RemoveImage1(){
		Log.i(TAG, "RemoveImage1: ");
		RemoveImage(UnityPlayerActivity.activity);
	}

	public static void RemoveImage(Activity activity){
		// Before the first AddImage1, Image1 is null and nothing happens.
		if (Image1 != null) {
			Log.i(TAG, "RemoveImage: imageView != null");
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// GONE hides the view and frees its layout space but keeps it attached, so
					// AddImage1 can show it again.
					Image1.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * The second button's view, created and reused on the same pattern as Image1.
	 */
	public static ImageView Image2 = null;
	/**
	 * Chooses the branch by screen height even though the log label says width. The button is
	 * 50x50 dp at the left edge, with a top margin of 652 dp below 2150 px and 575 dp otherwise.
	 */
	public static void AddImage2(Context mcontext,Activity activity) {
		Log.i(TAG, "====>AddImage2: ====width===" + GetHeight(activity));
		if(GetHeight(activity) < 2150) {
			if (Image2 == null) {
				Image2 = new ImageView(mcontext);
				Bitmap bitmap = getImageFromAssetsFile("image2.png",activity);
				Image2.setImageBitmap(bitmap);
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(50,activity),dpToPx(50,activity));
				layoutParams.setMargins(dpToPx(0,activity), dpToPx(652,activity), 0, 0);
				Image2.setLayoutParams(layoutParams);
				Log.i(TAG, "AddImage2: 777====" + layoutParams.width);
				Log.i(TAG, "AddImage2: 778" + UnityPlayerActivity.activity);		
				activity.runOnUiThread(new Runnable(){	
					@Override
					public void run() {
						UnityPlayerActivity.activity.addContentView(Image2,
								layoutParams);	
					}				
				});
				
				Image2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i(TAG, "onClick: Image2");
						// A tap on this button calls ShowTips on GameManager with "0".
						UnityPlayer.UnitySendMessage("GameManager","ShowTips","0");
					}
				});
				
			} else {
				Log.i(TAG, "====>AddImage2: 22222");
				Image2.setVisibility(View.VISIBLE);
				Log.i(TAG, "====>AddImage2: 3333");
				Bitmap bitmap = getImageFromAssetsFile("image2.png",activity);
				Image2.setImageBitmap(bitmap);
			}
		}else{
			if (Image2 == null) {
				Image2 = new ImageView(mcontext);
				Bitmap bitmap = getImageFromAssetsFile("image2.png",activity);
				Image2.setImageBitmap(bitmap);
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(50,activity),dpToPx(50,activity));
				layoutParams.setMargins(dpToPx(0,activity), dpToPx(575,activity), 0, 0);
				Image2.setLayoutParams(layoutParams);
				Log.i(TAG, "AddImage2: 777" + activity);
				Log.i(TAG, "AddImage2: 778" + UnityPlayerActivity.activity);		
				activity.runOnUiThread(new Runnable(){	
					@Override
					public void run() {
						UnityPlayerActivity.activity.addContentView(Image2,
								layoutParams);	
					}				
				});
				Image2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i(TAG, "onClick: Image2");
						UnityPlayer.UnitySendMessage("GameManager","ShowTips","0");
					}
				});
			} else {
				Log.i(TAG, "====>AddImage2: 22222");
				Image2.setVisibility(View.VISIBLE);
				Log.i(TAG, "====>AddImage2: 3333");
				Bitmap bitmap = getImageFromAssetsFile("image2.png",activity);
				Image2.setImageBitmap(bitmap);
			}
		
		}
	}


	/**
	 * Runs AddImage2 on the UI thread with the static activity and context of UnityPlayerActivity.
	 */
	public static void SetAddImage2(){
		Log.i(TAG, "SetAddImage2: ");
		UnityPlayerActivity.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AddImage2(UnityPlayerActivity.mcontext,UnityPlayerActivity.activity);
			}
		});
	}

	public static void RemoveImage2(){
		Log.i(TAG, "RemoveImage2: ");
		RemoveImage2image(UnityPlayerActivity.activity);
	}

	/**
	 * Does nothing if Image2 was never created; otherwise it hides the view without detaching it.
	 */
	public static void RemoveImage2image(Activity activity){
		if (Image2 != null) {
			Log.i(TAG, "RemoveImage: imageView != null");
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Image2.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * The third button's view, following the same create-once, hide and show pattern.
	 */
	public static ImageView Image3 = null;
	/**
	 * Uses the same height test as AddImage2; its top margins of 699 dp and 615 dp are 47 dp and
	 * 40 dp lower than Image2's, so it sits below that button.
	 */
	public static void AddImage3(Context mcontext,Activity activity) {
		Log.i(TAG, "====>AddImage3: ====width===" + GetHeight(activity));
		if(GetHeight(activity) < 2150) {
			if (Image3 == null) {
				Image3 = new ImageView(mcontext);
				Bitmap bitmap = getImageFromAssetsFile("image3.png",activity);
				Image3.setImageBitmap(bitmap);
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(50,activity),dpToPx(50,activity));
				layoutParams.setMargins(dpToPx(0,activity), dpToPx(699,activity), 0, 0);
				Image3.setLayoutParams(layoutParams);
				Log.i(TAG, "AddImage3: 777====" + layoutParams.width);
				Log.i(TAG, "AddImage3: 778" + UnityPlayerActivity.activity);		
				activity.runOnUiThread(new Runnable(){	
					@Override
					public void run() {
						UnityPlayerActivity.activity.addContentView(Image3,
								layoutParams);	
					}				
				});
				
				Image3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i(TAG, "onClick: Image3");
						// A tap sends showTarget1Cam to GameManager with "0".
						UnityPlayer.UnitySendMessage("GameManager","showTarget1Cam","0");
					}
				});
				
			} else {
				Log.i(TAG, "====>AddImage3: 22222");
				Image3.setVisibility(View.VISIBLE);
				Log.i(TAG, "====>AddImage3: 3333");
				Bitmap bitmap = getImageFromAssetsFile("image3.png",activity);
				Image3.setImageBitmap(bitmap);
			}
		}else{
			if (Image3 == null) {
				Image3 = new ImageView(mcontext);
				Bitmap bitmap = getImageFromAssetsFile("image3.png",activity);
				Image3.setImageBitmap(bitmap);
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(50,activity),dpToPx(50,activity));
				layoutParams.setMargins(dpToPx(0,activity), dpToPx(615,activity), 0, 0);
				Image3.setLayoutParams(layoutParams);
				Log.i(TAG, "AddImage3: 777" + activity);
				Log.i(TAG, "AddImage3: 778" + UnityPlayerActivity.activity);		
				activity.runOnUiThread(new Runnable(){	
					@Override
					public void run() {
						UnityPlayerActivity.activity.addContentView(Image3,
								layoutParams);	
					}				
				});
				Image3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i(TAG, "onClick: Image3");
						UnityPlayer.UnitySendMessage("GameManager","showTarget1Cam","0");
					}
				});
			} else {
				Log.i(TAG, "====>AddImage3: 22222");
				Image3.setVisibility(View.VISIBLE);
				Log.i(TAG, "====>AddImage3: 3333");
				Bitmap bitmap = getImageFromAssetsFile("image3.png",activity);
				Image3.setImageBitmap(bitmap);
			}
			
		}
	}


	/**
	 * Runs AddImage3 on the UI thread with the static activity and context of UnityPlayerActivity.
	 */
	public static void SetAddImage3(){
		Log.i(TAG, "SetAddImage3: ");
		UnityPlayerActivity.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AddImage3(UnityPlayerActivity.mcontext,UnityPlayerActivity.activity);
			}
		});
	}

	public static void RemoveImage3(){
		Log.i(TAG, "RemoveImage3: ");
		RemoveImage3image(UnityPlayerActivity.activity);
	}

	/**
	 * Does nothing if Image3 is null; otherwise it sets the view to GONE on the UI thread.
	 */
	public static void RemoveImage3image(Activity activity){
		if (Image3 != null) {
			Log.i(TAG, "RemoveImage3image: imageView != null");
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Image3.setVisibility(View.GONE);
				}
			});
		}
	}



	/**
	 * Loads a bitmap from the assets folder by its relative file name. It returns null if opening
	 * or reading fails, and setImageBitmap(null) then leaves the view with no image.
	 */
	private static Bitmap getImageFromAssetsFile(String fileName,Activity activity) {
		Bitmap image = null;
		AssetManager am = activity.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			// decodeStream itself returns null when the data cannot be decoded as an image,
			// without throwing.
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			// Only IOException from open or close is caught; the error is printed and the method
			// still returns whatever image holds.
			e.printStackTrace();
		}
		return image;
	}



}
