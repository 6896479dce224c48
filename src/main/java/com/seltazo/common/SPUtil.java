/*
 * Wraps one private SharedPreferences file, named by PREFERENCE_NAME, in static typed put, get and
 * remove methods. Whichever method runs first fetches the preferences and caches them in a static
 * field; after that, the Context passed to any method is not used for the lookup. Getters return
 * the caller's default when a key is missing. Reading a key as a different type than it was stored
 * with throws ClassCastException.
 */
package com.seltazo.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储工具类
 */

public class SPUtil {
	/**
	 * Shared by every method, so all keys live in the single file named by PREFERENCE_NAME.
	 */
	private static SharedPreferences sharedPreferences;
		public static final String IS_FIRSTIN="isFirstIn";
		public static final String isFirstInitTTInGame="isFirstInitTTInGame";
		public static final String USER_ID="user_id";
		/**
		 * PopLibUtil writes the literal "NO_AD_TIME" to the same file, so it is the same entry as
		 * this constant.
		 */
		public static final String NO_AD_TIME = "NO_AD_TIME";
	/**
	 * 首选项文件名
	 */
	private static final String PREFERENCE_NAME = "myActivityName";

	public static void putBoolean(Context context, String key, boolean value) {
		if (sharedPreferences == null)
			sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
		// commit() writes to disk synchronously and blocks the calling thread until the write
		// finishes. Every put method and remove behave this way.
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		if (sharedPreferences == null)
			sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		if (sharedPreferences == null)
			sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defaultValue) {
		if (sharedPreferences == null)
			sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		if (sharedPreferences == null)
			sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		if (sharedPreferences == null)
			sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, defaultValue);
	}

	public static void putLong(Context context, String key, long value) {
		if (sharedPreferences == null)
			sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
		sharedPreferences.edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key, long defaultValue) {
		if (sharedPreferences == null)
			sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
		return sharedPreferences.getLong(key, defaultValue);
	}

	/**
	 * Removing a key that is not present leaves the file unchanged.
	 */
	public static void remove(Context context, String key) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().remove(key).commit();
	}
}
