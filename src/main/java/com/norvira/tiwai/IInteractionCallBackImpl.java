/*
 * Passes interstitial ad lifecycle events to Unity by sending a message to the AdObject game
 * object. Each event maps to a fixed method name and sends an empty payload. The scene is only
 * logged, and the amount is ignored. TWSDKManager creates one of these for each interstitial show,
 * and also uses it to simulate a show during the no-ad period.
 */
package com.norvira.tiwai;

import com.pksmo.lib_ads.IInteractionCallBack;
import com.seltazo.common.LogUtils;
import com.unity3d.player.UnityPlayer;

public class IInteractionCallBackImpl implements IInteractionCallBack {
    @Override
    public void OnShow(String scene, double amount) {
        LogUtils.d("Android Interaction", "OnShow() " + scene);
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdShow", "");
    }

    @Override
    public void OnShowFailed(String scene) {
        LogUtils.d("Android Interaction", "OnShowFailed() " + scene);
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdsShowFail", "");
    }

    @Override
    public void OnClose(String scene, double amount) {
        LogUtils.d("Android Interaction", "OnClose() " + scene);
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdClose", "");
    }

    @Override
    public void OnNoAd(String scene) {
        LogUtils.d("Android Interaction", "OnNoAd() " + scene);
        // Sends the same message as OnClose, so the Unity side handles "no ad available" exactly
        // like a closed ad and can resume play.
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdClose", "");
    }

    @Override
    public void OnClick(String scene, double amount) {
        LogUtils.d("Android Interaction", "OnClick() " + scene);
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdClick", "");
    }

    @Override
    public void OnVideoStart(String scene, double amount) {
        LogUtils.d("Android Interaction", "OnVideoStart() " + scene);
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdsStartPlayVideo", "");
    }

    @Override
    public void OnVideoEnd(String scene, double amount) {
        LogUtils.d("Android Interaction", "OnVideoEnd() " + scene);
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdsEndPlaying", "");
    }

    @Override
    public void OnAdLoaded(String scene) {
        // The only event that sends its message without logging first.
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdLoaded", "");
    }
}
