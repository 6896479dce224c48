// Stand-in for the TopOn (anythink) ad SDK's ATSDK (the SDK is not here): it answers the device's
// ANDROID_ID as the id that the ad network's test mode would register.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

public class ATSDK {
    public static void setNetworkLogDebug(boolean debug) {
        Log.i("ATSDK", "network log debug: " + debug);
    }

    public static void testModeDeviceInfo(Context context, final DeviceInfoCallback callback) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Handler(Looper.getMainLooper()).post(() -> callback.deviceInfo(id));
    }
}
