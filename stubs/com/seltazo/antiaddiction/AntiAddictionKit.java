// Stand-in for the AntiAddictionKit real-name SDK (not rebuilt; no server here). A login with a
// user id is answered with 500 (logged in), an empty id with a failure code; answers come on the
// main looper.
package com.seltazo.antiaddiction;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class AntiAddictionKit {
    private static final int LOGIN_SUCCESS = 500;
    private static final int LOGIN_FAILED = 2000;
    private static AntiAddictionCallback sCallback;

    public interface AntiAddictionCallback {
        void onAntiAddictionResult(int resultCode, String message);
    }

    public static void init(Activity activity, AntiAddictionCallback callback) {
        sCallback = callback;
    }

    public static void login(String userId, int userType) {
        Log.i("AntiAddictionKit", "login " + userId + " type " + userType);
        final boolean noId = TextUtils.isEmpty(userId);
        final AntiAddictionCallback callback = sCallback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAntiAddictionResult(noId ? LOGIN_FAILED : LOGIN_SUCCESS, noId ? "no user id" : "logged in");
            }
        });
    }
}
