/*
 * Static wrapper over the AdsManager singleton for splash, interstitial, native and reward ads.
 * The splash, interstitial and native show methods first call checkNoAdtime. It compares the
 * NO_AD_TIME start timestamp stored in SPUtil with FBConfig's FB_NO_AD_TIME duration. While that
 * window is open, those methods report an immediate dismiss or close to their callback instead of
 * requesting an ad. Reward video and the preload calls skip this check, and FBConfig.init should
 * run first so the duration is set.
 */
package com.norvira.tiwai;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.hf.ASDKConfig;
import com.pksmo.lib_ads.AdsManager;
import com.pksmo.lib_ads.ISpashCallBack;
import com.pksmo.lib_ads.enums.SizeType;
import com.seltazo.common.LogUtils;
import com.seltazo.common.SPUtil;

public class TWSDKManager {
    public static void setShowSplashLoadingEnable(boolean enable) {
        AdsManager.GetInstance().setShowSplashLoadingEnable(enable);
    }

    /**
     * The callback may be null here: every path, including the no-ad shortcut that reports a
     * dismiss with amount 0, checks it first.
     */
    public static void showPreSplash(String scene, Context context, String someThing, int num, final ISpashCallBack callback) {
        if (checkNoAdtime(context)) {
            if (callback != null) {
                callback.onSplashAdDismiss(0);
            }
            return;
        }

        // The wrapper forwards each event unchanged and drops it when no callback was given.
        AdsManager.GetInstance().showPreSplash(scene, context, someThing, num, new ISpashCallBack() {
            @Override
            public void onSplashAdLoaded() {
                if(callback != null){
                    callback.onSplashAdLoaded();
                }
            }
            @Override
            public void onSplashAdShow(double amount) {
                if(callback != null){
                    callback.onSplashAdShow(amount);
                }
            }
            @Override
            public void onSplashAdDismiss(double amount) {
                if(callback != null){
                    callback.onSplashAdDismiss(amount);
                }
            }
            @Override
            public void onSplashAdClick(double amount) {
                if(callback != null){
                    callback.onSplashAdClick(amount);
                }
            }
            @Override
            public void onSplashAdTick(long millisUntilFinished) {
                if(callback != null){
                    callback.onSplashAdTick(millisUntilFinished);
                }
            }
            @Override
            public void onSplashNoAdError(String error) {
                if(callback != null){
                    callback.onSplashNoAdError(error);
                }
            }
        });
    }

    /**
     * Requests an interaction ad under the native scene and also preloads a video ad, so a later
     * interstitial or reward show can use cached content.
     */
    public static void preLoadInteraction(Context context){
        AdsManager.GetInstance().preLoadInteraction("native", context);
        AdsManager.GetInstance().preloadVideoAd(context, 0, 0);
    }

    public static boolean interactionCached() {
        return AdsManager.GetInstance().InteractionVideoCached();
    }
    public static void showInteractionVideoAd(Activity activity) {
        LogUtils.d("Android iv callback", "showInteractionVideoAd() ");
        IInteractionCallBackImpl callBack = new IInteractionCallBackImpl();
        // Sending OnShow and then OnClose gives Unity the same show-then-close message order a
        // real ad would produce, so its flow continues.
        if (checkNoAdtime(activity)) {
            callBack.OnShow("", 0);
            callBack.OnClose("", 0);
            return;
        }

        AdsManager.GetInstance().showInteractionAd("interaction", activity,  0, 0,  callBack);
    }

    /**
     * Unlike showPreSplash, callBack must not be null, because the no-ad path calls it directly.
     */
    public static void showSplash(Activity activity, ISpashCallBack callBack){
        if (checkNoAdtime(activity)) {
            callBack.onSplashAdDismiss(0);
            return;
        }

        AdsManager.GetInstance().showSplash("splash", activity, "",  -1,  callBack);
    }

    public static void preloadNativeAd(Context context, int addr1, int addr2) {
        AdsManager.GetInstance().preloadNativeAd("native",  context,  addr1,  addr2);
    }

    public static void showNativeAd(Activity activity, int addr1, int addr2) {
        INativeCallBackImpl callback = new INativeCallBackImpl();
        if (checkNoAdtime(activity)) {
            callback.OnClose("", "");
            return;
        }

        AdsManager.GetInstance().showNativeAd("native", activity, SizeType.Percent, null, addr1,  addr2,  false,  callback);
    }

    public static void preloadRewardAd(Activity activity) {
        AdsManager.GetInstance().preloadVideoAd(activity, 0, 0);
    }

    public static boolean isRewardVideoCached() {
        return AdsManager.GetInstance().isRewardVideoCached();
    }

    /**
     * There is no no-ad check here, so reward videos still play during the no-ad period.
     */
    public static void showRewardVideo(Activity activity) {
        LogUtils.d("Android Reward callback", "showRewardVideo() ");
        AdsManager.GetInstance().showRewardVideo(activity, new IRewardVideoCallBackImpl(), "", "", null);
    }

    public static void setLogEnable(boolean enable) {
        ASDKConfig.EnableLog(enable);
        ATSDK.setNetworkLogDebug(enable);
    }

    // True while the no-ad period that started at the stored NO_AD_TIME is still running.
    private static boolean checkNoAdtime(Context context) {
        // A missing key gives a start of 0. Example: with start 1,000,000 ms and a duration of
        // 120,000, a now of 1,100,000 gives 100,000 < 120,000, so the result is true. A now of
        // 1,130,000 gives false. A duration of 0 never yields true unless the stored start is
        // later than now.
        long noAdStartTime =  SPUtil.getLong(context,"NO_AD_TIME", 0);
        long noAdDuration = FBConfig.get().FB_NO_AD_TIME;
        long now = System.currentTimeMillis();

        if (now - noAdStartTime < noAdDuration) {
            return true;
        }

        return false;
    }

}
