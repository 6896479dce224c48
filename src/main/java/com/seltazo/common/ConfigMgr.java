/*
 * Loads key=value lines from the norvira_config.ini asset into a static map when the singleton is
 * first built, then answers typed lookups that fall back to defaults instead of throwing. The path
 * is getInstance, then the constructor, then readPro, read and parseLine, which fill mProperties;
 * every getter trims its key through checkKey before the lookup. The file is read only once per
 * process, because the instance is created only once. getAllProperties exposes the same live map
 * the getters read.
 */
package com.seltazo.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Holds the key/value pairs read once from the norvira_config.ini asset; the constants below are the
 * keys callers look up.
 */
public class ConfigMgr {

	/**
	 * Created lazily under the class lock in getInstance and never replaced afterwards.
	 */
	private static ConfigMgr sConfigMgr;
	private final Context mContext;
	private final static String STR_CONFIG_FILE = "norvira_config.ini";
	/**
	 * Static and shared by all callers. If the file repeats a key, the later line overwrites the
	 * earlier one. Callers that edit the map returned by getAllProperties change what every getter
	 * returns.
	 */
	private final static HashMap<String, String> mProperties = new HashMap<>();
	
	/**
	 * Keys are matched exactly and case-sensitively against the left side of each file line, so
	 * ASDKCONFIG_ADCHANNEL must appear in the file as "ASDKConfig_ADCHANNEL".
	 */
	public final static String TEST_MODE = "TEST_MODE";
	public final static String UM_APPKEY = "UM_APPKEY";
	public final static String ENABLE_LOG = "ENABLE_LOG";
	public final static String UM_INIT_MOMENT = "UM_INIT_MOMENT";
	public final static String URL_PRIVACY = "URL_PRIVACY";
	public final static String URL_AGREEMENT = "URL_AGREEMENT";
	public final static String GAME_AGE = "GAME_AGE";
	public final static String GAME_SCREENORIENTATION = "GAME_SCREENORIENTATION";
	public final static String GAME_THEME = "GAME_THEME";
	public final static String GAME_TYPE = "GAME_TYPE";
	public final static String FIRST_OPEN_NO_ADSPLASH = "FIRST_OPEN_NO_ADSPLASH";
	public final static String UM_CHANNEL = "UM_CHANNEL";
	public final static String FXR_APPID = "FXR_APPID";
	public final static String FXR_CHANNEL = "FXR_CHANNEL";
	public final static String AD_SPLASH="AD_SPLASH";
	public final static String SHOW_FB_UI_DELAY = "SHOW_FB_UI_DELAY";
	public final static String FB_FLOAT_BTN_IMG = "FB_FLOAT_BTN_IMG";
	public final static String FB_FLOAT_BTN_LOCATION = "FB_FLOAT_BTN_LOCATION";
	public final static String FB_FLOAT_BUTTON = "FB_FLOAT_BUTTON";
	public final static String FB_POP_CONFIG_DAT_URL = "FB_POP_CONFIG_DAT_URL";
	public final static String FB_INSTALLED_TOAST = "FB_INSTALLED_TOAST";
	public final static String POP_TITLE = "POP_TITLE";
	public final static String POP_CONTENT = "POP_CONTENT";
	public final static String POP_DOWNLOAD_BTN = "POP_DOWNLOAD_BTN";
	public final static String FB_NO_AD_TIME = "FB_NO_AD_TIME";
	public final static String FB_DOWNLOAD_URL="FB_DOWNLOAD_URL";
	public final static String ASDKCONFIG_ADCHANNEL="ASDKConfig_ADCHANNEL";
	public final static String ASDKCONFIG_ADSUBCHANNEL="ASDKConfig_ADSUBCHANNEL";
	public final static String VIVO_TW_INIT_DELY="VIVO_TW_INIT_DELY";
	public final static String FB_AUTO_POP="FB_AUTO_POP";
	public final static String FB_FLOAT_BTN_IMG_WIDTH="FB_FLOAT_BTN_IMG_WIDTH";
	public final static String FB_FLOAT_BTN_IMG_HEIGHT="FB_FLOAT_BTN_IMG_HEIGHT";
	public final static String DELAY_ENTER_GAME="DELAY_ENTER_GAME";
	public final static String AUTO_SHOW_FB_DIALOG_DELAY="AUTO_SHOW_FB_DIALOG_DELAY";
	public final static String POPLIB_LOG_ENABLE="POPLIB_LOG_ENABLE";
	public final static String USE_FXR_CONFIG="USE_FXR_CONFIG";
	public final static String FB_AUTO_POP_MAXNUM="FB_AUTO_POP_MAXNUM";
	public final static String FB_AUTO_POP_FIRST_DAY_NUM="FB_AUTO_POP_FIRST_DAY_NUM";
	public final static String FB_AUTO_POP_FIRST_DAY_MAXNUM="FB_AUTO_POP_FIRST_DAY_MAXNUM";
	public final static String SPLASH_LOCAL="SPLASH_LOCAL";
	public final static String DEFAULT_IS_SHOW_TW_AD="DEFAULT_IS_SHOW_TW_AD";
	public final static String DEFAULT_IS_SHOW_AUTH_VIEW="DEFAULT_IS_SHOW_AUTH_VIEW";
	public final static String DEFAULT_LOCK_SCREEN_TYPE="DEFAULT_LOCK_SCREEN_TYPE";
	public final static String TW_AD_ID="TW_AD_ID";
	public final static String USE_REALNAME_CONFIG="USE_REALNAME_CONFIG";
	public final static String USE_REALNAME_ONELINE_CONFIG="USE_REALNAME_ONELINE_CONFIG";
	public final static String TENJIN_APIKEY="TENJIN_APIKEY";
	public final static String DELAY_UP_TT_EVENT="DELAY_UP_TT_EVENT";
	public final static String FB_DEPUTY_DIALOG_CLOSEABLE="FB_DEPUTY_DIALOG_CLOSEABLE";
	public final static String FB_PREDOWNLOAD_IN_WIFI="FB_PREDOWNLOAD_IN_WIFI";
	public final static String FB_INSTALLED_ONEVENT_JULIANG="FB_INSTALLED_ONEVENT_JULIANG";
	public final static String FB_INSTALLED_ONEVENT_TENJIN="FB_INSTALLED_ONEVENT_TENJIN";
	
