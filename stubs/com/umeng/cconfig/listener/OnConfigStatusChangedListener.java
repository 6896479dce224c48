// Stand-in for UMeng remote config's listener (not served here).
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onFetchComplete();

    void onActiveComplete();
}
