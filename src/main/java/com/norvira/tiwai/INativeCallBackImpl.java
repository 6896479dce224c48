/*
 * Forwards native-ad events from the ad library to the game: each callback logs the scene and
 * sends a message with an empty argument to the Unity object AdObject.
 */
package com.norvira.tiwai;

import com.pksmo.lib_ads.INativeCallBack;
import com.seltazo.common.LogUtils;
import com.unity3d.player.UnityPlayer;

public class INativeCallBackImpl implements INativeCallBack {
    @Override
    public void OnShow(String scene, String info) {
        LogUtils.d("Android Native", "OnShow() " + scene);
        UnityPlayer.UnitySendMessage("AdObject", "TGNativeAdShow", "");
    }

    @Override
    public void OnClose(String scene, String info) {
        LogUtils.d("Android Native", "OnClose() " + scene);
        UnityPlayer.UnitySendMessage("AdObject", "TGNativeAdClose", "");
    }

    @Override
    public void OnNoAd(String scene, String error) {
        LogUtils.d("Android Native", "OnNoAd() " + scene + " " + error);
        // A failed load sends the same close message, so the game handles a missing ad as a closed
        // one.
        UnityPlayer.UnitySendMessage("AdObject", "TGNativeAdClose", "");
    }
}
