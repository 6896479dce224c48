// Stand-in for the TopOn (anythink) SDK's device-info callback (the SDK is not here).
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String deviceInfo);
}
