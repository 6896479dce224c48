package com.seltazo;

import android.os.Vibrator;

/**
 * Holds the device's vibrator for the game's native calls.
 */
public class NativeTool {
	private static NativeTool sInstance;
	private Vibrator mVibrator;

	public static synchronized NativeTool GetInstance() {
		if (sInstance == null) {
			sInstance = new NativeTool();
		}
		return sInstance;
	}

	public void Init(Vibrator vibrator) {
		mVibrator = vibrator;
	}
}
