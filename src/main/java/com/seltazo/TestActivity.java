/*
 * A test-mode game screen that gates Unity game entry behind real-name verification, shows app and
 * config diagnostics, and lets a tester load and show interstitial and rewarded ads. onCreate
 * picks a path from the remote "isShowAuthView" value and the local USE_REALNAME_CONFIG option:
 * the in-house AntiAddictionKit, Tencent YSDK guest login, or no check. A path that completes
 * calls initJuLiang, sets isInitSuccess and calls unityInit, which sends "enterGame" to the Unity
 * object "__TGTools". The YSDK path masks the screen, logs in as guest, and only after a valid
 * login record with isInAnti false does reportData unmask and enter the game. onResume refreshes
 * the diagnostics and may start the two-minute countdown run by setTimeout.
 */
package com.seltazo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.DeviceInfoCallback;
import com.bytedance.applog.AppLog;
import com.hf.ASDKConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.norvira.tiwai.TWSDKManager;
import com.seltazo.antiaddiction.AntiAddictionKit;
import com.seltazo.common.AppUtils;
import com.seltazo.common.ConfigMgr;
import com.seltazo.common.LogUtils;
import com.seltazo.common.Res;
import com.seltazo.common.SPUtil;
import com.seltazo.common.ToastUtil;
import com.seltazo.util.PopLibUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Counts onResume calls, including the first one after onCreate, and is shown in the title:
     * "[1]" on launch, "[2]" after the first return from the background.
     */
    int openFromBackground = 0;

    private TextView tv_viewer;
    private TextView tv_config;
    private TextView tv_title;
    private Button bt_no_ad;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name through Res rather than generated constants,
        // so a misspelled name here is not caught at compile time.
        setContentView(Res.layout(this, "norvira_activity_test_mode"));
        tv_viewer = findViewById(Res.id(this, "tv_viewer"));
        tv_config = findViewById(Res.id(this, "tv_config"));
        tv_title = findViewById(Res.id(this, "tv_title"));
        bt_no_ad = findViewById(Res.id(this, "bt_no_ad"));
        // All eight clickable views share the single onClick below, which tells them apart by
        // comparing view ids.
        bt_no_ad.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        findViewById(Res.id(this, "tv_in_load")).setOnClickListener(this);
        findViewById(Res.id(this, "tv_in_isloaded")).setOnClickListener(this);
        findViewById(Res.id(this, "tv_in_show")).setOnClickListener(this);
        findViewById(Res.id(this, "tv_rw_load")).setOnClickListener(this);
        findViewById(Res.id(this, "tv_rw_isloaded")).setOnClickListener(this);
        findViewById(Res.id(this, "tv_rw_show")).setOnClickListener(this);

        // 预加载开屏广告
        PopLibUtil.preloadSplashAd(this);

        // This runs before the auth branch, so NativeTool gets the vibrator on every path.
        Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        NativeTool.GetInstance().Init(vibrator);

        // The remote value overrides UMConfig.isShowAuthView only when present; when absent the
        // flag keeps its current value. Only the exact string "1" turns the auth flow on, so
        // "true" or "0" both turn it off.
        if (UMRemoteConfig.getInstance().getConfigValue("isShowAuthView") != null) {
            LogUtils.d("UM_online_config", "TestActivity UM_CONFIG_AUTH: " + UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
            UMConfig.isShowAuthView = "1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
            LogUtils.d("UM_online_config", "TestActivity isShowAuthView: " + UMConfig.isShowAuthView);
        }

        if (UMConfig.isShowAuthView) {
            // "1" is checked first, then "2"; any other setting falls through to the branch that
            // skips verification.
            if (ConfigMgr.getInstance(this).getIsOption("USE_REALNAME_CONFIG", "1")) {
                // A player id is created once from the current millisecond time and stored under
                // "user_id", so later launches reuse the same id.
                String playerId = SPUtil.getString(this, "user_id", "");
                if (TextUtils.isEmpty(playerId)) {
                    playerId = "Norvira_User_" + System.currentTimeMillis();
                    SPUtil.putString(this, "user_id", playerId);
                }
                AntiAddictionKit.init(this, new AntiAddictionKit.AntiAddictionCallback() {
                    @Override
                    public void onAntiAddictionResult(int errorCode, String message) {
                        // Only codes 500 and 1010 let the game start; any other result leaves
                        // isInitSuccess false, and this path never sends "enterGame".
                        if (errorCode == 500 || errorCode == 1010) {
                            LogUtils.d("Auth success,init juliang");
                            initJuLiang(TestActivity.this);
                            isInitSuccess = true;
                            unityInit();
                        }
                    }
                });
                AntiAddictionKit.login(playerId, 0);
            } else if (ConfigMgr.getInstance(this).getIsOption("USE_REALNAME_CONFIG", "2")) {
                // 腾讯实名认证
                login(this);
            } else {
                // 关闭实名认证
                LogUtils.d("No Auth,init juliang");
                initJuLiang(this);
                isInitSuccess = true;
                unityInit();
            }

        } else {
            // 关闭实名认证
            LogUtils.d("No Auth,init juliang");
            initJuLiang(this);
            isInitSuccess = true;
            unityInit();
        }
    }

    /**
     * Static so the static showGameMask and HideGameMask helpers reach the same overlay instance.
     */
    public static FrameLayout contentView;

    /**
     * 显示最高层覆盖视图，拦截按键与触摸
     */
    public static void showGameMask(final Activity context) {
        // The overlay is one static view reused across calls on this screen, and dropped when the
        // screen is destroyed. HideGameMask must remove it before showGameMask is called again,
        // because addView throws if the view still has a parent.
        if (null == contentView) {
            contentView = new FrameLayout(context);
        }
        Window window = context.getWindow();
        FrameLayout content = window.findViewById(Window.ID_ANDROID_CONTENT);
        // Black at alpha 0.01 is nearly invisible, so the game screen stays visible while the
        // overlay still sits on top and receives events.
        contentView.setBackgroundColor(Color.parseColor("#000000"));
        contentView.setAlpha(0.01F);
        // Returning true consumes every key event dispatched to the overlay.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // Returning true consumes every touch, so views under the full-screen overlay get no taps
        // while it is attached.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        // Added as the last child of the content frame, so it draws above the existing layout and
        // fills it.
        content.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void HideGameMask(Activity context) {
        // The null check makes this a no-op when no mask has been created yet.
        if (contentView != null) {
            FrameLayout contentParent = context.findViewById(android.R.id.content);
            contentParent.removeView(contentView);
        }
    }

    /**
     * 显示登陆界面
     */
    public static void showLoginView(final Context context) {
        // Handler() with no arguments binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread; the Unity message goes out 200 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                displayWindow(context);
            }
        }, 200);

    }

    public static void displayWindow(Context context) {
        // Asks the Unity object "__TGTools" to run its "login" method; the context argument is not
        // used.
        UnityPlayer.UnitySendMessage("__TGTools", "login", "");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.i("TestActivity onActivityResult: requestCode: " + requestCode + "\n resultCode: " + resultCode +
                "\n data: " + data);
        // Every activity result is logged and then handed to YSDK, whatever the request code.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Records the first install time before PopLibUtil.show, then tells Unity to enter the game.
     */
    public void unityInit() {
        PopLibUtil.saveFirstInstallTime(this);
        PopLibUtil.show(this);
        UnityPlayer.UnitySendMessage("__TGTools", "enterGame", "");
    }

    /**
     * Static, set by every auth path that completes; initSuccess reads it before resending
     * "enterGame", and initJuLiang reads it to avoid a second SDK init.
     */
    public static boolean isInitSuccess;

    public static void initSuccess() {
        // Nothing is sent until an auth path has finished, so an early call from Unity is silently
        // ignored.
        if (isInitSuccess) {
            UnityPlayer.UnitySendMessage("__TGTools", "enterGame", "");
        }
    }

    public void reportData(final Context context) {
        // isInAnti is read when the delayed task runs, 800 ms after the call, so a modal
        // anti-addiction instruction or a 3103 flag arriving in that window stops entry and leaves
        // the mask up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isInAnti) {
                    LogUtils.d("Auth success,init juliang");
                    initJuLiang(context);
                    isInitSuccess = true;
                    unityInit();
                    // This is the only place the mask is removed. The cast requires context to be
                    // an Activity.
                    HideGameMask((Activity) context);
                }
            }
        }, 800);

    }

    private void initJuLiang(Context context) {
        LogUtils.d("init Juliang SDK");
        // Every caller calls this before setting isInitSuccess to true, so ToutiaoSDK.init runs at
        // most once while the static flag stays true, and only when USE_FXR_CONFIG is on.
        if (!isInitSuccess && ConfigMgr.getInstance(context).getBool("USE_FXR_CONFIG")) {
            ToutiaoSDK.init(context);
        }
    }

    public void userLoginSuc(Context context) {
        // 存在有效登录记录时继续，否则重新登录
        UserLoginRet loginRet = new UserLoginRet();
        // getLoginRecord fills the passed object; a ret of 0 is treated as a valid login.
        YSDKApi.getLoginRecord(loginRet);
        if (loginRet.ret == 0) {
            // Clearing isInAnti first lets an earlier blocking instruction be overridden by this
            // successful login, unless another one arrives before reportData's delay ends.
            isInAnti = false;
            reportData(context);
        }
        if (loginRet.ret != 0) {
            // Any non-zero ret logs out and starts a fresh guest login instead of entering the
            // game.
            userLogout(context);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // The game-end report is sent to YSDK only when a login record exists.
        if (ret.ret == 0) {
            YSDKApi.setAntiAddictGameEnd();
        }
        // Cancelling stops the countdown thread from updating bt_no_ad after the activity is gone.
        if (null != timer) {
            timer.cancel();
        }
        // The shared mask view belongs to this screen; a later screen makes its own.
        if (contentView != null && contentView.getContext() == this) {
            contentView = null;
        }
    }


    public void userLogin() {
        // 游客登录
        YSDKApi.login(ePlatform.Guest);

    }

    public void login(final Activity context) {
        // Runs on the UI thread because showGameMask adds a view; all listeners are registered
        // before userLogin starts the login at the end.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The mask stays up through failed logins and retries; only reportData removes it,
                // after a valid login record.
                showGameMask(context);
                LogUtils.i("login start");
                //初始化YSDK
                YSDKApi.init();
                //设置登录回调
                YSDKApi.setUserListener(new UserListener() {
                    // 登录回调
                    public void OnLoginNotify(UserLoginRet userLoginRet) {
                        LogUtils.d("YSDK_LOGIN", "YSDKCallback#OnLoginNotify>>>" + userLoginRet.toString());
                        LogUtils.d("called");
                        LogUtils.d("ret.flag" + userLoginRet.flag);
                        LogUtils.d(userLoginRet.toString());
                        // Flag 0 is success; 3103 sets isInAnti and logs out without logging in
                        // again, so the mask stays and the game is not entered; the listed codes
                        // and every other flag log out and retry as guest.
                        switch (userLoginRet.flag) {
                            case 0:
                                // Success handling runs before the game-start report below;
                                // reportData then waits 800 ms before entering the game.
                                userLoginSuc(context);

                                // 非游客登录时上报游戏开始
                                if (userLoginRet.getLoginType() == 2) {
                                } else {
                                    YSDKApi.setAntiAddictGameStart();
                                }
                                break;
                            case 1001:
                            case 1002:
                            case 1003:
                            case 1004:
                            case 1005:
                            case 2000:
                            case 2001:
                            case 2002:
                            case 2003:
                            case 2004:
                            case 3100:
                            case 3101:
                            case 3104:
                            case 3105:
                                userLogout(context);
                                break;
                            case 3103:
                                //提审封停
                                isInAnti = true;
                                YSDKApi.logout();
                                break;
                            default:
                                userLogout(context);
                                break;
                        }
                    }

                    //游戏切到后台，然后重新恢复唤醒通知
                    public void OnWakeupNotify(WakeupRet wakeupRet) {

                        // 3302 and 3303 keep the current session; 3301 and any other flag log out
                        // and log in again as guest.
                        switch (wakeupRet.flag) {
                            case 3302:
                            case 3303: {
                                break;
                            }
                            case 3301: {
                                userLogout(context);
                                break;
                            }
                            //其它错误，当做登录重试
                            default: {
                                userLogout(context);
                                break;
                            }
                        }
                    }

                    // 关系链数据回调
                    public void OnRelationNotify(UserRelationRet userRelationRet) {
                    }
                });

                YSDKApi.setAntiAddictListener(new AntiAddictListener() {
                    @Override
                    public void onLoginLimitNotify(AntiAddictRet ret) {
                        // A ret of 0 means an instruction arrived; every ruleFamily branch is
                        // empty, so all families get the same handling in executeInstruction.
                        if (0 == ret.ret) {
                            // 游戏实现规则指令处理，根据msg作相应的规则限制
                            switch (ret.ruleFamily) {
                                case "xg_work_tip": {
                                    //工作日第一次登陆提示
                                    break;
                                }
                                case "xg_alltime_noplaytime": {
                                    //用户累积游戏时长达到规则限制
                                    break;
                                }
                                case "xg_work_noplay": {
                                    //工作日非宵禁限制，超时禁止停留
                                    break;
                                }
                                case "xg_holiday_noplay": {
                                    //特殊节假日非宵禁限制，超时禁止停留
                                    break;
                                }
                                case "xg_guset": {
                                    //游客模式限制游戏
                                    break;
                                }
                                case "xg_holiday_tip": {
                                    //特殊节假日第一次登录提示
                                    break;
                                }
                            }
                            executeInstruction(ret, context);
                        }
                    }

                    @Override
                    public void onTimeLimitNotify(AntiAddictRet ret) {
                        // Handled exactly like onLoginLimitNotify: the switch changes nothing and
                        // executeInstruction acts on modal and type alone.
                        if (0 == ret.ret) { // 说明信息获取成功

                            // 游戏实现规则指令处理，根据msg作相应的规则限制
                            switch (ret.ruleFamily) {
                                case "xg_work_tip": {
                                    //工作日第一次登陆提示
                                    break;
                                }
                                case "xg_alltime_noplaytime": {
                                    //用户累积游戏时长达到规则限制
                                    break;
                                }
                                case "xg_work_noplay": {
                                    //工作日非宵禁限制，超时禁止停留
                                    break;
                                }
                                case "xg_holiday_noplay": {
                                    //特殊节假日非宵禁限制，超时禁止停留
                                    break;
                                }
                                case "xg_guset": {
                                    //游客模式限制游戏
                                    break;
                                }
                                case "xg_holiday_tip": {
                                    //特殊节假日第一次登录提示
                                    break;
                                }
                            }
                            executeInstruction(ret, context);

                        }
                    }
                });
                // Closing the real-name window is only logged; it does not retry or end the login
                // flow.
                YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
                    @Override
                    public void onWindowClose() {
                        LogUtils.i("实名认证界面关闭");
                    }
                });
                // The "register_show" event is recorded each time the login flow starts, just
                // before the guest login call.
                MobclickAgent.onEvent(context, "register_show");
                LogUtils.i("login end");
                userLogin();
            }
        });
    }

    public void userLoginRetry(Context context) {
        userLogout(context);
    }

    public void userLogout(Context context) {
        YSDKApi.logout();
        userLogin();
    }

    /**
     * Read by reportData, where true blocks entering the game; set by a modal-1 instruction or
     * flag 3103, and cleared only in userLoginSuc.
     */
    public static boolean isInAnti;

    /**
     * Keeps dialogs from stacking: while one is open, further popup instructions are dropped
     * without a dialog or a report.
     */
    public static boolean mAntiAddictExecuteState = false;

    public static void executeInstruction(AntiAddictRet ret, final Activity activity) {
        final int modal = ret.modal;
        // modal 1 blocks entry even when the instruction type shows no dialog.
        if (modal == 1) {
            isInAnti = true;
        }
        //需判断是否为弹窗类型的指令，如果是，游戏展示指令中的title和message
        int reportType = ret.type;//上报结果的类型
        // Only types 1 and 2 show a dialog; any other type changes nothing beyond isInAnti.
        if (reportType == 1 || reportType == 2) {
            // 需弹窗则展示title和content
            // 此处只为测试参考，请根据游戏实际弹窗功能进行弹窗处理
            if (!mAntiAddictExecuteState) {
                mAntiAddictExecuteState = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(ret.title);
                builder.setMessage(ret.content);
                // The dialog is not cancelable, so this button is the only way to close it; with
                // modal 1 it also logs out and finishes the activity.
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 当modal为1时，表示需弹窗并要求玩家点击“确定”后游戏退出
                        if (modal == 1) {
                            YSDKApi.logout();
                            activity.finish();
                        }
                        // 点击“知道了”关闭弹窗后恢复状态
                        changeExecuteState(false);
                    }
                });

                builder.setCancelable(false);
                builder.show();

                //游戏上报弹窗指令处理结果
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            }
        }
    }

    /**
     * Called from the dialog button so the next popup instruction can show.
     */
    private static void changeExecuteState(boolean newState) {
        mAntiAddictExecuteState = newState;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        printAppInfo();
        AppLog.onResume(this);

        // 判断广告时间
        if (!SPUtil.getBoolean(this, "REWAR_NOAD", false)) {
            // As for the button, a non-zero value means a countdown is already running.
            if (!PopLibUtil.IsBlockCity() && PopLibUtil.isDeputyApkInstalled() && seconds == 0) {
                setTimeout();
            }
        }
        // Runs on every resume, after the countdown check, whatever the preference or city state.
        PopLibUtil.onResume(this);
        openFromBackground += 1;
        tv_title.setText("SDK开发测试(游戏主界面)[" + openFromBackground + "]");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.onPause(this);
    }

    private void printAppInfo() {
        // Clearing first means each resume rebuilds the text instead of appending to the previous
        // dump.
        tv_viewer.setText("");
        printConfig();
        print("名称: " + AppUtils.getAppName(this));
        String packageStr = AppUtils.getPackage(this);
        print("包名: " + packageStr);
        print("VersionName: " + AppUtils.getAppVersionName(this));
        print("VersionCode: " + AppUtils.getAppVersionCode(this, packageStr));
        print("签名SHA1: " + AppUtils.getSHA1Signature(this));
        print("================");
        print("当前设置城市: " + SPUtil.getString(this, "City", ""));
        print("当前是否是体外被屏蔽城市: " + ASDKConfig.IsBlockCity());
        print("================");
        print("安装当天游戏打开次数: " + SPUtil.getInt(this, "OPEN_NUMBER", 1));
        print(PopLibUtil.getTodayDateStr() + "副包弹窗自动弹出次数: : " + SPUtil.getInt(this, PopLibUtil.getTodayDateStr(), 0));
        print("================");
        // The device id is appended when this callback fires, so it can land after every other
        // line.
        ATSDK.testModeDeviceInfo(this, new DeviceInfoCallback() {
            @Override
            public void deviceInfo(String s) {
                print("Topon DeviceID: " + s);
            }
        });
    }

    private void print(String info) {
        // Each call reads the whole current text and writes it back with one more line, so lines
        // appear in call order.
        StringBuilder builder = new StringBuilder(tv_viewer.getText().toString()).append("\n").append(info);
        tv_viewer.setText(builder);
    }

    private void printConfig() {
        tv_config.setText("");
        // The builder starts from tv_viewer's text, which printAppInfo has just cleared, so
        // tv_config holds only this dump.
        StringBuilder builder = new StringBuilder(tv_viewer.getText().toString());
        builder.append("=====[touka_config.ini配置]=====");
        builder.append("\n\n");
        HashMap<String, String> allProperties = ConfigMgr.getInstance(this).getAllProperties();
        // HashMap iteration order is not fixed, so keys may appear in a different order between
        // runs.
        for (String key : allProperties.keySet()) {
            System.out.println("key= " + key + " and value= " + allProperties.get(key));
            builder.append(key + " = " + allProperties.get(key));
            builder.append("\n");
        }
        builder.append("\n");
        builder.append("=====[获取到的在线参数]=====");
        // A missing remote value is appended as the text "null".
        builder.append("\n").append("实名认证: ").append(UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
        builder.append("\n").append("体外广告: ").append(UMRemoteConfig.getInstance().getConfigValue("isShowTWAD"));
        builder.append("\n").append("副包配置: ").append(UMRemoteConfig.getInstance().getConfigValue("FB_CONFIG"));
        tv_config.setText(builder);
    }

    /**
     * Shared between the UI thread and the Timer thread; 0 means no countdown is running, 1 to 120
     * is the elapsed second.
     */
    int seconds = 0;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == Res.id(this, "tv_title")) {
            // Tapping the title leaves test mode: it opens NorviraActivity and finishes this screen.
            startActivity(new Intent(this, NorviraActivity.class));
            this.finish();

        } else if (id == Res.id(this, "bt_no_ad")) {
            // A tap during a running countdown is ignored; otherwise the tap time is saved under
            // "NO_AD_TIME" before the countdown starts.
            if (seconds != 0) return;
            SPUtil.putLong(this, "NO_AD_TIME", System.currentTimeMillis());
            setTimeout();

        } else if (id == Res.id(this, "tv_in_load")) {
            ToastUtil.show(this, "加载插屏....");
            TWSDKManager.preLoadInteraction(this);

        } else if (id == Res.id(this, "tv_in_isloaded")) {
            ToastUtil.show(this, "插屏广告" + (!TWSDKManager.interactionCached() ? "未准备好" : "已准备好"));

        } else if (id == Res.id(this, "tv_in_show")) {
            // Showing is refused with a toast unless an interstitial is already cached, so load
            // must be tapped first.
            if (!TWSDKManager.interactionCached()) {
                ToastUtil.show(this, "插屏广告未准备好或未调用load");
                return;
            }
            TWSDKManager.showInteractionVideoAd(this);

        } else if (id == Res.id(this, "tv_rw_load")) {
            ToastUtil.show(this, "加载激励视频....");
            TWSDKManager.preloadRewardAd(this);

        } else if (id == Res.id(this, "tv_rw_isloaded")) {
            ToastUtil.show(this, "激励视频" + (!TWSDKManager.isRewardVideoCached() ? "未准备好" : "已准备好"));

        } else if (id == Res.id(this, "tv_rw_show")) {
            // Same guard as the interstitial: the rewarded video is shown only when cached.
            if (!TWSDKManager.isRewardVideoCached()) {
                ToastUtil.show(this, "激励视频未准备好或未调用load");
                return;
            }
            TWSDKManager.showRewardVideo(this);

        }
    }

    Timer timer;

    /**
     * Replaces any earlier timer; the first tick runs at once, then one per 1000 ms. From seconds
     * 0, ticks at 0 s through 119 s set 1 through 120, and the tick at 120 s resets to 0, restores
     * the label and cancels the timer.
     */
    private void setTimeout() {
        if (null != timer) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The increment happens on the timer thread and the label reads seconds later on
                // the UI thread, so it can show a slightly later value.
                if (seconds < 120) {
                    seconds++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_no_ad.setText("2分钟无广告(" + seconds + "s)");

                        }
                    });

                } else {
                    seconds = 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_no_ad.setText("2分钟无广告");
                        }
                    });
                    // Cancelling from inside the running task stops any further ticks of this
                    // timer.
                    if (null != timer) {
                        timer.cancel();
                    }
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
