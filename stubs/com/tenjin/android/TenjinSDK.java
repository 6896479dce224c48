// Stand-in for the Tenjin attribution SDK (not served here): it logs each event.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private final String mApiKey;

    private TenjinSDK(String apiKey) {
        mApiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return new TenjinSDK(apiKey);
    }

    public void eventWithName(String name) {
        Log.i("TenjinSDK", "event " + name + " for " + mApiKey);
    }
}
