package com.norvira.tiwai;

import com.hf.ASDKConfig;
import com.seltazo.NorviraApplication;
import com.seltazo.common.ConfigMgr;
import com.seltazo.common.RomUtil;
import com.wyopsdks.supports.lib_pops.PopLibManager;

/**
 * The manifest's application: it adds the deputy-app library and the out-of-app (TW) ad SDK to
 * NorviraApplication's start.
 */
public class TwApplication extends NorviraApplication {
    public static TwApplication instance;
    public boolean isTwSDkInited = false;
    public boolean doNotShowTwAD = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ConfigMgr config = ConfigMgr.getInstance(this);
        PopLibManager.getInstance().init(this, config.getString(ConfigMgr.FB_DOWNLOAD_URL));
        // On vivo with VIVO_TW_INIT_DELY, EnterGameReceiver inits the SDK once the player enters
        // the game.
        if (!(config.getBool(ConfigMgr.VIVO_TW_INIT_DELY) && RomUtil.isVivo())) {
            initTwSDK();
        }
    }

    public void initTwSDK() {
        if (doNotShowTwAD) {
            return;
        }
        ConfigMgr config = ConfigMgr.getInstance(this);
        ASDKConfig.Init(this, config.getString(ConfigMgr.TW_AD_ID),
                config.getString(ConfigMgr.ASDKCONFIG_ADCHANNEL), config.getString(ConfigMgr.ASDKCONFIG_ADSUBCHANNEL));
        isTwSDkInited = true;
    }
}
