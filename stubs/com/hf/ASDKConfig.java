// Stand-in for the out-of-app (TW) ad SDK's ASDKConfig (the SDK is not here). Its block list
// would come from the SDK's server: here it starts empty, and only a test fills it.
package com.hf;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class ASDKConfig {
    private static final String TAG = "ASDKConfig";
    public static final Set<String> blockedCities = new HashSet<>();
    private static String sCurrentCity;

    public static void Init(Context context, String adId, String channel, String subChannel) {
        Log.i(TAG, "init " + adId + " channel " + channel + "/" + subChannel);
    }

    public static void SetCurrentCity(String city) {
        sCurrentCity = city;
    }

    public static boolean IsBlockCity() {
        return sCurrentCity != null && blockedCities.contains(sCurrentCity);
    }

    public static void EnableLog(boolean enable) {
        Log.i(TAG, "log: " + enable);
    }
}
