package com.seltazo;

import android.content.Context;

import com.seltazo.common.ConfigMgr;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;

public class UMConfig {
	/**
	 * Whether the real-name check runs on the game screen; set from config and remote values.
	 */
	public static boolean isShowAuthView;

	/**
	 * UMeng is started at one moment only: "1" from the application, "2" after consent. The call
	 * whose moment equals UM_INIT_MOMENT inits it and registers the listener.
	 */
	public static void initUm(Context context, String moment, OnConfigStatusChangedListener listener) {
		ConfigMgr config = ConfigMgr.getInstance(context);
		if (!config.getIsOption(ConfigMgr.UM_INIT_MOMENT, moment)) {
			return;
		}
		UMConfigure.init(context, config.getString(ConfigMgr.UM_APPKEY), config.getString(ConfigMgr.UM_CHANNEL));
		UMRemoteConfig.getInstance().setConfigStatusChangedListener(listener);
	}
}
