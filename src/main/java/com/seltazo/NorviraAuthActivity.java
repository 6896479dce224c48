/*
 * Decides when and how this launcher screen hands over to the game. On each first resume it checks
 * connectivity, then either shows the authorization dialog on a first launch or calls goToGame
 * directly; after a first launch, goToGame runs instead when the permission result arrives.
 * goToGame broadcasts readiness inside the app, seeds ad and auth-view flags from local config,
 * starts remote config, and then opens the splash or game screen through one of three routes: the
 * activation callback, a delayed fallback task, or an immediate launch. Each route checks or
 * clears the shared isFirstEnterGame flag, and the "isFirstIn" preference records that the first
 * launch has passed.
 */
package com.seltazo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norvira.sdk.R;
import com.norvira.tiwai.FBConfig;
import com.norvira.tiwai.TwApplication;
import com.seltazo.common.ConfigMgr;
import com.seltazo.common.LogUtils;
import com.seltazo.common.SPUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

public class NorviraAuthActivity extends BaseActivity {
    /**
     * When true, goToGame leaves this activity open until remote config activation or the delayed
     * task starts the game; when false, it opens the next screen at once and finishes.
     */
    boolean firstOpenNoSplash = true;

    /**
     * Makes the network check and log setup in onResume run once per activity instance rather than
     * on every resume.
     */
    boolean isInitUi = false;
    /**
     * Set by whichever entry route runs first so that the other routes skip starting the game.
     */
    boolean isFirstEnterGame = true;

