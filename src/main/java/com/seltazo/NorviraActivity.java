/*
 * Gates entry into the Unity game behind an optional real-name and anti-addiction check, then
 * starts analytics, pop-ups and the game. onCreate reads the remote isShowAuthView flag and a
 * local option to pick one of three paths: AntiAddictionKit with a stored user id, a YSDK guest
 * login behind a touch-blocking mask, or no check at all. Every path that succeeds ends the same
 * way: initJuLiang, then setting isInitSuccess, then unityInit, which sends enterGame to Unity.
 * The static fields are process-wide and are shared by the YSDK callbacks, the delayed start in
 * reportData and the mask helpers.
 */
package com.seltazo;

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
import android.widget.FrameLayout;

import com.bytedance.applog.AppLog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.seltazo.antiaddiction.AntiAddictionKit;
import com.seltazo.common.ConfigMgr;
import com.seltazo.common.LogUtils;
import com.seltazo.common.SPUtil;
import com.seltazo.util.PopLibUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class NorviraActivity extends UnityPlayerActivity
{
    /**
     * Set when YSDK reports a blocked login (flag 3103) or a modal notice arrives, and cleared
     * when a valid login record is found; reportData checks it again after its delay, so a block
     * that arrives in the meantime stops the game from starting.
     */
    public static boolean isInAnti = false; //是否处于防沉迷限制中

    //是否已经初始化完成所有SDK, 用于判断是否直接进入游戏
    public static boolean isInitSuccess = false;

    /**
     * Guards executeInstruction so that only one anti-addiction dialog is open at a time; it is
     * set before the dialog is shown and cleared when the dialog's button is pressed.
     */
    public static boolean mAntiAddictExecuteState = false;
    /**
     * Single mask view shared by showGameMask and HideGameMask; it stays null until first shown
     * and is reset in onDestroy.
     */
    public static FrameLayout contentView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //预加载闪屏广告
        PopLibUtil.preloadSplashAd(this);

        //初始化震动
        Vibrator vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        NativeTool.GetInstance().Init(vibrator);

        ////检测是否打开实名认证开关
        if(UMRemoteConfig.getInstance().getConfigValue("isShowAuthView")!=null){
            LogUtils.d("UM_online_config","NorviraActivity UM_CONFIG_AUTH: "+UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
            // Only the exact string "1" turns the check on, and "0" or any other value turns it
            // off; a null value skips this block and leaves the current UMConfig default
            // untouched.
            UMConfig.isShowAuthView = "1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
            LogUtils.d("UM_online_config","NorviraActivity isShowAuthView: "+UMConfig.isShowAuthView);
        }

        if(UMConfig.isShowAuthView){
            //实名制方式 "1":使用AntiAddictionKit "2":使用YSDK
            if (ConfigMgr.getInstance(this).getIsOption("USE_REALNAME_CONFIG", "1")) {
                ////AntiAddictionKit
                //获取UserId，UserId为实名制和防沉迷的唯一标识
                String userIdValue = SPUtil.getString(this,"user_id","");
                // An empty stored id means none was saved yet. For currentTimeMillis 12345, a new
                // id "Norvira_User_12345" is built and saved, so later launches reuse the same
                // identity for verification.
                if(TextUtils.isEmpty(userIdValue)){
                    userIdValue = "Norvira_User_" + System.currentTimeMillis();
                    SPUtil.putString(this,"user_id", userIdValue);
                }
                AntiAddictionKit.init(this, new AntiAddictionKit.AntiAddictionCallback() {
                    @Override
                    public void onAntiAddictionResult(int retCode, String strMsg) {
                        // Only codes 500 and 1010 start the game; any other code is ignored here
                        // and leaves the game waiting.
                        if (retCode == 500 || retCode == 1010) {
                            LogUtils.d("Auth success,init juliang");
                            initJuLiang(NorviraActivity.this);
                            isInitSuccess = true;
                            unityInit();
                        }
                    }
                });
                AntiAddictionKit.login(userIdValue, 0);
            } else if (ConfigMgr.getInstance(this).getIsOption("USE_REALNAME_CONFIG", "2")) {
                ////YSDK
                login(NorviraActivity.this);
            } else {
                // Any option value other than "1" or "2" skips verification and enters the game at
                // once.
                LogUtils.d("No Auth,init juliang");
                initJuLiang(NorviraActivity.this);
                isInitSuccess = true;
                unityInit();
            }
        }else{
            // Remote config has turned verification off, so the game starts straight away.
            LogUtils.d("No Auth,init juliang");
            initJuLiang(NorviraActivity.this);
            isInitSuccess = true;
            unityInit();
        }
    }

    //添加头条聚量初始化延时800ms
    public void reportData(final Context context) {
        // Waits 800 ms before starting. If an anti-addiction notice sets isInAnti within that
        // window, the game is not started and the mask added in login stays up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isInAnti) {
                    LogUtils.d("Auth success,init juliang");
                    initJuLiang(context);
                    isInitSuccess = true;
                    unityInit();
                    // Removes the mask that login showed, letting touches reach the game again;
                    // the context is cast, so it must be an Activity.
                    HideGameMask((Activity) context);
                }
            }
        }, 800);
    }

    //初始化头条聚量
    private void initJuLiang(Context context) {
        LogUtils.d("init Juliang SDK");
        // Once isInitSuccess is true this does nothing, and every caller sets that flag right
        // after this call, so ToutiaoSDK.init runs at most once per process.
        if (!isInitSuccess) {
            if (ConfigMgr.getInstance(context).getBool("USE_FXR_CONFIG")) {
                ToutiaoSDK.init(context);
            }
        }
    }

    //Unity 初始化
    public void unityInit() {
        //保存首次安装时间
        PopLibUtil.saveFirstInstallTime(this);
        //展现Pop
        PopLibUtil.show(this);
        //激活游戏资源
        UnityPlayer.UnitySendMessage("__TGTools","enterGame","");
    }


    //添加遮罩层
    public static void showGameMask(Activity activity) {
        // One shared view is reused on this screen, and dropped when the screen is destroyed. It
        // must be hidden before it is shown again, because adding a view that still has a parent
        // throws.
        if (contentView == null) {
            // Created lazily against the first activity that shows it; onDestroy drops it when
            // that activity goes away.
            contentView = new FrameLayout(activity);
        }
        FrameLayout contentParent = activity.findViewById(android.R.id.content);

        // Black at 1% alpha, so the mask is practically invisible but still covers the screen.
        contentView.setBackgroundColor(Color.parseColor("#000000"));
        contentView.setAlpha(0.01f);
        // Both listeners return true, so every key and touch event is consumed and nothing
        // underneath reacts while verification is open.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                return true;
            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Takes the full size of the content root and sits above the game view because it is added
        // last.
        contentParent.addView(contentView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    //隐藏遮罩层
    public static void HideGameMask(Activity activity) {
        // Does nothing when the mask was never created, and removeView ignores a view that is not
        // currently a child.
        if (contentView != null) {
            FrameLayout contentParent = activity.findViewById(android.R.id.content);
            contentParent.removeView(contentView);
        }
    }

    //监听腾讯回调结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("NorviraActivity onActivityResult: requestCode: " + requestCode + "\n resultCode: " + resultCode + "\n data: " + data);
        // Every result is passed on to YSDK after the default handling, whatever the request code.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    //------------------------实名制--------------------------

    //检测是否首次授权结束
    public static void initSuccess() {
        // Does nothing until setup has finished; after that it sends the same enterGame message as
        // unityInit, without repeating the pop-up or first-install steps.
        if (isInitSuccess) {
            UnityPlayer.UnitySendMessage("__TGTools","enterGame","");
        }
    }

    public void login(final Activity context) {
        // Runs on the UI thread because it adds the mask view. The order is init, then the
        // listeners, then userLogin, so the listeners are registered before the login request is
        // made.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //避免实名制授权时重复点击问题
                showGameMask(context);
                LogUtils.i("login start");
                YSDKApi.init();

                YSDKApi.setUserListener(new UserListener() {
                    @Override
                    public void OnLoginNotify(UserLoginRet userLoginRet) {
                        LogUtils.d("YSDK_LOGIN", "YSDKCallback#OnLoginNotify>>>" + userLoginRet.toString());
                        LogUtils.d("called");
                        LogUtils.d(userLoginRet.getAccessToken());
                        LogUtils.d(userLoginRet.getPayToken());
                        LogUtils.d("ret.flag" + userLoginRet.flag);
                        LogUtils.d(userLoginRet.toString());

                        // Flag 0 is success. Flag 3103 marks an anti-addiction block and logs out
                        // without trying again. Every other flag goes to userLogout, which starts
                        // a fresh guest login.
                        switch (userLoginRet.flag) {
                            //登录成功
                            case 0:
                                userLoginSuc(context);
                                // For login type 2, the game-start notice is not sent to the
                                // anti-addiction module.
                                if (userLoginRet.getLoginType() != 2) {
                                    //防沉迷中设置游戏开始的信息
                                    YSDKApi.setAntiAddictGameStart();
                                }
                                break;
                            case 1001:
                                userLogout(context);
                                break;
                            case 1002:
                                userLogout(context);
                                break;
                            case 1003:
                                userLogout(context);
                                break;
                            case 1004:
                                userLogout(context);
                                break;
                            case 1005:
                                userLogout(context);
                                break;
                            case 2000:
                                userLogout(context);
                                break;
                            case 2001:
                                userLogout(context);
                                break;
                            case 2002:
                                userLogout(context);
                                break;
                            case 2003:
                                userLogout(context);
                                break;
                            case 2004:
                                userLogout(context);
                                break;
                            case 3100:
                                userLogout(context);
                                break;
                            case 3101:
                                userLogout(context);
                                break;
                            //受防沉迷限制，标记后登出
                            case 3103:
                                // Unlike the other failure flags, this one does not log in again,
                                // so the game stays behind the mask.
                                isInAnti = true;
                                YSDKApi.logout();
                                break;
                            case 3104:
                                userLogout(context);
                                break;
                            case 3105:
                                userLogout(context);
                                break;
                            default:
                                userLogout(context);
                                break;
                        }
                    }

                    @Override
                    public void OnWakeupNotify(WakeupRet wakeupRet) {
                        // Flags 3302 and 3303 are ignored; every other wake-up flag, 3301
                        // included, logs out and starts a new guest login.
                        if (3302 != wakeupRet.flag && wakeupRet.flag != 3303) {
                            if (wakeupRet.flag == 3301) {
                                userLogout(context);
                            } else {
                                userLogout(context);
                            }
                        }
                    }

                    @Override
                    public void OnRelationNotify(UserRelationRet userRelationRet) {
                    }
                });
                YSDKApi.setAntiAddictListener(new AntiAddictListener() {
                    @Override
                    public void onLoginLimitNotify(final AntiAddictRet antiAddictRet) {
                        // Only ret 0 is acted on, and each such notice is passed to
                        // executeInstruction whatever its ruleFamily.
                        if (antiAddictRet.ret == 0) {
                            switch (antiAddictRet.ruleFamily) {
                                case "xg_work_noplay"://工作日不能游戏
                                case "xg_holiday_noplay"://非工作日不能游戏
                                case "xg_guset"://游客登录时间不让游戏
                                case "xg_alltime_noplaytime"://全时不能游戏
                                    break;
                                case "xg_work_tip"://工作日提示提醒
                                case "xg_holiday_tip"://非工作日提示提醒
                                    break;
                            }
                            executeInstruction(antiAddictRet, context);
                        }
                    }

                    @Override
                    public void onTimeLimitNotify(final AntiAddictRet antiAddictRet) {
                        // Play-time notices take the same route as login notices: only ret 0, then
                        // executeInstruction.
                        if (antiAddictRet.ret == 0) {
                            //游戏时长限制通知
                            switch (antiAddictRet.ruleFamily) {
                                case "xg_work_noplay"://工作日不能游戏
                                case "xg_holiday_noplay"://非工作日不能游戏
                                case "xg_guset"://游客登录时间不让游戏
                                case "xg_alltime_noplaytime"://全时不能游戏
                                    break;
                                case "xg_work_tip"://工作日提示提醒
                                case "xg_holiday_tip"://非工作日提示提醒
                                    break;
                            }
                            executeInstruction(antiAddictRet, context);
                        }
                    }
                });
                //防沉迷界面关闭响应
                YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
                    @Override
                    public void onWindowClose() {
                        LogUtils.i("实名认证界面关闭");
                    }
                });

                //用户日志分析
                MobclickAgent.onEvent(context, "register_show");
                LogUtils.i("login end");
                // The guest login starts last, once all listeners are set; its result comes back
                // through OnLoginNotify.
                userLogin();
            }
        });
    }

    public void userLoginRetry(Context context) {
        // A retry is a logout followed by a fresh guest login.
        userLogout(context);
    }

    public void userLogin() {
        // Logs in on the guest platform; the outcome arrives in OnLoginNotify.
        YSDKApi.login(ePlatform.Guest);
    }

    public void userLoginSuc(Context context) {
        UserLoginRet userLoginRet = new UserLoginRet();
        // Fills a new UserLoginRet with the stored login record; a ret of 0 means the record is
        // valid.
        YSDKApi.getLoginRecord(userLoginRet);

        if (userLoginRet.ret == 0) {
            //登录记录有效，解除防沉迷标记
            isInAnti = false;
            // The delayed start still checks isInAnti after 800 ms, so clearing the mark here does
            // not override a block that arrives later.
            reportData(context);
        }

        if (userLoginRet.ret != 0) {
            // An invalid record restarts the login cycle.
            userLogout(context);
        }
    }

    public void userLogout(Context context) {
        // Logout and login always go together here, so each failure flag that calls this begins a
        // new guest login right away.
        YSDKApi.logout();
        userLogin();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //游戏结束
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserLoginRet userLoginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(userLoginRet);

        // The game-end notice is sent only while a valid login record exists, matching the start
        // notice sent after a successful login.
        if (userLoginRet.ret == 0) {
            YSDKApi.setAntiAddictGameEnd();
        }
        // The shared mask view belongs to this screen; a later screen makes its own.
        if (contentView != null && contentView.getContext() == this) {
            contentView = null;
        }
    }

    //打开防沉迷SDK界面执行指令
    public static void executeInstruction(final AntiAddictRet antiAddictRet, final Activity activity) {
        // modal 1 marks a blocking notice. It sets isInAnti even when no dialog is shown, and the
        // dialog's button then logs out and closes the activity.
        final int modal = antiAddictRet.modal;
        if (modal == 1) {
            isInAnti = true;
        }
        int type = antiAddictRet.type;
        // Only types 1 and 2 open a dialog; any other type returns before the state flag is
        // touched or the notice is reported.
        if (type != 1 && type != 2) {
            return;
        }
        // A second notice that arrives while a dialog is open is dropped rather than queued, and
        // it is not reported either.
        if (mAntiAddictExecuteState) {
            return;
        }
        changeExecuteState(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(antiAddictRet.title);
        builder.setMessage(antiAddictRet.content);
        // For modal 1 notices the button logs out and finishes the activity; for others it only
        // closes the dialog. In both cases it frees the state flag for the next notice.
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (modal == 1) {
                    YSDKApi.logout();
                    activity.finish();
                }
                changeExecuteState(false);
            }
        });

        // Not cancelable, so Back or a tap outside cannot close the dialog and skip the button
        // that resets mAntiAddictExecuteState.
        builder.setCancelable(false);
        builder.show();

        // Reports the notice as carried out, with the current time in milliseconds, right after
        // the dialog is shown.
        YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
    }

    private static void changeExecuteState(boolean executeState) {
        mAntiAddictExecuteState = executeState;
    }

    //Activity生命周期管理
    @Override
    public void onResume() {
        super.onResume();
        // AppLog gets both resume and pause for session tracking, while PopLibUtil gets only
        // resume.
        AppLog.onResume(this);
        PopLibUtil.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.onPause(this);
    }

}
