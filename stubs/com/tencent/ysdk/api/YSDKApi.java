// Stand-in for the YSDK sign-in and real-name SDK (not rebuilt; no server here). A guest login
// succeeds and is answered with flag 0 on the main looper; the login record holds while logged
// in. It sends no anti-addiction notice by itself: the listeners it was given stay reachable, so
// that a test can deliver a notice or another login flag as the SDK would.
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
    private static final String TAG = "YSDKApi";
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;
    private static boolean sLoggedIn;

    public static void init() {
        Log.i(TAG, "init");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        Log.i(TAG, "real-name window listener set");
    }

    public static void login(ePlatform platform) {
        Log.i(TAG, "login " + platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            sLoggedIn = true;
            if (userListener != null) {
                userListener.OnLoginNotify(new UserLoginRet());
            }
        });
    }

    public static void logout() {
        Log.i(TAG, "logout");
        sLoggedIn = false;
    }

    public static void getLoginRecord(UserLoginRet ret) {
        ret.ret = sLoggedIn ? 0 : 1;
        ret.flag = ret.ret;
    }

    public static void setAntiAddictGameStart() {
        Log.i(TAG, "game start");
    }

    public static void setAntiAddictGameEnd() {
        Log.i(TAG, "game end");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.i(TAG, "report execute: " + ret.title);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "activity result " + requestCode + "/" + resultCode);
    }
}
