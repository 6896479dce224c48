/*
 * Handles a broadcast that can carry three independent instructions, and one intent may trigger
 * any mix of them. On Vivo devices with the VIVO_TW_INIT_DELY config flag set, a true isEnterGame
 * extra starts TwApplication's SDK setup, but only if the stored isOpenView flag is true. A City
 * extra is shown as a toast, passed to ASDKConfig and saved. A test_mode extra switches the saved
 * test_mode flag and announces the new state.
 */
package com.norvira.tiwai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hf.ASDKConfig;
import com.seltazo.common.AppUtils;
import com.seltazo.common.ConfigMgr;
import com.seltazo.common.LogUtils;
import com.seltazo.common.RomUtil;
import com.seltazo.common.SPUtil;
import com.seltazo.common.ToastUtil;

public class EnterGameReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ConfigMgr.getInstance(context).getBool("VIVO_TW_INIT_DELY") && RomUtil.isVivo()) {
            boolean isEnterGame = intent.getBooleanExtra("isEnterGame", false);
            LogUtils.d("EnterGameReceiver", "EnterGameReceiver: " + isEnterGame);
            LogUtils.d("EnterGameReceiver", "isOpenView: " + SPUtil.getBoolean(context, "isOpenView", false));
            if (isEnterGame) {
                // The call is skipped when there is no application instance or when isTwSDkInited
                // is already true, so a repeated broadcast does not start setup again.
                if (TwApplication.instance != null && !TwApplication.instance.isTwSDkInited && SPUtil.getBoolean(context, "isOpenView", false)) {
                    TwApplication.instance.initTwSDK();
                }
            }
        }

        String city = intent.getStringExtra("City");
        if (city != null) {
            ToastUtil.show(context, city);
            ASDKConfig.SetCurrentCity(city);
            SPUtil.putString(context, "City", city);
        }

        // -1 is the default for an absent extra and means nothing changes. 1 turns test mode on,
        // and any other value, such as 0, turns it off.
        int testMode = intent.getIntExtra("test_mode", -1);
        if (testMode != -1) {
            SPUtil.putBoolean(context, "test_mode",testMode == 1);
            ToastUtil.show(context, AppUtils.getAppName(context) + (testMode == 1 ? ": 已开启测试页面" : ": 已关闭测试页面"));
        }
    }
}