    @Override
    protected void onResume() {
        super.onResume();

        if (!isInitUi) {
            isInitUi = true;

            LogUtils.setLogEnable(ConfigMgr.getInstance(this).getBool("ENABLE_LOG"));

            // 首先检测联网状态
            checkoutNetwork();
            // A missing preference counts as a first entry; AuthSucc later stores false, so
            // subsequent launches read false here.
            isFirstEnterGame = SPUtil.getBoolean(this, "isFirstIn", true);
        }

        // Written on every resume, not only the first one.
        SPUtil.putBoolean(this, "isOpenView", true);
        LogUtils.d("isOpenView:true");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.norvira_auth_activity_layout);
    }

    public void auth() {
        // On a first launch the game waits for the authorization dialog and the permission result,
        // which calls goToGame from onRequestPermissionsResult.
        if (isFirstLaunch(this)) {
            // Defaults to true when the key is absent, so a first launch waits for remote config
            // unless config says otherwise.
            firstOpenNoSplash = ConfigMgr.getInstance(this).getBool("FIRST_OPEN_NO_ADSPLASH", true);

            // The 1000 ms delay lets the layout set in onCreate show before the dialog; the
            // Handler posts to the looper of the thread running onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("isFirstLaunch Game");
                    NorviraCommonUtil.popAuthDialog(NorviraAuthActivity.this, ConfigMgr.getInstance(NorviraAuthActivity.this).getString("GAME_AGE"), ConfigMgr.getInstance(NorviraAuthActivity.this).getString("GAME_TYPE"), ConfigMgr.getInstance(NorviraAuthActivity.this).getString("GAME_THEME"));
                }
            }, 1000);
        } else {
            LogUtils.d("Not FirstLaunch Game,goToGame()");
            // Returning users skip the wait, so goToGame opens the splash or game screen
            // immediately and finishes this activity.
            firstOpenNoSplash = false;
            goToGame();
        }
    }

    public void checkoutNetwork() {
        // The dialog cannot be dismissed, and its button re-runs this check, so it keeps
        // reappearing until a connection exists, and only then does auth run.
        if (!NorviraCommonUtil.isNetworkConnected(this)) {
            LogUtils.d("checkoutNetwork: Not Connected");
            AlertDialog.Builder customizeDialog =
                    new AlertDialog.Builder(this);
            customizeDialog.setTitle("提示");
            customizeDialog.setMessage("网络异常，请保持网络连接畅通，才重新操作");
            customizeDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkoutNetwork();
                }
            });
            customizeDialog.setCancelable(false);
            customizeDialog.show();
        } else {
            auth();
        }
    }

    public void AuthSucc() {
        // Only the first call changes the preference; after that isFirstLaunch returns false.
        if (SPUtil.getBoolean(this, "isFirstIn", true)) {
            SPUtil.putBoolean(this, "isFirstIn", false);
        }
    }

    /**
     * Treats an absent preference as a first launch, so a fresh install takes the dialog path in
     * auth.
     */
    public static boolean isFirstLaunch(Context context) {
        return SPUtil.getBoolean(context, "isFirstIn", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not inspected: any permission result ends first-launch
        // authorization and starts game entry.
        AuthSucc();
        goToGame();
    }

    public void goToGame() {
        //发送广播告诉游戏，可以进入游戏了
        Intent bIntent = new Intent();
        bIntent.setAction("com.seltazo.msg");
        bIntent.setPackage(getPackageName());
        bIntent.putExtra("isEnterGame", true);
        sendBroadcast(bIntent);

        if (TwApplication.instance != null) {
            // doNotShowTwAD is true unless the value is exactly "1"; for example, "0" or a missing
            // key both hide the ad.
            TwApplication.instance.doNotShowTwAD = !"1".equals(ConfigMgr.getInstance(this).getString("DEFAULT_IS_SHOW_TW_AD"));
            LogUtils.d("tw default:" + ConfigMgr.getInstance(this).getString("DEFAULT_IS_SHOW_TW_AD") + " " + TwApplication.instance.doNotShowTwAD);
        }
        UMConfig.isShowAuthView = "1".equals(ConfigMgr.getInstance(this).getString("DEFAULT_IS_SHOW_AUTH_VIEW"));
        LogUtils.d("rn default:" + ConfigMgr.getInstance(this).getString("DEFAULT_IS_SHOW_AUTH_VIEW") + " " + UMConfig.isShowAuthView);

        UMConfig.initUm(this,
                "2", new OnConfigStatusChangedListener() {
                    @Override
                    public void onFetchComplete() {
                    }

                    @Override
                    public void onActiveComplete() {
                        // Runs after remote values are activated and overrides the local defaults
                        // set above; keys that come back null leave those defaults unchanged.
                        FBConfig.get().reConfig(UMRemoteConfig.getInstance().getConfigValue("FB_CONFIG"));
                        MobclickAgent.onEvent(NorviraAuthActivity.this, "FB_CONFIG_" + FBConfig.get().version);
                        if (UMRemoteConfig.getInstance().getConfigValue("isShowAuthView") != null) {
                            LogUtils.d("UM_online_config", "NorviraAuthActivity UM_CONFIG_AUTH: " + UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));

                            UMConfig.isShowAuthView = "1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
                            LogUtils.d("UM_online_config", "NorviraAuthActivity UMConfig.isShowAuthView: " + UMConfig.isShowAuthView);
                            MobclickAgent.onEvent(NorviraAuthActivity.this, UMConfig.isShowAuthView ? "isShowAuthView_1" : "isShowAuthView_0");
                        }

                        if (TwApplication.instance != null && UMRemoteConfig.getInstance().getConfigValue("isShowTWAD") != null) {
                            LogUtils.d("UM_online_config", "NorviraAuthActivity UM_CONFIG_TWAD: " + UMRemoteConfig.getInstance().getConfigValue("isShowTWAD"));
                            TwApplication.instance.doNotShowTwAD = !"1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowTWAD"));
                            LogUtils.d("UM_online_config", "NorviraAuthActivity doNotShowTwAD: " + TwApplication.instance.doNotShowTwAD);
                            MobclickAgent.onEvent(NorviraAuthActivity.this, TwApplication.instance.doNotShowTwAD ? "isShowTWAD_0" : "isShowTWAD_1");
                        }

                        // If the delayed task or the immediate launch already cleared the flag,
                        // activation only updates settings and does not start the game.
                        if (isFirstEnterGame) {
                            isFirstEnterGame = false;
                            startGameActivity();
                        }
                    }
                });

        // Applies whatever values UMRemoteConfig holds right now, before activation, so the flags
        // are set even if the callback is slow; the callback applies them again.
        FBConfig.get().reConfig(UMRemoteConfig.getInstance().getConfigValue("FB_CONFIG"));


        String tw = UMRemoteConfig.getInstance().getConfigValue("isShowTWAD");
        if (TwApplication.instance != null && tw != null) {
            LogUtils.d("UM_online_config", "NorviraAuthActivity UM_CONFIG_TWAD: " + tw);
            TwApplication.instance.doNotShowTwAD = !"1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowTWAD"));
            LogUtils.d("UM_online_config", "NorviraAuthActivity doNotShowTwAD: " + TwApplication.instance.doNotShowTwAD);
        }

        if (UMRemoteConfig.getInstance().getConfigValue("isShowAuthView") != null) {
            UMConfig.isShowAuthView = "1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
        }
        //优先等UM参数刷新后进入游戏，若一直未返回则延时后进入游戏
        if (isFirstEnterGame) {
            // The wait comes from DELAY_ENTER_GAME; if the activation callback started the game
            // first, the cleared flag makes this task do nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFirstEnterGame) {
                        return;
                    }
                    isFirstEnterGame = false;
                    startGameActivity();
                }
            }, ConfigMgr.getInstance(this).getInt("DELAY_ENTER_GAME"));
        }

        // With firstOpenNoSplash set, the game starts here only if the flag has already been
        // cleared. Otherwise the delayed task or the activation callback starts it later. Without
        // it, the splash or game screen opens now and this activity finishes; clearing the flag
        // keeps the delayed task and the activation callback from starting the game again.
        if (firstOpenNoSplash) {
            if (!isFirstEnterGame) startGameActivity();
        } else {
            isFirstEnterGame = false;
            // AD_SPLASH chooses whether the splash screen or the game screen comes next, and both
            // branches then finish this activity.
            if (ConfigMgr.getInstance(this).getBool("AD_SPLASH")) {
                startActivity(new Intent(this, SplashActivity.class));
            } else {
                startGameActivity();
            }
            finish();
        }
    }

    /**
     * Time of the last back press that did not exit; it starts at 0, so the first press only
     * records a time.
     */
    long onePressBackTime;

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Needs two presses within 500 ms to leave: presses at 1000 and 1300 ms give a 300 ms gap
        // and exit, while a 700 ms gap only records the new time.
        if (now - onePressBackTime < 500) {
            super.onBackPressed();
        } else {
            onePressBackTime = now;
        }
    }

    private void startGameActivity() {
        Intent intent = new Intent();
        // The test screen is chosen if either the TEST_MODE config flag or the "test_mode"
        // preference is set; both default to false.
        if (ConfigMgr.getInstance(NorviraAuthActivity.this).getBool("TEST_MODE", false) || SPUtil.getBoolean(NorviraAuthActivity.this, "test_mode", false)) {
            intent.setClass(NorviraAuthActivity.this, TestActivity.class);
        } else {
            intent.setClass(NorviraAuthActivity.this, NorviraActivity.class);
        }

        startActivity(intent);
        // Removes the transition animation so the switch to the next screen is immediate, and
        // finishing keeps this screen off the back stack.
        overridePendingTransition(0, 0);
        finish();
    }
}
