/*
 * Relays reward-video events from the ad library to the Unity object AdObject, one message per
 * event with an empty argument; the amount passed in is logged nowhere and not forwarded.
 */
package com.norvira.tiwai;

import com.pksmo.lib_ads.IRewardVideoCallBack;
import com.seltazo.common.LogUtils;
import com.unity3d.player.UnityPlayer;

public class IRewardVideoCallBackImpl implements IRewardVideoCallBack {
    @Override
    public void OnShow(String scene, double amount) {
        LogUtils.d("Android Reward", "OnShow() " + scene);
        UnityPlayer.UnitySendMessage("AdObject", "TGRewardVideoAdShow", "");
    }

    @Override
    public void OnReward(String scene, double amount) {
        LogUtils.d("Android Reward", "OnReward() " + scene);
        // Only this callback sends the reward message; show and close each send their own.
        UnityPlayer.UnitySendMessage("AdObject", "TGRewardVideoAdReward", "");
    }

    @Override
    public void OnClose(String scene, double amount) {
        LogUtils.d("Android Reward", "OnClose() " + scene);
        UnityPlayer.UnitySendMessage("AdObject", "TGRewardVideoAdClose", "");
    }

    @Override
    public void OnNoAd(String scene) {
        LogUtils.d("Android Reward", "OnNoAd() " + scene);
        // A missing ad sends the close message, so the game sees it as a video closed with no
        // reward message before it.
        UnityPlayer.UnitySendMessage("AdObject", "TGRewardVideoAdClose", "");
    }
}
