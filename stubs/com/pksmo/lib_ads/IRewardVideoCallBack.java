// Stand-in for the pksmo ad SDK's reward-video callback (the SDK is not here).
package com.pksmo.lib_ads;

public interface IRewardVideoCallBack {
    void OnShow(String scene, double amount);

    void OnReward(String scene, double amount);

    void OnClose(String scene, double amount);

    void OnNoAd(String scene);
}
