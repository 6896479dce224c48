package com.seltazo.common;

import android.util.Log;

/**
 * 日志工具类: logs only after setLogEnable(true), which the auth screen sets from ENABLE_LOG.
 */
public class LogUtils {
	private static final String TAG = "Norvira";
	private static boolean sLogEnable = false;

	public static void setLogEnable(boolean enable) {
		sLogEnable = enable;
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (sLogEnable) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		if (sLogEnable) {
			Log.i(TAG, String.valueOf(msg));
		}
	}
}
