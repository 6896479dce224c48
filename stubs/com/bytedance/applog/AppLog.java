// Stand-in for the Juliang (bytedance) AppLog analytics SDK (not here): it logs instead of sending.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init " + appId + " channel " + channel);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }
}
