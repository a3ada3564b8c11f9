// Stand-in for Unity's UnityPlayer. Unity is not rebuilt here: UnitySendMessage only logs what the
// game's object would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", "UnitySendMessage: " + gameObject + "." + methodName + "(" + message + ")");
	}
}
