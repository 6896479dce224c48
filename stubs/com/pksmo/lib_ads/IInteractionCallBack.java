// Stand-in for the pksmo ad SDK's interstitial callback (the SDK is not here).
package com.pksmo.lib_ads;

public interface IInteractionCallBack {
    void OnShow(String scene, double amount);

    void OnShowFailed(String scene);

    void OnClose(String scene, double amount);

    void OnNoAd(String scene);

    void OnClick(String scene, double amount);

    void OnVideoStart(String scene, double amount);

    void OnVideoEnd(String scene, double amount);

    void OnAdLoaded(String scene);
}