	private ConfigMgr(Context context) {
		// Keeping the application context means the singleton does not hold on to an Activity that
		// was passed in.
		mContext = context.getApplicationContext();
		readPro();
	}
	/**
	 * The context is used only on the first call; later calls ignore their argument. The
	 * synchronized keyword stops two threads from both constructing the instance and reading the
	 * file twice.
	 */
	public synchronized static ConfigMgr getInstance(Context context) {
		if (sConfigMgr == null) {
			sConfigMgr = new ConfigMgr(context);
		}
		return sConfigMgr;
	}
	public HashMap<String, String> getAllProperties(){
		return mProperties;
	}
	/**
	 * A missing asset or a read error is only logged. The map then stays empty, so every getter
	 * returns its default.
	 */
	private void readPro() {
		try {
			AssetManager am = mContext.getResources().getAssets();
			InputStream is = am.open(STR_CONFIG_FILE);
			// No charset is given, so the reader uses the platform default, which is UTF-8 on
			// Android.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			read(br);
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d(e.toString());
		}
	}
	/**
	 * Returns -1 when the key is absent, because parseInt(null) throws, and also when the value is
	 * not an integer. For example, "SHOW_FB_UI_DELAY=1500" gives 1500, while "1.5" or "abc" gives
	 * -1.
	 */
	public int getInt(String key) {
		int value = -1;
		try {
			key = checkKey(key);
			value = Integer.parseInt(mProperties.get(key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * Works like getInt(key) but returns the caller's default instead of -1 when the key is absent
	 * or its value does not parse.
	 */
	public int getInt(String key, int defaultValue) {
		int value = defaultValue;
		try {
			key = checkKey(key);
			value = Integer.parseInt(mProperties.get(key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * The default is false. The key is trimmed here and again inside the two-argument overload,
	 * which has no extra effect.
	 */
	public boolean getBool(String key) {
		return getBool(checkKey(key), false);
	}
	public boolean getBool(String key, boolean defaultValue) {
		boolean value = defaultValue;
		try {
			key = checkKey(key);
			// parseBoolean never throws. Only "true", in any case, gives true; "1" or "yes" give
			// false, and a missing key keeps the default.
			if (mProperties.containsKey(key))
				value = Boolean.parseBoolean(mProperties.get(key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * True only when the stored value equals option exactly, including case. A missing key yields
	 * null, so getIsOption(key, null) returns true when the key is absent, because
	 * TextUtils.equals treats two nulls as equal.
	 */
	public boolean getIsOption(String key, String option) {
		String checkedKey = checkKey(key);
		boolean value = false;
		try {
			value = TextUtils.equals(option, mProperties.get(checkedKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	public String getString(String key) {
		return getString(key, "");
	}

	/**
	 * The default is used only when the key is absent. A line such as "KEY=" stores an empty
	 * string, and that empty string is returned instead of the default. Every lookup is logged
	 * together with the value it returns.
	 */
	public String getString(String key, String defaultValue) {
		String checkedKey = checkKey(key);
		String value = mProperties.get(checkedKey);
		if(value==null)
		{
			LogUtils.d("key: "+checkedKey+"  value: "+defaultValue);
			value=defaultValue;
		}
		else
			LogUtils.d("key: "+checkedKey+"  value: "+value);
		return value;
	}
	/**
	 * Trimming lets " AD_SPLASH " find AD_SPLASH. A null key becomes an empty string, so the
	 * lookup falls back to the default instead of failing.
	 */
	private String checkKey(String key) {
		if (key != null)
			key = key.trim();
		else
			key = "";
		return key;

	}
	/**
	 * Lines are parsed one at a time until readLine returns null. There is no section handling, so
	 * a line such as "[main]" without '=' is simply ignored.
	 */
	private void read(BufferedReader reader) throws IOException {
		while (true) {
			String line = reader.readLine();
			if (line == null)
				break;
			parseLine(line);
		}
	}
	private void parseLine(String inputLine) {
		inputLine = inputLine.trim();
		// readLine has already removed the line terminators, so this test amounts to "the line
		// contains '='". Blank lines and lines without '=' are skipped.
		if (inputLine.matches(".*=.*")) {
			// The split is at the first '=', so the value may itself contain '='. For example,
			// "a=b=c" stores key "a" with value "b=c".
			int i = inputLine.indexOf('=');
			try {
				String key = inputLine.substring(0, i).trim();
				// Only a key that starts with '#' marks a comment, so "#KEY=1" is skipped. Other
				// comment styles, such as a leading ';', are stored as ordinary keys.
				if (!key.startsWith("#")) {
					String value = inputLine.substring(i + 1).trim();
					mProperties.put(key, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
