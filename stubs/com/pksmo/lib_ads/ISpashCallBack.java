// Stand-in for the pksmo ad SDK's splash callback (the SDK is not here).
package com.pksmo.lib_ads;

public interface ISpashCallBack {
    void onSplashAdLoaded();

    void onSplashAdShow(double price);

    void onSplashAdDismiss(double price);

    void onSplashAdClick(double price);

    void onSplashAdTick(long millisUntilFinished);

    void onSplashNoAdError(String error);
}
