/*
 * Base for the Robolectric tests. Tests put config entries straight into ConfigMgr's property map,
 * drive the app, then advance the paused main looper so posted work runs. They check the log
 * lines, started intents and dialogs that Robolectric recorded. After each test, resetStatics puts
 * the listed statics back by reflection.
 */
package com.seltazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.hf.ASDKConfig;
import com.norvira.tiwai.FBConfig;
import com.pksmo.lib_ads.AdsManager;
import com.seltazo.common.ConfigMgr;
import com.seltazo.common.SPUtil;
import com.seltazo.util.PopLibUtil;
import com.seltazo.widget.TkFloatView;
import com.tencent.ysdk.api.YSDKApi;
import com.umeng.cconfig.UMRemoteConfig;
import com.wyopsdks.supports.lib_pops.PopLibManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric keeps one class loader for all tests, so the app's statics (singletons, flags and
 * the cached preferences) are put back after each test as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @After
    public void resetStatics() {
        // The property map is emptied before the singleton is dropped, so a ConfigMgr reference
        // kept elsewhere no longer carries values a test set.
        ConfigMgr.getInstance(app()).getAllProperties().clear();
        // Each row is class, static field name and the value a fresh process starts with:
        // singletons and cached objects go to null, flags to false. A static with no row here
        // carries over into the next test.
        Object[][] fields = {
                {ConfigMgr.class, "sConfigMgr", null}, {SPUtil.class, "sharedPreferences", null},
                {FBConfig.class, "mFBConfig", null}, {TkFloatView.class, "sFloatingLayer", null},
                {TkFloatView.class, "IS_SHOW_BALL", false}, {PopLibUtil.class, "isShowed", false},
                {PopLibUtil.class, "isSaveNumber", false}, {UMConfig.class, "isShowAuthView", false},
                {NorviraActivity.class, "isInitSuccess", false}, {NorviraActivity.class, "isInAnti", false},
                {NorviraActivity.class, "mAntiAddictExecuteState", false}, {NorviraActivity.class, "contentView", null},
                {TestActivity.class, "isInitSuccess", false}, {TestActivity.class, "isInAnti", false},
                {TestActivity.class, "mAntiAddictExecuteState", false}, {TestActivity.class, "contentView", null},
                {AdsManager.class, "sInstance", null}, {PopLibManager.class, "sInstance", null},
                {UMRemoteConfig.class, "sInstance", null}, {YSDKApi.class, "sLoggedIn", false},
                {YSDKApi.class, "userListener", null}, {ASDKConfig.class, "sCurrentCity", null}};
        // setStaticField looks fields up by name, so a renamed or removed field makes this
        // teardown throw and fail the test.
        for (Object[] field : fields) {
            ReflectionHelpers.setStaticField((Class<?>) field[0], (String) field[1], field[2]);
        }
        // This collection is emptied in place rather than replaced.
        ASDKConfig.blockedCities.clear();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Puts the value straight into the loaded properties, bypassing the config file; resetStatics
     * clears it after the test.
     */
    protected static void config(String key, String value) {
        ConfigMgr.getInstance(app()).getAllProperties().put(key, value);
    }

    protected static void idle(long millis) {
        // Runs main-looper tasks that fall due within the given time and moves the clock on;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The messages the game received, as the Unity stand-in logged them. */
    protected static List<String> unityMessages() {
        return logs("UnityPlayer");
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // The logs keep the order in which they were written, so tests can count messages or
        // compare their sequence.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The next screen the app opened, past the system's own permission screen. */
    protected static String nextScreen(Activity activity) {
        Intent intent;
        // Started intents with no component are popped and skipped until one names a class; null
        // means none are left.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog stays the latest one, so isShowing is checked to return null once it
        // has closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps a dialog button; the dialog hands the tap on through the main looper. */
    protected static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Without this idle, the button's listener would not have run when the caller checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static CharSequence messageOf(AlertDialog dialog) {
        // The message as the shadow recorded it, spans included.
        return shadowOf(dialog).getMessage();
    }
}
