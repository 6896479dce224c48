/*
 * Drives the consent and permission launch screen through Robolectric. Each test builds the
 * activity, lets the main looper run, and answers the consent dialog or the permission request. It
 * then checks which screen starts next and what the preferences, application flags and logs hold.
 * consented() bundles the usual path (wait for the dialog, accept, grant every permission), so
 * later tests begin where remote values or the splash choose the next screen. The steps must run
 * in order: the dialog appears only after idle(1000), and a permission request exists only after
 * the positive button is clicked.
 */
package com.seltazo;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvira.tiwai.FBConfig;
import com.norvira.tiwai.TwApplication;
import com.seltazo.common.SPUtil;
import com.umeng.cconfig.UMRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NorviraAuthActivityTest extends AppTestBase {
    /**
     * Returns an activity that has passed consent. The grant array is all zeros, and
     * PackageManager.PERMISSION_GRANTED is 0, so new int[n] grants every requested permission.
     */
    private NorviraAuthActivity consented() {
        NorviraAuthActivity activity = Robolectric.buildActivity(NorviraAuthActivity.class).setup().get();
        idle(1000);
        click(shownDialog(), BUTTON_POSITIVE);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        return activity;
    }

    @Test
    public void firstLaunchAsksConsentAndEntersTheGameAfterTheDelay() {
        NorviraAuthActivity activity = Robolectric.buildActivity(NorviraAuthActivity.class).setup().get();
        // The consent dialog is not up right after setup; it is up only once idle(1000) has run.
        assertNull(shownDialog());
        idle(1000);
        AlertDialog dialog = shownDialog();
        String message = messageOf(dialog).toString();
        // The message must carry the age rating, both genre tags and both policy links. Passing
        // the part as the assertion message names whichever piece is missing.
        for (String part : new String[]{"12+", "休闲益智", "卡通冒险", "https://example.com/norvira/privacy.html", "https://example.com/norvira/agreement.html"}) {
            assertTrue(part, message.contains(part));
        }
        // Back presses and outside touches cannot dismiss the dialog, so the player has to choose
        // a button.
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, BUTTON_POSITIVE);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_NETWORK_STATE));
        // isFirstIn still reads true here, and the true default also covers an unset key. Only the
        // permission result clears it.
        assertTrue(SPUtil.getBoolean(activity, "isFirstIn", true));

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertFalse(SPUtil.getBoolean(activity, "isFirstIn", true));
        // Index 0 must be the package-scoped enter-game broadcast, so any broadcast sent before it
        // would break these checks.
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        assertEquals("com.seltazo.msg", broadcasts.get(0).getAction());
        assertEquals(app().getPackageName(), broadcasts.get(0).getPackage());
        assertTrue(broadcasts.get(0).getBooleanExtra("isEnterGame", false));
        // With no remote values fetched, the defaults hold: the ad-off flag stays false and the
        // auth view flag stays true.
        assertFalse(TwApplication.instance.doNotShowTwAD);
        assertTrue(UMConfig.isShowAuthView);
        assertTrue(logs("UMConfigure").contains("init norvira_um_appkey channel official"));
        // Entry into the game is delayed: nothing has started yet, and the main activity starts
        // only after idle(3000).
        assertNull(nextScreen(activity));
        idle(3000);
        assertEquals(NorviraActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void refusingConsentLeaves() {
        NorviraAuthActivity activity = Robolectric.buildActivity(NorviraAuthActivity.class).setup().get();
        idle(1000);
        click(shownDialog(), BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void remoteActivationEntersAtOnceWithTheRemoteValues() {
        NorviraAuthActivity activity = consented();
        Map<String, String> values = new HashMap<>();
        values.put("isShowTWAD", "0");
        values.put("isShowAuthView", "0");
        values.put("FB_CONFIG", "{\"version\":7}");
        // Delivering remote values enters the game at once and applies them. "0" sets
        // doNotShowTwAD and clears isShowAuthView, and the FB_CONFIG JSON sets the config version
        // to 7.
        UMRemoteConfig.getInstance().fetched(values);
        assertEquals(NorviraActivity.class.getName(), nextScreen(activity));
        assertTrue(TwApplication.instance.doNotShowTwAD);
        assertFalse(UMConfig.isShowAuthView);
        assertEquals(7, FBConfig.get().version);
        // The delayed entry must not start a second screen once the remote path has already
        // entered.
        idle(3000);
        assertNull(nextScreen(activity));
    }

    @Test
    public void firstLaunchWithTheSplashOpensItOnlyOnce() {
        // With FIRST_OPEN_NO_ADSPLASH false, the first launch goes to the splash. A later fetch
        // and the delay must start nothing further.
        config("FIRST_OPEN_NO_ADSPLASH", "false");
        NorviraAuthActivity activity = consented();
        assertEquals(SplashActivity.class.getName(), nextScreen(activity));
        UMRemoteConfig.getInstance().fetched(new HashMap<>());
        idle(3000);
        assertNull(nextScreen(activity));
    }

    @Test
    public void returningPlayerGoesToTheSplashOrTheTestPage() {
        // A returning player (isFirstIn false) gets no dialog and leaves the auth screen at once
        // for the splash.
        SPUtil.putBoolean(app(), "isFirstIn", false);
        NorviraAuthActivity activity = Robolectric.buildActivity(NorviraAuthActivity.class).setup().get();
        assertNull(shownDialog());
        assertEquals(SplashActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());

        // With the splash ad off and test_mode set, the route goes to the test page, and again no
        // delayed second start follows.
        config("AD_SPLASH", "false");
        SPUtil.putBoolean(app(), "test_mode", true);
        activity = Robolectric.buildActivity(NorviraAuthActivity.class).setup().get();
        assertEquals(TestActivity.class.getName(), nextScreen(activity));
        idle(3000);
        assertNull(nextScreen(activity));
    }

    @Test
    public void offlineDialogChecksAgainOnOk() {
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        // With no active network, setup shows the offline dialog instead of the consent dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(NorviraAuthActivity.class).setup();
        AlertDialog offline = shownDialog();
        assertEquals("网络异常，请保持网络连接畅通，才重新操作", messageOf(offline).toString());
        // Pressing OK while still offline brings up a new dialog instance with the same message;
        // assertNotSame proves it is not the old one left showing.
        click(offline, BUTTON_POSITIVE);
        AlertDialog again = shownDialog();
        assertNotSame(offline, again);
        assertEquals("网络异常，请保持网络连接畅通，才重新操作", messageOf(again).toString());

        // Once a connected Wi-Fi network is reported, OK moves on, and the consent dialog (known
        // by its genre tag) appears after the usual delay.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(again, BUTTON_POSITIVE);
        idle(1000);
        assertTrue(messageOf(shownDialog()).toString().contains("卡通冒险"));
    }

    @Test
    public void backTwiceLeaves() {
        NorviraAuthActivity activity = Robolectric.buildActivity(NorviraAuthActivity.class).setup().get();
        // The first back press does not finish the activity; the second one does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
