// Stand-in for Unity's UnityPlayerActivity, the host activity of the game that loads this plug-in.
// Unity is not rebuilt here: this only keeps the running activity where AddThreeButton reaches it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

	public static Activity activity;
	public static Context mcontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike Unity's, builds no player view, only stores itself.
		activity = this;
		mcontext = this;
	}
}
