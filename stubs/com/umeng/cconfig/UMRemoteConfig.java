// Stand-in for UMeng remote config (not served here; no server). It holds no remote value until
// a test hands some in with fetched(), as a fetch from the server would; that activates them and
// tells the registered listener.
package com.umeng.cconfig;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import java.util.HashMap;
import java.util.Map;

public class UMRemoteConfig {
    private static UMRemoteConfig sInstance;
    private final Map<String, String> mValues = new HashMap<>();
    private OnConfigStatusChangedListener mListener;

    public static synchronized UMRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new UMRemoteConfig();
        }
        return sInstance;
    }

    public void setConfigStatusChangedListener(OnConfigStatusChangedListener listener) {
        mListener = listener;
    }

    public String getConfigValue(String key) {
        return mValues.get(key);
    }

    public void fetched(Map<String, String> values) {
        if (mListener != null) {
            mListener.onFetchComplete();
        }
        mValues.putAll(values);
        if (mListener != null) {
            mListener.onActiveComplete();
        }
    }
}
