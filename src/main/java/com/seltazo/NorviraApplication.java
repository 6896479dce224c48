/*
 * Sets up local config, FBConfig and Umeng remote config when the process starts, then applies the
 * remote FB_CONFIG and isShowAuthView values once remote values become active.
 */
package com.seltazo;

import androidx.multidex.MultiDexApplication;

import com.norvira.tiwai.FBConfig;
import com.seltazo.common.ConfigMgr;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

public class NorviraApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ConfigMgr.getInstance(this);
        FBConfig.get().init(this);

        UMConfig.initUm(this, "1", new OnConfigStatusChangedListener() {
            @Override
            public void onActiveComplete() {
                // Runs once fetched values are active: it applies FB_CONFIG again and logs an
                // event named after the resulting version.
                FBConfig.get().reConfig(UMRemoteConfig.getInstance().getConfigValue("FB_CONFIG"));
                MobclickAgent.onEvent(NorviraApplication.this, "FB_CONFIG_" + FBConfig.get().version);
                if(UMRemoteConfig.getInstance().getConfigValue("isShowAuthView")!=null){
                    // Same parsing as in the activity: "1" turns verification on and any other
                    // non-null value turns it off, logged as isShowAuthView_1 or isShowAuthView_0.
                    UMConfig.isShowAuthView = "1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
                    MobclickAgent.onEvent(NorviraApplication.this, UMConfig.isShowAuthView?"isShowAuthView_1":"isShowAuthView_0");
                }
            }

            @Override
            public void onFetchComplete() {
            }
        });
        // Applies whatever FB_CONFIG value is available right away, before the listener above
        // refreshes it.
        FBConfig.get().reConfig(UMRemoteConfig.getInstance().getConfigValue("FB_CONFIG"));
    }
}
