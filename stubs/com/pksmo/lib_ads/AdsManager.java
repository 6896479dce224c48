// Stand-in for the pksmo ad SDK's AdsManager (no ad network here; not a rebuilt SDK). A preload
// makes one ad of that kind ready; a show with one ready reports it shown and closed and uses it
// up, a show with none reports no ad. Callbacks come on the main looper after the call returns.
package com.pksmo.lib_ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.pksmo.lib_ads.enums.SizeType;

/**
 * Each show here ignores its activity, container, size, placement numbers and closeable flag and
 * puts nothing on screen; it only replays the callbacks, with price or amount 0 and empty info,
 * whereas the pksmo SDK displays the ad in the activity or container it is given. A preload here
 * also makes the ad ready at once, with no network load.
 */
public class AdsManager {
    private static final String TAG = "AdsManager";
    private static AdsManager sInstance;
    private boolean mSplashReady;
    private boolean mInteractionReady;
    private boolean mNativeReady;
    private boolean mVideoReady;

    public static synchronized AdsManager GetInstance() {
        if (sInstance == null) {
            sInstance = new AdsManager();
        }
        return sInstance;
    }

    public void setShowSplashLoadingEnable(boolean enable) {
        Log.i(TAG, "splash loading view: " + enable);
    }

    public void preloadSplashAd(int platform, Activity activity) {
        Log.i(TAG, "preload splash, platform " + platform);
        mSplashReady = true;
    }

    public void showSplash(String scene, Activity activity, String someThing, int num, ISpashCallBack callBack) {
        showPreSplash(scene, activity, someThing, num, callBack);
    }

    public void showPreSplash(String scene, Context context, String someThing, int num, final ISpashCallBack callBack) {
        final boolean ready = mSplashReady;
        mSplashReady = false;
        Log.i(TAG, "show splash " + scene + ", ready: " + ready);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                callBack.onSplashAdLoaded();
                callBack.onSplashAdShow(0);
                callBack.onSplashAdDismiss(0);
            } else {
                callBack.onSplashNoAdError("no ad");
            }
        });
    }

    public void preLoadInteraction(String scene, Context context) {
        Log.i(TAG, "preload interaction " + scene);
        mInteractionReady = true;
    }

    public boolean InteractionVideoCached() {
        return mInteractionReady;
    }

    public void showInteractionAd(final String scene, Activity activity, int addr1, int addr2, final IInteractionCallBack callBack) {
        final boolean ready = mInteractionReady;
        mInteractionReady = false;
        Log.i(TAG, "show interaction " + scene + ", ready: " + ready);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                callBack.OnShow(scene, 0);
                callBack.OnClose(scene, 0);
            } else {
                callBack.OnNoAd(scene);
            }
        });
    }

    public void preloadNativeAd(String scene, Context context, int addr1, int addr2) {
        Log.i(TAG, "preload native " + scene);
        mNativeReady = true;
    }

    public void showNativeAd(final String scene, Activity activity, SizeType sizeType, ViewGroup container, int addr1, int addr2, boolean closeable, final INativeCallBack callBack) {
        final boolean ready = mNativeReady;
        mNativeReady = false;
        Log.i(TAG, "show native " + scene + ", ready: " + ready);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                callBack.OnShow(scene, "");
                callBack.OnClose(scene, "");
            } else {
                callBack.OnNoAd(scene, "no ad");
            }
        });
    }

    public void preloadVideoAd(Context context, int addr1, int addr2) {
        Log.i(TAG, "preload reward video");
        mVideoReady = true;
    }

    public boolean isRewardVideoCached() {
        return mVideoReady;
    }

    public void showRewardVideo(Activity activity, final IRewardVideoCallBack callBack, final String scene, String extra, Object options) {
        final boolean ready = mVideoReady;
        mVideoReady = false;
        Log.i(TAG, "show reward video " + scene + ", ready: " + ready);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                callBack.OnShow(scene, 0);
                callBack.OnReward(scene, 0);
                callBack.OnClose(scene, 0);
            } else {
                callBack.OnNoAd(scene);
            }
        });
    }
}
