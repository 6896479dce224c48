// Stand-in for the pksmo ad SDK's native-ad callback (the SDK is not here).
package com.pksmo.lib_ads;

public interface INativeCallBack {
    void OnShow(String scene, String info);

    void OnClose(String scene, String info);

    void OnNoAd(String scene, String error);
}
