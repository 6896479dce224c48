// Stand-in for YSDK's real-name window listener (the real-name SDK is not here).
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
