package com.seltazo;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.seltazo.common.ConfigMgr;

/**
 * 头条聚量: starts AppLog with the configured app id and channel.
 */
public class ToutiaoSDK {
	public static void init(Context context) {
		ConfigMgr config = ConfigMgr.getInstance(context);
		AppLog.init(context, config.getString(ConfigMgr.FXR_APPID), config.getString(ConfigMgr.FXR_CHANNEL));
	}
}
