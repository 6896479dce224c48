/*
 * Manages the prompt to install a second ("deputy") app. It shows an update dialog either
 * automatically or from a floating button, and records the install. show counts app opens through
 * saveOpenNum, which may schedule an automatic dialog; it can then schedule the floating button,
 * whose click opens the same dialog. canAutoShowFb limits automatic dialogs using values kept
 * through SPUtil: FIRST_INSTALL_DATE (written by saveFirstInstallTime, without which automatic
 * dialogs never appear), OPEN_NUMBER, and a per-day counter. onResume grants REWAR_NOAD and sends
 * install events only when a dialog was shown since the previous resume.
 */
package com.seltazo.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.applog.GameReportHelper;
import com.hf.ASDKConfig;
import com.pksmo.lib_ads.AdsManager;
import com.pksmo.lib_ads.PlatformType;
import com.tenjin.android.TenjinSDK;
import com.norvira.tiwai.FBConfig;
import com.seltazo.common.ConfigMgr;
import com.seltazo.common.LogUtils;
import com.seltazo.common.SPUtil;
import com.seltazo.common.ToastUtil;
import com.seltazo.widget.TkFloatView;
import com.umeng.analytics.MobclickAgent;
import com.wyopsdks.supports.lib_pops.PopLibManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PopLibUtil {
	/**
	 * Set to true when either path pops the dialog. onResume reads it and then clears it.
	 */
	private static boolean isShowed=false;
	boolean isReward = false;
	/**
	 * saveOpenNum runs before the FB_FLOAT_BUTTON check, so opens are counted and an automatic
	 * dialog is considered even when the button is disabled.
	 */
	public static void show(final Activity context) {
		saveOpenNum(context);
		if(!FBConfig.get().FB_FLOAT_BUTTON)
			return;
		try
        {
            if(ASDKConfig.IsBlockCity())
                return;
            PopLibManager manager = PopLibManager.getInstance();
            if (manager.isDeputyApkInstalled())
                return;
            String apkDownloadUrl = manager.getDeputyApkDownloadUrl();
			if (TextUtils.isEmpty(apkDownloadUrl))
				return;
			// Clearing REWAR_NOAD means a later install can satisfy the reward check in onResume
			// again.
			SPUtil.putBoolean(context,"REWAR_NOAD",false);
			//展示悬浮
			showFbButton(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	/**
	 * Uses the library's default dialog text. It does not pass the POP_* texts, set isShowed or
	 * update the daily counter.
	 */
	public static void showPopFBDialog(final Context context) {
		if(canAutoShowFb(context))
            try {
                PopLibManager.getInstance().popupDeputyUpdateDialog(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
	}
	public static void showFbButton(final Activity context)
    {
        try {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one. If SHOW_FB_UI_DELAY is missing, getInt returns -1, and Handler
            // treats a negative delay as 0, so the button appears at once.
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    TkFloatView.getInstance(context).setAutoHidePop(false).setIconImg(FBConfig.get().FB_FLOAT_BTN_IMG).setIconImgLocation(FBConfig.get().FB_FLOAT_BTN_LOCATION).setIconImgWidth(FBConfig.get().FB_FLOAT_BTN_IMG_WIDTH)
                            .setIconImgHeight(FBConfig.get().FB_FLOAT_BTN_IMG_HEIGHT).setListener(new TkFloatView.FloatingLayerListener() {
                        @Override
                        public void onClick() {
                            LogUtils.d("Norvira", "点击了悬浮按钮");
                            MobclickAgent.onEvent(context, "fb_click");
                            // The dialog is opened on the UI thread. If the click already arrives
                            // there, runOnUiThread runs it immediately.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PopLibManager.getInstance().setDeputyUpdateDialogCloseable(FBConfig.get().FB_DEPUTY_DIALOG_CLOSEABLE);
                                    PopLibManager.getInstance().popupDeputyUpdateDialog(context, FBConfig.get().POP_TITLE, FBConfig.get().POP_CONTENT, FBConfig.get().POP_DOWNLOAD_BTN);
                                    isShowed=true;
                                    MobclickAgent.onEvent(context, "pop_show");
                                }
                            });
                        }
                        @Override
                        public void onClose() {
                        }
                    }).show();
                    MobclickAgent.onEvent(context, "fb_show");
                }
            };
            handler.postDelayed(runnable, ConfigMgr.getInstance(context).getInt(ConfigMgr.SHOW_FB_UI_DELAY));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current time in milliseconds, as a string, only if none is stored yet, so the
     * first call wins. An already installed deputy app sets REWAR_NOAD at once.
     */
    public static void  saveFirstInstallTime(Context context)
    {
        String firstInstallDate = SPUtil.getString(context, "FIRST_INSTALL_DATE", "");
        if(TextUtils.isEmpty(firstInstallDate))
            SPUtil.putString(context, "FIRST_INSTALL_DATE", System.currentTimeMillis()+"");
        if(isDeputyApkInstalled())
            SPUtil.putBoolean(context,"REWAR_NOAD",true);
    }
    /**
     * Example with FB_AUTO_POP_FIRST_DAY_NUM=3 and FB_AUTO_POP_FIRST_DAY_MAXNUM=1 on the install
     * day: with OPEN_NUMBER 2 the result is false; with 3 opens and a daily counter of 0 it is
     * true; after one dialog the counter is 1, so it is false. On later days only
     * FB_AUTO_POP_MAXNUM limits the count.
     */
    public static boolean canAutoShowFb(Context context)
    {
        if(FBConfig.get().FB_AUTO_POP && !ASDKConfig.IsBlockCity() && !isDeputyApkInstalled())
        {
            String firstInstallDate = SPUtil.getString(context, "FIRST_INSTALL_DATE", "");
            if(TextUtils.isEmpty(firstInstallDate))
                return false;
            boolean today = isSameDay(Long.parseLong(firstInstallDate), System.currentTimeMillis());
            int openNum = SPUtil.getInt(context, "OPEN_NUMBER", 0);
            if(today)
            {
                if(openNum < FBConfig.get().FB_AUTO_POP_FIRST_DAY_NUM)
                    return false;
                // The counter key is today's date formatted as yyyyMMdd in the default time zone,
                // so each calendar day starts again from 0.
                int autoPopNumber = SPUtil.getInt(context, getTodayDateStr(), 0);
                LogUtils.d("已弹出", autoPopNumber+"次");
                if(autoPopNumber < FBConfig.get().FB_AUTO_POP_FIRST_DAY_MAXNUM)
                    return true;
                return false;
            }
            else
            {
                int autoPopNumber = SPUtil.getInt(context, getTodayDateStr(), 0);
                LogUtils.d("已弹出", autoPopNumber+"次");
                if(autoPopNumber < FBConfig.get().FB_AUTO_POP_MAXNUM)
                    return true;
                return false;
            }
        }
        return false;
    }
	public static boolean IsBlockCity()
	{
		return ASDKConfig.IsBlockCity();
	}
	/**
	 * Static, so OPEN_NUMBER grows at most once per process, however many times show is called.
	 */
	public static boolean isSaveNumber=false;
	public static void saveOpenNum(final Activity context)
	{
        if(!isSaveNumber)
        {
            isSaveNumber=true;
            int openNumber = SPUtil.getInt(context, "OPEN_NUMBER", 0);
            openNumber++;
            SPUtil.putInt(context, "OPEN_NUMBER", openNumber);
        }
        try {
            // The gate is checked now, but the daily counter is incremented only inside the
            // delayed runnable, after the dialog has been shown.
            if (canAutoShowFb(context)) {
                    SPUtil.putBoolean(context, "REWAR_NOAD", false);
                    LogUtils.d("Norvira", "自动升级");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d("Norvira", FBConfig.get().POP_TITLE + FBConfig.get().POP_CONTENT + FBConfig.get().POP_DOWNLOAD_BTN);
                            PopLibManager.getInstance().setDeputyUpdateDialogCloseable(FBConfig.get().FB_DEPUTY_DIALOG_CLOSEABLE);
                            PopLibManager.getInstance().popupDeputyUpdateDialog(context, FBConfig.get().POP_TITLE, FBConfig.get().POP_CONTENT, FBConfig.get().POP_DOWNLOAD_BTN);
                            isShowed = true;
                            MobclickAgent.onEvent(context, "pop_open");
                            MobclickAgent.onEvent(context, "pop_show");
                            int autoPopNumber = SPUtil.getInt(context, getTodayDateStr(), 0);
                            autoPopNumber++;
                            SPUtil.putInt(context, getTodayDateStr(), autoPopNumber);
                        }
                    }, ConfigMgr.getInstance(context).getInt(ConfigMgr.AUTO_SHOW_FB_DIALOG_DELAY));
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static boolean isDeputyApkInstalled()
    {
        return PopLibManager.getInstance().isDeputyApkInstalled();
    }
    public static void preloadSplashAd(Activity activity)
    {
        try {
            // Only the value "true", in any letter case, enables the preload; a missing key gives
            // false.
            boolean isShowAd = ConfigMgr.getInstance(activity).getBool(ConfigMgr.AD_SPLASH);
            if(isShowAd){
                AdsManager.GetInstance().preloadSplashAd(PlatformType.Topon.value(),activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Compares calendar dates in the default time zone rather than elapsed time. For example,
     * 23:59 and 00:01 are different days even though they are two minutes apart. A new
     * SimpleDateFormat is built on each call because instances must not be shared between threads.
     */
    public static boolean isSameDay(long time1, long time2)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date(time1)).equals(sdf.format(new Date(time2)));
    }
    public static String getTodayDateStr()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
    public static void onResume(final Activity activity)
	{
		try {
			if (PopLibManager.getInstance().isDeputyApkInstalled())
			{
				TkFloatView.getInstance(activity).close();
				MobclickAgent.onEvent(activity, "fb_install");
			}
			else
            {
                if(!SPUtil.getBoolean(activity,"REWAR_NOAD",false))
                {
                	SPUtil.putBoolean(activity,"REWAR_NOAD",false);
                }
            }


			// This event fires on every resume while the downloaded file is reported as present.
			if (PopLibManager.getInstance().isDeputyApkDownloaded())
			{
				MobclickAgent.onEvent(activity, "fb_download");
			}

			// The reward requires a dialog shown since the last resume, REWAR_NOAD still false,
			// and the deputy app downloaded and installed. Setting REWAR_NOAD below stops a repeat
			// until show or an automatic dialog clears it again.
			if (!SPUtil.getBoolean(activity,"REWAR_NOAD",false) && isShowed && !PopLibUtil.IsBlockCity() && PopLibManager.getInstance().isDeputyApkDownloaded() &&
					(FBConfig.get().FB_FLOAT_BUTTON || FBConfig.get().FB_AUTO_POP)  && isDeputyApkInstalled())
			{
				ToastUtil.show(activity, FBConfig.get().FB_INSTALLED_TOAST);
				SPUtil.putLong(activity, "NO_AD_TIME", System.currentTimeMillis());
				SPUtil.putBoolean(activity,"REWAR_NOAD",true);
				if(FBConfig.get().FB_INSTALLED_ONEVENT_TENJIN)
				{
					try {
						// A failure in this SDK call is caught here, so the events that follow
						// still fire.
						TenjinSDK instance = TenjinSDK.getInstance(activity, ConfigMgr.getInstance(activity).getString(ConfigMgr.TENJIN_APIKEY));
						instance.eventWithName("download_complete_fb");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(FBConfig.get().FB_INSTALLED_ONEVENT_JULIANG)
					GameReportHelper.onEventRegister("download_complete_fb", true);
				MobclickAgent.onEvent(activity, "download_complete_fb");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block, so the flag is cleared even when a check above throws.
		isShowed = false;
	}

	
}
