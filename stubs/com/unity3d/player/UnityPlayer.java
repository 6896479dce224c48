// Stand-in for the Unity engine's UnityPlayer (the engine is not here): it only logs each
// message that the Android side sends to the game, so a run or a test can read what the game got.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i(TAG, gameObject + "." + method + "(" + arg + ")");
    }
}
